/*
 * Turns one form lifecycle event into analytics. execute builds a JSON payload for a submitted,
 * dismissed, closed, displayed or thank-you event and logs it to the user journey. It then may
 * forward an AnalyticsEvent when the remote config holds an enabled setting for that event. If the
 * callback holder has a listener, a second SetFormCallback event is logged and possibly forwarded
 * with the callback source. Each step catches and logs its own exceptions and never rethrows them.
 */
package app.diagnostics;

import org.json.JSONObject;

import app.diagnostics.FormWebView.ViewType;

public class FormEventTask extends SdkTask {
    /**
     * Only its listener field is read. A non-null listener adds the SetFormCallback event at the
     * end of execute.
     */
    public final FormCallbackHolder formCallbacks;
    public final FormEvent formEvent;
    public final String formId;
    public final TriggerType triggerType;
    /**
     * Sent only with formSubmitted, under the key lastSubmitTimestamp.
     */
    public final long lastSubmitTime;
    public final ViewType viewType;
    /**
     * Sent only with formDisplayed. localeSet and localeDisplay likewise go only into that
     * payload.
     */
    public final long timeToDisplay;
    public final String localeSet;
    public final String localeDisplay;
    /**
     * closeButtonSelected and hasImage feed only the thank-you payload, the latter under the key
     * image.
     */
    public final boolean closeButtonSelected;
    public final boolean hasImage;

    public FormEventTask(FormCallbackHolder formCallbacks, FormEvent formEvent, String formId, TriggerType triggerType, long lastSubmitTime, ViewType viewType, long timeToDisplay, String localeSet, String localeDisplay, boolean closeButtonSelected, boolean hasImage) {
        this.formCallbacks = formCallbacks;
        this.formEvent = formEvent;
        this.formId = formId;
        this.triggerType = triggerType;
        this.lastSubmitTime = lastSubmitTime;
        this.viewType = viewType;
        this.timeToDisplay = timeToDisplay;
        this.localeSet = localeSet;
        this.localeDisplay = localeDisplay;
        this.closeButtonSelected = closeButtonSelected;
        this.hasImage = hasImage;
    }

