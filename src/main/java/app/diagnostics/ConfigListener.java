package app.diagnostics;

/**
 * Answer to an SDK call (init, showForm): onSuccess when it went through, onError with the reason
 * otherwise. Answers arrive on the main thread.
 */
public interface ConfigListener {

    void onError(ApiResponse error);

    void onSuccess();
}
