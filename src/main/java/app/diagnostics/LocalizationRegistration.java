package app.diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the localization listener and logs the locale each form is shown in.
 */
public class LocalizationRegistration extends ReceiverRegistration {

    public Object listener;
    public BroadcastReceiver receiver;

    @Override
    public BroadcastReceiver createReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    EventDispatcher.getInstance().logEvent(new UserJourneyData(intent.getStringExtra("locale"), EventSource.internalSdk,
                            EventScope.Session, ValueType.TypeString, "Localization"));
                }
            };
        }
        return receiver;
    }

    @Override
    public String getAction() {
        return "app.diagnostics.LOCALIZATION";
    }

    @Override
    public void handle(Object state) {
        listener = state;
    }
}
