/*
 * An analytics event carrying a name, JSON payload, scope, source, session id and millisecond
 * timestamp, always reported as the AnalyticsData payload type. It can be built from given values,
 * from the current time plus the stored session id, or by parsing a JSON string.
 */
package app.diagnostics;


import org.json.JSONObject;

public class AnalyticsEvent extends AnalyticsPayload {

    public String name;
    public EventScope source;
    public JSONObject payload;
    public long timestamp;
    public String sessionId;
    public EventSource callback;

    @Override
    public PayloadType getType() {
        return PayloadType.AnalyticsData;
    }

    public AnalyticsEvent(JSONObject payload, EventSource callback, EventScope source, String name, String sessionId, long timestamp) {

        try
        {
            this.name = name;
            this.source = source;
            this.callback = callback;
            this.timestamp = timestamp;
            this.sessionId = sessionId;
            this.payload = payload;
        } catch(Exception err) {
            Logger.error(err.getMessage());
        }
    }

    public AnalyticsEvent( String name, JSONObject payload, EventSource callback, EventScope source )
    {
        // The session id comes from preferences, falling back to the empty string when none is
        // stored.
        this.sessionId = PreferenceStore.getInstance().getString( PreferenceStore.Key.SESSION_ID, "" );
        this.name = name;
        this.timestamp = System.currentTimeMillis();
        this.source = source;
        this.callback = callback;
        this.payload = payload;
    }

    public AnalyticsEvent(String value, EventSource callback, EventScope source, String name, long timestamp, String sessionId) {
        try {
            this.name = name;
            this.source = source;
            this.callback = callback;
            this.timestamp = timestamp;
            this.sessionId = sessionId;
            // Parsing runs last, so on invalid JSON the other fields are already set and payload
            // stays null.
            this.payload = new JSONObject(value);
        } catch (Exception err) {
            Logger.error(err.getMessage());
        }
    }

    @Override
    public String toString()
    {
        // Prints the formatted timestamp in brackets, then the payload JSON, or the word null when
        // there is none.
        return "[" + SdkUtils.formatTimestamp(this.timestamp) + "]" + (payload != null ? payload.toString() : "null");
    }
}
