package app.diagnostics;

/**
 * What happened to a form on screen.
 */
public enum FormEvent {
    formDisplayed,
    formSubmitted,
    formDismissed,
    formClosed,
    formThankYouPrompt,
    formBlockedUrl
}
