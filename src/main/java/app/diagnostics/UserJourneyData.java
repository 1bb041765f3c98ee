/*
 * Holds one user journey event: the session id, a timestamp, a name, a stringified value with its
 * type, a scope and a source. It also keeps a JSON form of these fields built at construction.
 * Each field-setting constructor stores its fields and then builds the JSON, catching and logging
 * any exception. toString prefixes that JSON with the formatted timestamp.
 */
package app.diagnostics;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user journey event with its session id and timestamp, kept as JSON.
 */
public class UserJourneyData extends AnalyticsPayload {

    public String sessionId;
    public Object value;
    public String name;
    public ValueType valueType;
    public EventSource groupType;
    public long timestamp;
    public EventScope lifetime;
    public JSONObject json;


    /**
     * Get the type of this event
     */
    @Override
    public PayloadType getType() {
        return PayloadType.UserJourneyData;
    }

    /**
     * Leaves every field at its default, so json stays null until buildJson is called.
     */
    public UserJourneyData() {

    }

    public UserJourneyData(final JSONObject value,
                           final EventSource groupType, final EventScope lifetime,
                           final String name) {
        // An exception here is only logged, so the object can end up with some fields set and json
        // unbuilt.
        try {
            this.sessionId = PreferenceStore.getInstance().getString(PreferenceStore.Key.SESSION_ID, "");
            this.timestamp = System.currentTimeMillis();
            this.name = name;
            // The value is kept as its string form, so a JSONObject is stored as its serialised
            // text, or as null.
            this.value = value == null ? null : value.toString();
            // The value type is TypeString only when a value was given, and null otherwise.
            this.valueType = this.value != null ? ValueType.TypeString : null;
            this.lifetime = lifetime;
            this.groupType = groupType;

            buildJson();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Unlike the other constructors, it takes the timestamp and session id from the caller instead
     * of the clock and the stored SESSION_ID.
     */
    public UserJourneyData(final Object value, final EventSource groupType,
                           final EventScope lifetime, final ValueType valueType,
                           final String name, final long timestamp, final String sessionId) {

        try {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
            this.name = name;
            this.value = value == null ? null : value.toString();
            this.valueType = valueType;
            this.lifetime = lifetime;
            this.groupType = groupType;

            buildJson();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public UserJourneyData(final Object value,
                           final EventSource groupType, final EventScope lifetime,
                           final ValueType valueType,
                           final String name) {
        try {
            // The session id falls back to the empty string when none is stored.
            this.sessionId = PreferenceStore.getInstance().getString(PreferenceStore.Key.SESSION_ID, "");
            this.timestamp = System.currentTimeMillis();
            this.name = name;
            this.value = value == null ? null : value.toString();
            this.valueType = valueType;
            this.lifetime = lifetime;
            this.groupType = groupType;

            buildJson();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Must run after the fields are assigned, because it reads their current values; each value is
     * converted through SdkUtils.toJsonValue and it replaces any previously built JSON.
     */
    public final void buildJson() throws JSONException {
        json = new JSONObject();
        json.put("sessionId", SdkUtils.toJsonValue(sessionId));
        json.put("value",  SdkUtils.toJsonValue(value));
        json.put("name",  SdkUtils.toJsonValue(name));
        json.put("valueType",  SdkUtils.toJsonValue(valueType));
        json.put("lifetime",  SdkUtils.toJsonValue(lifetime));
        json.put("groupType", SdkUtils.toJsonValue(groupType));
        json.put("timestamp", SdkUtils.toJsonValue(timestamp));
    }


    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        // The output looks like a bracketed formatted timestamp followed directly by the JSON
        // text, and it relies on json having been built.
        builder.append(SdkUtils.formatTimestamp(timestamp));
        builder.append("]");
        builder.append(json.toString());

        return builder.toString();
    }
}
