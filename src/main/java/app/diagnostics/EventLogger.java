/*
 * Declares four logging entry points that each take a numeric code, a details string and a prompt
 * type; logEvent also takes a source string.
 */
package app.diagnostics;

/**
 * Receives events at info, warning and error level.
 */
public interface EventLogger {

    void logInfo(final long code, final String details, final PromptType type);

    void logWarning(final long code, final String details, final PromptType type);
    void logError(final long code, final String details, final PromptType type);

    void logEvent(final long code, final String source, final String details, final PromptType type);

}
