package app.diagnostics;

/**
 * A unit of SDK work that can be run directly, posted to a handler or handed to an executor. A
 * failure inside execute is logged and does not reach the thread that runs it.
 */
public abstract class SdkTask implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
