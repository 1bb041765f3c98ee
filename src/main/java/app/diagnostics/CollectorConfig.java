/*
 * Holds one collector's settings: the enabled flag, a frequency and an EventScope lifetime. They
 * are given directly or read from a JSON object, and any of them may stay null.
 */
package app.diagnostics;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectorConfig {

    public Boolean enabled;
    public Integer frequency;
    public EventScope lifetime;

    public CollectorConfig(Boolean enabled, Integer frequency, EventScope lifetime) {
        this.enabled = enabled;
        this.frequency = frequency;
        this.lifetime = lifetime;
    }

    public CollectorConfig(JSONObject jsonObject) {

        try {

            String keyEnabled = "enabled";
            String keyFrequency = "frequency";
            String keyLifetime = "lifetime";

            String lifetimeSession = "Session";
            String lifetimeApplication = "Application";
            String lifetimeForever = "Forever";

            // Each key is read only when present and non-null, so an absent or JSON-null key
            // leaves its field null.
            if (jsonObject.has(keyEnabled) && !jsonObject.isNull(keyEnabled))
                enabled = jsonObject.getBoolean(keyEnabled);
            if (jsonObject.has(keyFrequency) && !jsonObject.isNull(keyFrequency))
                frequency = jsonObject.getInt(keyFrequency);
            if (jsonObject.has(keyLifetime) && !jsonObject.isNull(keyLifetime)) {
                String value = jsonObject.getString(keyLifetime);

                // Matching is exact and case-sensitive: "session" or any unknown text gives a null
                // lifetime, not an error.
                lifetime = lifetimeSession.equals(value) ? EventScope.Session :
                        lifetimeApplication.equals(value) ? EventScope.Application :
                                lifetimeForever.equals(value) ? EventScope.Forever : null;
            }

        } catch (JSONException ex) {
            // A JSONException, such as a number under "enabled", is logged and stops parsing, so
            // fields read before it keep their values and later ones stay null.
            Logger.error(ex.getMessage());
        }
    }
}
