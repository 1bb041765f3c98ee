/*
 * SDK task that runs only when the handler has a listener. It logs the intercept callback as a
 * UserJourneyData event carrying the method, invite id and type, engagement type and optional
 * display options, then forwards an AnalyticsEvent filtered by the forwarder's event settings.
 */
package app.diagnostics;

import org.json.JSONObject;

/**
 * Reports the intercept callback to analytics.
 */
public class SetInterceptTask extends SdkTask {
    public final InterceptHandler handler;

    public final InterceptAction action;

    public final String inviteId;

    public final String inviteType;

    public final PromptType engagementType;

    public final InterceptOptions options;

    public SetInterceptTask(InterceptHandler handler, InterceptAction action, String inviteId, String inviteType, PromptType engagementType, InterceptOptions options) {
        super();
        this.handler = handler;
        this.action = action;
        this.inviteId = inviteId;
        this.inviteType = inviteType;
        this.engagementType = engagementType;
        this.options = options;
    }

    @Override
    public void execute() {
        if (handler.listener != null) {
            EventDispatcher analytics = EventDispatcher.getInstance();
            // The action is recorded by its enum constant name, while the engagement type uses its
            // toString.
            String method = action.name();
            String engagement = engagementType.toString();
            AnalyticsEvent filtered = null;
            EventScope scope = EventScope.Session;
            EventSource callback = EventSource.callback;
            try {
                JSONObject payload = new JSONObject();
                payload.put("method", method);
                payload.put("id", inviteId);
                payload.put("inviteType", inviteType);
                payload.put("engagementType", engagement);
                if (options != null) {
                    payload.put("stickyMode", options.stickyMode);
                    payload.put("actionButtonsEnabled", options.actionButtonsEnabled);
                    // deferredReason is added only for deferred options, so readers of the payload
                    // must treat that key as optional.
                    if (options.deferred) {
                        payload.put("deferredReason", options.deferredReason);
                    }
                }
                analytics.logEvent(new UserJourneyData(payload, callback, scope, "SetInterceptCallback"));

                // build a filtered event only when event settings are enabled
                EventForwarder tracker = analytics.forwarder;
                // Each link of the settings chain is null-checked before enabled is read; when any
                // link is missing or disabled, filtered stays null and forwardEvent receives null.
                if (tracker.configHolder != null && tracker.configHolder.config != null
                        && tracker.configHolder.config.eventSettings != null
                        && tracker.configHolder.config.eventSettings.enabled) {
                    // apply filtering
                    JSONObject filteredPayload = tracker.buildPayload(payload, tracker.configHolder.config.eventSettings, callback);
                    // This constructor stamps the current time and the stored session id, and
                    // takes the event name from the event settings.
                    filtered = new AnalyticsEvent(tracker.configHolder.config.eventSettings.name, filteredPayload, callback, scope);
                }

                // forward event payload
                analytics.forwardEvent(filtered);
            } catch (Exception err) {
                // Any JSON or forwarding failure is only logged, and the journey event may already
                // have been logged by then.
                Logger.error(err.getMessage());
            }
        }
    }
}
