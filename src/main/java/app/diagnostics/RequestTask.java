/*
 * Base for network requests run through a TaskQueue. load calls onSuccess directly when caching is
 * off, or else enqueues a CallbackRelay. The relay's success calls onSuccess and its error reaches
 * the callback. handleError re-enqueues 401 responses and otherwise reports the parsed error.
 */
package app.diagnostics;

public abstract class RequestTask<T> {
    public boolean cacheEnabled;

    public RequestParams networkConfig;
    public TaskQueue taskQueue;
    public RequestSender context;
    public ResultCallback<T> callback;

    public int retryCount;

    public abstract ErrorMessages parseError(NetworkError messages);

    public RequestTask(RequestSender context, RequestParams networkConfig, ResultCallback<T> callback) {
        this.cacheEnabled = true;
        this.context = context;
        // A null config is replaced with defaults, so subclasses can read networkConfig without
        // null checks.
        this.networkConfig = (networkConfig != null) ? networkConfig : new RequestParams();
        this.taskQueue = new TaskQueue(context);
        this.callback = callback;
    }

    public void retry() {
        taskQueue.enqueue(new CallbackRelay(this));
    }

    public void handleError(NetworkError error) {
        // unauthorized responses are retried up to two times
        if (error.code == 401 && retryCount < 2) {
            // retryCount goes from 0 to 1 to 2 across two retries. A third 401 falls through to
            // the callback.
            this.retryCount++;
            retry();
            return;
        }

        if (callback != null) {
            this.callback.onError(this.parseError(error));
        }
    }

    public void load() {
        if (!cacheEnabled) {
            onSuccess();
            return;
        }

        taskQueue.enqueue(new CallbackRelay(this));
    }

    public abstract void onSuccess();
}
