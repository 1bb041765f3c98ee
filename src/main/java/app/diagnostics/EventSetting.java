package app.diagnostics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Whether an event is forwarded, under which name, and with which of its properties.
 */
public class EventSetting {

    public boolean enabled;
    public String name;
    public ArrayList<String> properties;

    public EventSetting(JSONObject json) {
        enabled = json.optBoolean("enabled", false);
        name = json.optString("name", null);
        JSONArray list = json.optJSONArray("properties");
        properties = list == null ? null : JsonHelper.getInstance().parseStrings(list);
    }
}
