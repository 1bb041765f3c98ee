package app.diagnostics;

/**
 * Follows one download and tells its listener how it ended.
 */
public class DownloadController {

    public final DownloadTask download;
    public final ResultCallback<DownloadTask> listener;
    public boolean downloading;

    public DownloadController(DownloadTask download, ResultCallback<DownloadTask> listener) {
        this.download = download;
        this.listener = listener;
    }

    public void finish(DownloadTask task) {
        if (task.status != DownloadTask.Status.FAILED) {
            task.status = DownloadTask.Status.DONE;
            task.update();
            listener.onSuccess(task);
        } else {
            listener.onError(new ErrorMessages(ErrorMessages.ErrorCode.GET_RESOURCE_ERROR));
        }
    }
}
