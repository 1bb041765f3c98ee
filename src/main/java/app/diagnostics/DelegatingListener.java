package app.diagnostics;

/**
 * The owner's callback is read on every call, so a later change takes effect. When it is null, the
 * result is dropped.
 */
public class DelegatingListener implements RequestSender.RequestCallback {
    public final AdRequest owner;

    public DelegatingListener(AdRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(NetworkError2 response) {
        RequestSender.RequestCallback listener = owner.callback;
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    public void onFailure(ResultPayload payload) {
        RequestSender.RequestCallback listener = owner.callback;
        if (listener != null) {
            listener.onFailure(payload);
        }
    }
}
