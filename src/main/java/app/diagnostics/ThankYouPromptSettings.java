package app.diagnostics;

import org.json.JSONObject;

/**
 * How the thank-you prompt after a form looks and how long it stays; empty settings mean the
 * defaults.
 */
public class ThankYouPromptSettings {

    public String title;
    public String subtitle;
    public long timeoutMillis = 3000L;

    public ThankYouPromptSettings() {
    }

    public ThankYouPromptSettings(JSONObject json) {
        title = json.optString("title", null);
        subtitle = json.optString("subtitle", null);
        timeoutMillis = json.optLong("timeout", timeoutMillis);
    }
}
