/*
 * Labels where a logged or forwarded analytics event came from.
 */
package app.diagnostics;

public enum EventSource {
    collector,
    api,
    callback,
    feedback,
    internalSdk,
    error,
    appRating
}
