/*
 * Every construction reports its error: the code and message go into a JSON object, which is
 * logged as a session journey event and then sent at once when the dispatcher is initialised and
 * journey tracking is on, or otherwise parked in pendingEvents under internalError.
 */
package app.diagnostics;

import org.json.JSONObject;

public class InternalErrorResult extends ErrorMessages {
    public InternalErrorResult(ErrorCode error) {
        super(error);
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        int code = error.code;
        String message = error.message;
        try {
            JSONObject object = new JSONObject();
            object.put("errorCode", code);
            object.put("errorMessage", message);
            dispatcher.logEvent(new UserJourneyData(object, EventSource.error, EventScope.Session, "InternalError"));
            if (dispatcher.initialized && RemoteConfig.getInstance().journeyTrackingEnabled) {
                dispatcher.sendNow(object);
            } else {
                // kept until the error can be reported
                dispatcher.pendingEvents.put(EventDispatcher.PendingAction.internalError, object);
            }
        } catch (Exception e) {
            // JSON or dispatch failures are only logged, so the constructor still completes.
            Logger.error(e.getMessage());
        }
    }
}
