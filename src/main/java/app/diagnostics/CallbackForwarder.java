/*
 * Adapts an HttpRequest to the RequestCallback interface by passing each success result and each
 * network error straight to the wrapped request, with no extra handling.
 */
package app.diagnostics;

public class CallbackForwarder implements RequestSender.RequestCallback {
    public final HttpRequest delegate;

    public CallbackForwarder(HttpRequest delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(ResultPayload result) {
        this.delegate.onSuccess(result);
    }

    @Override
    public void onFailure(NetworkError error) {
        this.delegate.onFailure(error);
    }
}
