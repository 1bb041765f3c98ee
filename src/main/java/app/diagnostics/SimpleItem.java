package app.diagnostics;

import org.json.JSONObject;

/**
 * A rule value given as is.
 */
public class SimpleItem extends Item<Object> {

    public SimpleItem(JSONObject json) {
        value = json.opt("value");
    }
}
