package app.diagnostics;


import org.json.JSONObject;

/**
 * Access token whose decoded payload holds the getConfig URL, property id, creation time and ttl.
 */

public class AccessToken extends TextHolder {

    public String configUrl;
    public long propertyId = -1L;
    public long createTime = -1L;
    public long ttl = -1L;

    public AccessToken(String text) {
        super(text);

        try {
            // The text is passed through K before parsing. Any failure is logged and leaves the
            // fields at their defaults.
            JSONObject obj = new JSONObject(SdkUtils.decodeTokenPayload(text));

            // A missing key or a JSON null leaves configUrl null and the long fields at -1.
            if (obj.has("getConfigUrl") && !obj.isNull("getConfigUrl")) {
                configUrl = obj.getString("getConfigUrl");
            }
            if (obj.has("createTime") && !obj.isNull("createTime")) {
                createTime = obj.getLong("createTime");
            }
            if (obj.has("ttl") && !obj.isNull("ttl")) {
                ttl = obj.getLong("ttl");
            }
            if (obj.has("propertyId") && !obj.isNull("propertyId")) {
                propertyId = obj.getLong("propertyId");
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
