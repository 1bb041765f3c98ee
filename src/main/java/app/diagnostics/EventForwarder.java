package app.diagnostics;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Builds the forwarded form of an event from the configuration's setting for it.
 */
public class EventForwarder {

    public ConfigHolder configHolder = new ConfigHolder();

    /** The payload with only the properties the setting lists (all when it lists none), plus its source. */
    public JSONObject buildPayload(JSONObject payload, EventSetting setting, EventSource source) throws Exception {
        JSONObject data = new JSONObject();
        for (Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (setting.properties == null || setting.properties.contains(key)) {
                data.put(key, payload.get(key));
            }
        }
        data.put("source", source.name());
        return data;
    }
}
