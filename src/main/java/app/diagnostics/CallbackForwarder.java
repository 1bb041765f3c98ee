package app.diagnostics;

/**
 * Passes both outcomes to the delegate unchanged, so delegate must be non-null.
 */
public class CallbackForwarder implements RequestSender.RequestCallback {
    public final HttpRequest delegate;

    public CallbackForwarder(HttpRequest delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(NetworkError2 error) {
        this.delegate.onSuccess(error);
    }

    @Override
    public void onFailure(ResultPayload result) {
        this.delegate.onFailure(result);
    }
}
