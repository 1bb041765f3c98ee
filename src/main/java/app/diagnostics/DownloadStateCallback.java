/*
 * Ends a DownloadController's download: either outcome clears the downloading flag and calls
 * finish, and success first copies the name from the DownloadFile result.
 */
package app.diagnostics;

public class DownloadStateCallback implements ResultCallback {

    public final DownloadController task;

    public DownloadStateCallback(DownloadController task)
    {
        this.task = task;
    }

    @Override
    public void onSuccess(Object result) {
        DownloadFile download = (DownloadFile) result;
        task.downloading = false;
        task.download.name = download.name;
        task.finish(task.download);
    }

    @Override
    public void onError(ErrorMessages err) {
        task.downloading = false;
        task.finish(task.download);
    }
}
