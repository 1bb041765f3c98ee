/*
 * Wraps a ResultCallback for one download. A non-null File is recorded in DownloadedFiles as a
 * DownloadFile and handed on, while a null file or an error marks the task's download FAILED,
 * persists that through update, and forwards the error.
 */
package app.diagnostics;

import java.io.File;

public class DownloadResultCallback implements ResultCallback {

    public final DownloadController task;
    public final ResultCallback callback;

    public DownloadResultCallback(DownloadController task, final ResultCallback callback)
    {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is expected to be a File; any other type throws ClassCastException here.
        File download = (File) result;
        if (download != null) {
            Logger.debug(task.download.getName() + " downloaded download complete");
            DownloadFile file = new DownloadFile(download.getAbsolutePath(), task.download.getName());
            // The file is added to the downloaded files before the callback sees it.
            DownloadedFiles.getInstance().add(file);
            callback.onSuccess(file);
        } else {
            Logger.debug(task.download.getName() + " download failed");
            task.download.status = DownloadTask.Status.FAILED;
            task.download.update();
            // A missing file has no error object, so the wrapped callback receives null.
            callback.onError(null);
        }
    }

    @Override
    public void onError(ErrorMessages err) {
        Logger.debug(task.download.getName() + " download failed");
        task.download.status = DownloadTask.Status.FAILED;
        task.download.update();
        callback.onError(err);
    }
}
