package app.diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the localization listener and logs the locale each form is shown in.
 */
public class LocalizationRegistration extends ReceiverRegistration {

    public Object listener;

    @Override
    public BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventDispatcher.getInstance().logEvent(new UserJourneyData(intent.getStringExtra("locale"), EventSource.internalSdk,
                        EventScope.Session, ValueType.TypeString, "Localization"));
            }
        };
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
