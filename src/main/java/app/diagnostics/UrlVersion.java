/*
 * A url and version pair read from JSON, where absent or JSON-null keys leave the field null, and
 * written back by hand as a two-key JSON object string.
 */
package app.diagnostics;


import org.json.JSONException;
import org.json.JSONObject;

public class UrlVersion extends ModelValidator {

    public String url;
    public String version;

    public UrlVersion(JSONObject json) {
        super();

        try {

            if (json.has("url") && !json.isNull("url"))
                url = json.getString("url");

            if (json.has("version") && !json.isNull("version"))
                version = json.getString("version");

        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }

    public String toJson()
    {
        try {
            // Keys are always written in url, version order with values passed through
            // toJsonLiteral; any exception returns an empty string rather than partial output.
            StringBuilder value = new StringBuilder();
            value.append("{");

            value.append("\"url\"").append(":");
            value.append(SdkUtils.toJsonLiteral(url));

            value.append(",");
            value.append("\"version\"").append(":");
            value.append(SdkUtils.toJsonLiteral(version));

            value.append("}");

            return value.toString();
        }catch (Exception err) {
            Logger.error(err.getMessage());
            return "";
        }
    }
}
