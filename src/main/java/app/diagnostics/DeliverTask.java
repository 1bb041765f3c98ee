package app.diagnostics;

/**
 * Hands a task's response body (text or bytes) to the task's callback.
 */
public class DeliverTask implements Runnable {

    public final BaseTask task;
    public final Object body;

    public DeliverTask(BaseTask task, Object body) {
        this.task = task;
        this.body = body;
    }

    @Override
    public void run() {
        task.callback.onSuccess(body instanceof byte[]
                ? new ResultPayload(task.responseCode, (byte[]) body)
                : new ResultPayload(task.responseCode, (String) body));
    }
}
