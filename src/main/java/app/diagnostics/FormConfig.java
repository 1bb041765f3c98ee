package app.diagnostics;

import org.json.JSONObject;

/**
 * The query parameter a form page is opened with, and its value for each case.
 */
public class FormConfig {

    public String paramName;
    public String trueValue;
    public String falseValue;

    public FormConfig(JSONObject json) {
        paramName = json.optString("paramName", null);
        trueValue = json.optString("trueValue", null);
        falseValue = json.optString("falseValue", null);
    }
}
