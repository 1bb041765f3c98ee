/*
 * Abstract base for SDK payloads, each subclass naming its kind as a PayloadType constant via
 * getType.
 */
package app.diagnostics;

public abstract class AnalyticsPayload extends ModelValidator {

    /**
     * SDK payload types.
     */
    public enum PayloadType {
        UserJourneyData,
        FormData,
        Template,
        Resource,
        Feedback,
        AnalyticsData,
    }

    public abstract PayloadType getType();
}
