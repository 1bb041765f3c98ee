package app.diagnostics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The configuration's form settings: the URLs a form page may not open, and whether URL blocking
 * (popupsAllowed) is on.
 */
public class FormSettings {

    public static class Options {
        public ArrayList<String> allowedUrls;
    }

    public static class Extras {
        public Boolean popupsAllowed;
    }

    public Options options;
    public Extras extras;

    public FormSettings(JSONObject json) {
        JSONObject optionsJson = json.optJSONObject("options");
        if (optionsJson != null) {
            options = new Options();
            JSONArray urls = optionsJson.optJSONArray("allowedUrls");
            options.allowedUrls = JsonHelper.getInstance().parseStrings(urls);
        }
        JSONObject extrasJson = json.optJSONObject("extras");
        if (extrasJson != null && extrasJson.has("popupsAllowed")) {
            extras = new Extras();
            extras.popupsAllowed = extrasJson.optBoolean("popupsAllowed");
        }
    }
}
