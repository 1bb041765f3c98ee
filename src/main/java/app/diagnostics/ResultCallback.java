package app.diagnostics;

/**
 * Result of an internal SDK operation: a value, or the internal error that stopped it.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(ErrorMessages error);
}
