package app.diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the app's feedback listener and passes it each feedback a form sends.
 */
public class FeedbackRegistration extends ReceiverRegistration {

    public static final String ACTION = "app.diagnostics.FEEDBACK";

    public EventListener listener;

    @Override
    public BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventListener current = listener;
                if (current != null) {
                    current.onEvent(intent.getStringExtra("formId"), intent.getLongExtra("timestamp", 0L), intent.getStringExtra("feedback"));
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
        listener = (EventListener) state;
    }
}
