package app.diagnostics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the executor the SDK runs its background work on.
 */
public class ExecutorProvider {

    public static ExecutorProvider instance;

    public final ExecutorService ioExecutor = Executors.newCachedThreadPool();

    public static ExecutorProvider getInstance() {
        if (instance == null) {
            instance = new ExecutorProvider();
        }
        return instance;
    }
}
