package app.diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the listener for user journey actions and logs each action it is sent.
 */
public class UserJourneyActionRegistration extends ReceiverRegistration {

    public Object listener;

    @Override
    public BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventDispatcher.getInstance().logEvent(new UserJourneyData(intent.getStringExtra("value"), EventSource.callback,
                        EventScope.Session, ValueType.TypeString, intent.getStringExtra("name")));
            }
        };
    }

    @Override
    public String getAction() {
        return "app.diagnostics.USER_JOURNEY_ACTION";
    }

    @Override
    public void handle(Object state) {
        listener = state;
    }
}
