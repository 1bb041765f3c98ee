package app.diagnostics;

import org.json.JSONObject;

/**
 * A rule comparison: left operand, operator and right operand (the item's value).
 */
public class TemplateItem extends Item<Object> {

    public String left;
    public Operator operator;

    public TemplateItem(JSONObject json) {
        left = json.optString("left", null);
        operator = Operator.fromName(json.optString("operator", null));
        value = json.opt("right");
    }
}
