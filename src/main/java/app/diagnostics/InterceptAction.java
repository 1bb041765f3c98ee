package app.diagnostics;

/**
 * What happened to an intercept (an invitation to give feedback).
 */
public enum InterceptAction {
    onInterceptDisplayed,
    onInterceptAccepted,
    onInterceptDeclined,
    onInterceptDeferred
}
