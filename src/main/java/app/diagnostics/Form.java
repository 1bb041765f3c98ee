package app.diagnostics;

import java.util.List;

import org.json.JSONObject;

/**
 * A form of the configuration.
 */
public class Form extends ModelValidator {

    public String formId;
    public String templateRemoteUrl;
    public String templateLocalUrl;
    public JSONObject formJson;
    public List<UrlVersion> resources;
    public String customParams;
    public String formType;
    public String title;
    public String titleTextColor;
    public String titleBackgroundColor;
    public String transitionType;
    public FormWebView.ViewType formViewType;
    public String name;
    public JsonSerializable inviteData;
    public JSONObject triggerData;
    public Boolean isPreloaded;
    public String formLanguage;
    public boolean isPoweredByVisible;

    public Form(JSONObject json) {
        formId = json.optString("formId", null);
        templateRemoteUrl = json.optString("templateRemoteUrl", null);
        templateLocalUrl = json.optString("templateLocalUrl", null);
        formJson = json.optJSONObject("formJson");
        resources = JsonHelper.getInstance().parseResources(json.optJSONArray("resources"));
        customParams = json.optString("customParams", null);
        formType = json.optString("formType", null);
        title = json.optString("title", null);
        titleTextColor = json.optString("titleTextColor", null);
        titleBackgroundColor = json.optString("titleBackgroundColor", null);
        transitionType = json.optString("transitionType", null);
        formViewType = "preload".equals(json.optString("formViewType")) ? FormWebView.ViewType.preload : FormWebView.ViewType.full;
        name = json.optString("name", null);
        triggerData = json.optJSONObject("triggerData");
        isPreloaded = json.has("isPreloaded") ? json.optBoolean("isPreloaded") : null;
        formLanguage = json.optString("formLanguage", null);
        isPoweredByVisible = json.optBoolean("isPoweredByVisible", false);
    }
}
