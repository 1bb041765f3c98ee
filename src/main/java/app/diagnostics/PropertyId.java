package app.diagnostics;

import android.support.v4.media.session.MediaSessionCompat;

import org.json.JSONObject;

public class PropertyId extends BaseModel {
    public long propertyId;
    public String authUrl;

    public PropertyId(String value) {
        super(value);
        try {
            // Parse errors are swallowed, leaving propertyId at 0 and authUrl null.
            JSONObject json = new JSONObject(MediaSessionCompat.K(value));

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
        // Only the exact class matches, so a subclass instance is never equal to this one.
        if (o == null || PropertyId.class != o.getClass()) return false;

        final PropertyId that = (PropertyId) o;

        // Equality and hash use only the inherited id, never propertyId or authUrl, and two null
        // ids are equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
