package net.belbefen.plusnetmobile.network.datamodels.ConfigModel;

import org.json.JSONObject;

/**
 * The content config: the strings, tokens and urls sections of config.json, merged with the
 * downloaded content file. A missing key reads as "".
 */
public class ConfigModel {
    private transient JSONObject strings = new JSONObject();
    private transient JSONObject tokens = new JSONObject();
    private transient JSONObject urls = new JSONObject();

    public String getConfigString(String key) {
        return strings.optString(key, "");
    }

    public String getConfigToken(String key) {
        return tokens.optString(key, "");
    }

    public String getConfigURL(String key) {
        return urls.optString(key, "");
    }

    public JSONObject getStringsObject() {
        return strings;
    }

    public void setStringsObject(JSONObject strings) {
        this.strings = strings;
    }

    public JSONObject getTokensObject() {
        return tokens;
    }

    public void setTokensObject(JSONObject tokens) {
        this.tokens = tokens;
    }

    public JSONObject getURLsObject() {
        return urls;
    }

    public void setURLsObject(JSONObject urls) {
        this.urls = urls;
    }
}
