package app.diagnostics;

import org.json.JSONObject;

/**
 * The configuration's event settings: whether SDK events are sent as they happen, and the setting
 * of each forwarded event.
 */
public class RemoteConfig {

    public static RemoteConfig instance;

    public boolean journeyTrackingEnabled;
    public EventSetting formSubmittedSetting;
    public EventSetting formDismissedSetting;
    public EventSetting formClosedSetting;
    public EventSetting formDisplayedSetting;
    public EventSetting thankYouPromptSetting;
    public EventSetting formCallbackSetting;
    /** The setting of the intercept callback event. */
    public EventSetting eventSettings;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig(new JSONObject());
        }
        return instance;
    }

    public RemoteConfig(JSONObject json) {
        journeyTrackingEnabled = json.optBoolean("realtime", false);
        JSONObject events = json.optJSONObject("events");
        if (events != null) {
            formSubmittedSetting = setting(events, "FormSubmitted");
            formDismissedSetting = setting(events, "FormDismissed");
            formClosedSetting = setting(events, "FormClosed");
            formDisplayedSetting = setting(events, "FormDisplayed");
            thankYouPromptSetting = setting(events, "ThankYouPromptDisplayed");
            formCallbackSetting = setting(events, "SetFormCallback");
            eventSettings = setting(events, "SetInterceptCallback");
        }
    }

    public static EventSetting setting(JSONObject events, String name) {
        JSONObject json = events.optJSONObject(name);
        return json == null ? null : new EventSetting(json);
    }
}
