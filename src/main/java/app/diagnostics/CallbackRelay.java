/*
 * Adapts a RequestTask to the ResultCallback interface used by the queue. Success runs the task's
 * onSuccess, and errors go to the task's own callback.
 */
package app.diagnostics;

public class CallbackRelay implements ResultCallback<Void> {
    public CallbackRelay(RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    public final RequestTask requestTask;

    @Override
    public void onSuccess(Void result) {
        this.requestTask.onSuccess();
    }

    @Override
    public void onError(ErrorMessages error) {
        this.requestTask.callback.onError(error);
    }
}