    @Override
    public void execute() {
        // Every form event below uses the feedback source and the session scope. The trailing
        // callback event keeps the scope but switches to the callback source.
        EventSource source = EventSource.feedback;
        EventScope eventScope = EventScope.Session;

        // Submitted and displayed events are forwarded without consulting
        // dispatcher.forwardingEnabled. Dismissed, closed and thank-you events check it first.
        if (formEvent == FormEvent.formSubmitted) {
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            try {
                JSONObject payload = new JSONObject();
                // A null trigger type is put as null, and org.json's put removes the key for a
                // null value, so the payload then lacks formTriggerType.
                payload.put("formTriggerType", triggerType != null ? triggerType.toString() : null);
                payload.put("formViewType", viewType != null ? viewType.toString() : null);
                payload.put("formId", formId);
                payload.put("lastSubmitTimestamp", lastSubmitTime);
                // The name given here labels the journey entry. The forwarded event is instead
                // named by the config setting's name.
                dispatcher.logEvent(new UserJourneyData(payload, source, eventScope, "FormSubmitted"));

                EventForwarder forwarder = dispatcher.forwarder;
                ConfigHolder holder = forwarder.configHolder;
                RemoteConfig config;
                EventSetting setting;
                AnalyticsEvent forwarded;
                // Each assignment runs only if the check before it passed. A missing holder,
                // config or setting, or a disabled setting, therefore leaves forwarded null.
                if (holder != null && (config = holder.config) != null && (setting = config.formSubmittedSetting) != null && setting.enabled) {
                    // buildPayload shapes the logged payload according to the setting and the
                    // feedback source.
                    JSONObject data = forwarder.buildPayload(payload, setting, source);
                    forwarded = new AnalyticsEvent(forwarder.configHolder.config.formSubmittedSetting.name, data, source, eventScope);
                } else {
                    forwarded = null;
                }
                // Called even when forwarded is null, leaving any handling of that case to the
                // dispatcher.
                dispatcher.forwardEvent(forwarded);
            } catch (Exception e) {
                // Any exception here, such as a JSONException from put, ends only this branch. The
                // callback step below still runs.
                Logger.error(e.getMessage());
            }
        } else if (formEvent == FormEvent.formDismissed) {
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            try {
                JSONObject payload = new JSONObject();
                payload.put("formTriggerType", triggerType != null ? triggerType.toString() : null);
                payload.put("formViewType", viewType != null ? viewType.toString() : null);
                payload.put("formId", formId);
                dispatcher.logEvent(new UserJourneyData(payload, source, eventScope, "FormDismissed"));

                // With forwarding disabled, the dismissed event is only logged and forwardEvent is
                // not called at all.
                if (dispatcher.forwardingEnabled) {
                    EventForwarder forwarder = dispatcher.forwarder;
                    ConfigHolder holder = forwarder.configHolder;
                    RemoteConfig config;
                    EventSetting setting;
                    AnalyticsEvent forwarded;
                    if (holder != null && (config = holder.config) != null && (setting = config.formDismissedSetting) != null && setting.enabled) {
                        JSONObject data = forwarder.buildPayload(payload, setting, source);
                        forwarded = new AnalyticsEvent(forwarder.configHolder.config.formDismissedSetting.name, data, source, eventScope);
                    } else {
                        forwarded = null;
                    }
                    dispatcher.forwardEvent(forwarded);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } else if (formEvent == FormEvent.formClosed) {
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            try {
                JSONObject payload = new JSONObject();
                payload.put("formTriggerType", triggerType != null ? triggerType.toString() : null);
                payload.put("formViewType", viewType != null ? viewType.toString() : null);
                payload.put("formId", formId);
                dispatcher.logEvent(new UserJourneyData(payload, source, eventScope, "FormClosed"));

                if (dispatcher.forwardingEnabled) {
                    EventForwarder forwarder = dispatcher.forwarder;
                    ConfigHolder holder = forwarder.configHolder;
                    RemoteConfig config;
                    EventSetting setting;
                    AnalyticsEvent forwarded;
                    if (holder != null && (config = holder.config) != null && (setting = config.formClosedSetting) != null && setting.enabled) {
                        JSONObject data = forwarder.buildPayload(payload, setting, source);
                        forwarded = new AnalyticsEvent(forwarder.configHolder.config.formClosedSetting.name, data, source, eventScope);
                    } else {
                        forwarded = null;
                    }
                    dispatcher.forwardEvent(forwarded);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } else if (formEvent == FormEvent.formDisplayed) {
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            try {
                JSONObject payload = new JSONObject();
                payload.put("formTriggerType", triggerType != null ? triggerType.toString() : null);
                payload.put("formViewType", viewType != null ? viewType.toString() : null);
                payload.put("formId", formId);
                // timeToDisplay is always written. Either locale key is dropped if its string is
                // null.
                payload.put("timeToDisplay", timeToDisplay);
                payload.put("formLocaleSet", localeSet);
                payload.put("formLocaleDisplay", localeDisplay);
                dispatcher.logEvent(new UserJourneyData(payload, source, eventScope, "FormDisplayed"));

                EventForwarder forwarder = dispatcher.forwarder;
                ConfigHolder holder = forwarder.configHolder;
                RemoteConfig config;
                EventSetting setting;
                AnalyticsEvent forwarded;
                if (holder != null && (config = holder.config) != null && (setting = config.formDisplayedSetting) != null && setting.enabled) {
                    JSONObject data = forwarder.buildPayload(payload, setting, source);
                    forwarded = new AnalyticsEvent(forwarder.configHolder.config.formDisplayedSetting.name, data, source, eventScope);
                } else {
                    forwarded = null;
                }
                dispatcher.forwardEvent(forwarded);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } else if (formEvent == FormEvent.formThankYouPrompt) {
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            try {
                JSONObject payload = new JSONObject();
                payload.put("formTriggerType", triggerType != null ? triggerType.toString() : null);
                payload.put("formViewType", viewType != null ? viewType.toString() : null);
                payload.put("formId", formId);
                // Both flags are written as booleans, so these keys are present even when false.
                payload.put("closeButtonSelected", closeButtonSelected);
                payload.put("image", hasImage);
                dispatcher.logEvent(new UserJourneyData(payload, source, eventScope, "ThankYouPromptDisplayed"));

                if (dispatcher.forwardingEnabled) {
                    EventForwarder forwarder = dispatcher.forwarder;
                    ConfigHolder holder = forwarder.configHolder;
                    RemoteConfig config;
                    EventSetting setting;
                    AnalyticsEvent forwarded;
                    if (holder != null && (config = holder.config) != null && (setting = config.thankYouPromptSetting) != null && setting.enabled) {
                        JSONObject data = forwarder.buildPayload(payload, setting, source);
                        forwarded = new AnalyticsEvent(forwarder.configHolder.config.thankYouPromptSetting.name, data, source, eventScope);
                    } else {
                        forwarded = null;
                    }
                    dispatcher.forwardEvent(forwarded);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        // Runs after whichever branch matched, and also when formEvent matched none of them. Any
        // event with a listener set therefore adds a SetFormCallback entry.
        if (formCallbacks.listener != null) {
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            // The enum constant's name, for example formSubmitted, becomes the method field of the
            // callback payload.
            String method = formEvent.name();
            EventSource callbackSource = EventSource.callback;
            // Declared before the try so the nested checks can leave it null, in which case
            // forwardEvent still receives null.
            AnalyticsEvent forwarded = null;
            try {
                JSONObject payload = new JSONObject();
                payload.put("method", method);
                payload.put("formId", formId);
                payload.put("formTriggerType", triggerType != null ? triggerType.toString() : null);
                dispatcher.logEvent(new UserJourneyData(payload, callbackSource, eventScope, "SetFormCallback"));

                // Unlike the dismissed, closed and thank-you branches, this step makes no
                // forwardingEnabled check.
                EventForwarder forwarder = dispatcher.forwarder;
                ConfigHolder holder = forwarder.configHolder;
                if (holder != null) {
                    RemoteConfig config = holder.config;
                    if (config != null) {
                        EventSetting setting = config.formCallbackSetting;
                        if (setting != null && setting.enabled) {
                            JSONObject data = forwarder.buildPayload(payload, setting, callbackSource);
                            forwarded = new AnalyticsEvent(forwarder.configHolder.config.formCallbackSetting.name, data, callbackSource, eventScope);
                        }
                    }
                }
                dispatcher.forwardEvent(forwarded);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }
}
