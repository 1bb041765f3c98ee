package app.diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds the app's intercept listener and records each intercept callback it is owed.
 */
public class InterceptHandler extends ReceiverRegistration {

    public static final String ACTION = "app.diagnostics.INTERCEPT";

    public InterceptListener listener;

    @Override
    public BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                new SetInterceptTask(InterceptHandler.this, (InterceptAction) intent.getSerializableExtra("action"),
                        intent.getStringExtra("id"), intent.getStringExtra("inviteType"), PromptType.form, null).run();
            }
        };
    }

    @Override
    public String getAction() {
        return ACTION;
    }

    @Override
    public void handle(Object state) {
        listener = (InterceptListener) state;
    }
}
