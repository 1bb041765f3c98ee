package app.diagnostics;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The configuration the service gives the SDK: its forms, how form pages are opened, and the
 * event settings.
 */
public class Configuration extends ModelValidator {

    public String id;
    public ArrayList<Form> forms;
    public FormConfig formConfig;
    public FormSettings settings;
    public JSONObject extra;
    public RemoteConfig remoteConfig;

    public Configuration(JSONObject json) {
        id = json.optString("id", null);
        forms = JsonHelper.getInstance().parseList(Form.class.getName(), json.optJSONArray("forms"));
        JSONObject formConfigJson = json.optJSONObject("formConfig");
        formConfig = formConfigJson == null ? null : new FormConfig(formConfigJson);
        JSONObject settingsJson = json.optJSONObject("settings");
        settings = settingsJson == null ? null : new FormSettings(settingsJson);
        extra = json.optJSONObject("extra");
        JSONObject analytics = json.optJSONObject("analytics");
        remoteConfig = new RemoteConfig(analytics == null ? new JSONObject() : analytics);
    }

    public Form findForm(String formId) {
        if (forms != null) {
            for (Form form : forms) {
                if (form.formId != null && form.formId.equals(formId)) return form;
            }
        }
        return null;
    }
}
