package app.diagnostics;

import java.io.File;
import java.util.HashMap;

/**
 * Fetches configuration resources by URL and keeps track of the fetches still running.
 */
public class TaskManager {

    public interface Listener {
        void onSuccess(Object result);

        void onFailure();
    }

    public interface Action {
        void run();
    }

    public static TaskManager instance;

    public final HashMap<String, Listener> running = new HashMap<>();

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void fetch(final String key, final Listener listener) {
        synchronized (this) {
            running.put(key, listener);
        }
        new ResourceFetcher(ApiClient.getInstance().sender, new RequestParams(key), "resources/" + Integer.toHexString(key.hashCode()),
                new ResultCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        remove(key);
                        if (file != null) listener.onSuccess(file);
                        else listener.onFailure();
                    }

                    @Override
                    public void onError(ErrorMessages error) {
                        remove(key);
                        listener.onFailure();
                    }
                }, true).load();
    }

    public synchronized void remove(String key) {
        running.remove(key);
    }

    /** True while a fetch is running. */
    public synchronized boolean getState() {
        return !running.isEmpty();
    }
}
