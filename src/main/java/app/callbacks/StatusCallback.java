/*
 * Error listener extended with onStatus, which reports one integer named time.
 */
package app.callbacks;

public interface StatusCallback extends ErrorCallback {

    void onStatus(int time);
}
