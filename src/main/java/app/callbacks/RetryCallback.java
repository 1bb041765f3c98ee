/*
 * Error listener that also reports integer progress updates through onProgress.
 */
package app.callbacks;

public interface RetryCallback extends ErrorCallback {

    void onProgress(int progress);
}
