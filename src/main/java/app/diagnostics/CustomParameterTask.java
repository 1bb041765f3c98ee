/*
 * Stores or updates a named custom parameter in the shared CustomParameterStore, then records a
 * SetCustomParameter journey event. The name is checked, CustomParameter.setValue accepts or
 * rejects the value, and the store is updated by name and committed with the host's initialized
 * flag. The event is then sent at once or kept as pending.
 */
package app.diagnostics;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class CustomParameterTask extends SdkTask {
    public final SessionManager host;
    public final String paramName;
    public final Object paramValue;

    public CustomParameterTask(SessionManager host, String paramName, Object paramValue) {
        this.host = host;
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    @Override
    public void execute() {
        CustomParameterStore store = CustomParameterStore.getInstance();
        String name = this.paramName;
        Object value = this.paramValue;
        boolean enabled = host.initialized;
        CustomParameter parameter = new CustomParameter();
        boolean hasName;
        // A null, empty or whitespace-only name, such as "  " which trims to "", leaves hasName
        // false, so nothing is stored.
        if (name != null && !TextUtils.isEmpty(name.trim())) {
            parameter.name = name;
            hasName = true;
        } else {
            hasName = false;
        }
        if (!hasName) {
            Logger.error("name can't be empty");
        } else if (parameter.setValue(value)) {
            // Update a stored parameter with the same name, otherwise add the new one.
            boolean updated = false;
            // Names are compared with equals, so matching is case-sensitive, and the loop stops at
            // the first match.
            Iterator<CustomParameter> iterator = store.parameters.iterator();
            while (iterator.hasNext()) {
                CustomParameter existing = iterator.next();
                if (existing.name.equals(parameter.name)) {
                    // Passes the value already accepted by parameter.setValue, not the raw input.
                    existing.setValue(parameter.value);
                    updated = true;
                    break;
                }
            }
            if (!updated) {
                store.parameters.add(parameter);
            }
        } else {
            Logger.error("Object is not a valid type(String, int, long, double, float, bool");
        }
        // Runs on every path, including both error branches where the store was left unchanged.
        store.commit(enabled);

        EventDispatcher dispatcher = EventDispatcher.getInstance();
        String parameterName = this.paramName;
        try {
            // This check does not trim, so a name of "  " is not stored above but still produces
            // the event.
            if (!TextUtils.isEmpty(parameterName)) {
                JSONObject object = new JSONObject();
                object.put("customParameterName", parameterName);
                dispatcher.logEvent(new UserJourneyData(object, EventSource.api, EventScope.Application, "SetCustomParameter"));
                // Send right away when possible, otherwise keep it as pending.
                if (dispatcher.initialized && RemoteConfig.getInstance().journeyTrackingEnabled) {
                    dispatcher.sendNow(object);
                } else {
                    dispatcher.pendingEvents.put(EventDispatcher.PendingAction.setCustomParameter, object);
                }
            }
        } catch (Exception e) {
            // JSON and dispatcher errors are only logged, so a failure here never undoes the store
            // update above.
            Logger.error(e.getMessage());
        }
    }
}
