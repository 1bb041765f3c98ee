package app.diagnostics;

import org.json.JSONObject;

/**
 * An app rating prompt of the configuration.
 */
public class AppRating {

    public String appRatingId;
    public JsonSerializable inviteData;
    public JSONObject triggerData;
    public String appRatingUrl;
    public String customParams;
    public String appRatingLanguage;
}
