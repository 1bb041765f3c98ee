package app.diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the app's form listener and passes it the links a form opened or blocked.
 */
public class FormCallbackHolder extends ReceiverRegistration {

    public static final String ACTION = "app.diagnostics.FORM_LINK";

    public TrackingListener listener;

    @Override
    public BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TrackingListener current = listener;
                if (current != null) {
                    current.track(intent.getLongExtra("timestamp", 0L), intent.getStringExtra("formId"),
                            (TriggerType) intent.getSerializableExtra("trigger"), intent.getStringExtra("url"),
                            intent.getBooleanExtra("blocked", false));
                }
            }
        };
    }

    @Override
    public String getAction() {
        return ACTION;
    }

    @Override
    public void handle(Object state) {
        listener = (TrackingListener) state;
    }
}
