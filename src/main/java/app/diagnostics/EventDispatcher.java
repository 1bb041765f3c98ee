package app.diagnostics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's event log. Events are logged as they happen; events the configuration asks for are
 * forwarded for sending, and API actions taken before the SDK was ready wait as pending until then.
 */
public class EventDispatcher {

    /** The SDK API actions that are recorded. */
    public enum PendingAction {
        init,
        showForm,
        setFormCallback,
        setFeedbackCallback,
        setInterceptCallback,
        setCustomParameter,
        internalError
    }

    public static EventDispatcher instance;

    public boolean initialized;
    public boolean forwardingEnabled = true;
    public final EventForwarder forwarder = new EventForwarder();
    public final ArrayList<AnalyticsPayload> events = new ArrayList<>();
    public final ArrayList<Object> outbox = new ArrayList<>();
    public final LinkedHashMap<PendingAction, JSONObject> pendingEvents = new LinkedHashMap<>();

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public synchronized void logEvent(AnalyticsPayload event) {
        events.add(event);
        Logger.debug("Event > " + event);
    }

    public void logApiCall(PendingAction action) {
        logEvent(new UserJourneyData(null, EventSource.api, EventScope.Session, action.name()));
    }

    /** Hands an event the configuration asked for to the outbox; null (not asked for) is skipped. */
    public synchronized void forwardEvent(AnalyticsEvent event) {
        if (event != null && forwardingEnabled) outbox.add(event);
    }

    public synchronized void sendNow(JSONObject payload) {
        outbox.add(payload != null ? payload : new JSONObject());
    }

    /** Sends what waited for the SDK to be ready. */
    public synchronized void flush() {
        for (Map.Entry<PendingAction, JSONObject> entry : pendingEvents.entrySet()) {
            sendNow(entry.getValue());
        }
        pendingEvents.clear();
    }
}
