/*
 * Holds a token string and extracts propertyId and authUrl from its decoded payload JSON. Absent
 * or JSON-null keys leave the defaults of -1 and null.
 */
package app.diagnostics;


import org.json.JSONObject;

public class PropertyId extends TextHolder {
    public long propertyId = -1L;
    public String authUrl;

    public PropertyId(String value) {
        super(value);
        try {
            // Parse errors are swallowed, leaving propertyId at -1 and authUrl null.
            JSONObject json = new JSONObject(SdkUtils.decodeTokenPayload(value));

            if (json.has("propertyId") && !json.isNull("propertyId"))
                propertyId = json.getLong("propertyId");

            if (json.has("authUrl") && !json.isNull("authUrl"))
                authUrl = json.getString("authUrl");

        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || PropertyId.class != o.getClass()) return false;

        final PropertyId that = (PropertyId) o;

        // Equality and hashCode use only the raw token text, and a subclass instance never equals
        // a PropertyId because the classes must match exactly.
        return text != null ? text.equals(that.text) : that.text == null;
    }

    @Override
    public int hashCode() {
        return text != null ? text.hashCode() : 0;
    }
}
