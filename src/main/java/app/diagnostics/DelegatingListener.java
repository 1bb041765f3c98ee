/*
 * Forwards request success and failure to whatever callback the owning HttpRequest holds when each
 * result arrives; if that callback is null, the result is dropped.
 */
package app.diagnostics;

public class DelegatingListener implements RequestSender.RequestCallback {
    public final HttpRequest owner;

    public DelegatingListener(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResultPayload response) {
        RequestSender.RequestCallback listener = owner.callback;
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(NetworkError payload) {
        RequestSender.RequestCallback listener = owner.callback;
        if (listener != null) {
            listener.onFailure(payload);
        }
    }
}
