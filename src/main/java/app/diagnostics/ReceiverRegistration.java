package app.diagnostics;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class ReceiverRegistration {

    /** The receiver createReceiver made, registered and unregistered as one. */
    private BroadcastReceiver receiver;

    /**
     * Method that should be able to generate the specific Broadcast receiver that will handle
     * the Intent.
     *
     * @return A {@link BroadcastReceiver} instance.
     */
    public abstract BroadcastReceiver createReceiver();

    /**
     * Action string of the {@link IntentFilter} to be used when the {@link BroadcastReceiver}
     * is registered.
     * @return String containing the action.
     */
    public abstract String getAction();

    /**
     * Handler to be called by the created {@link BroadcastReceiver} to handle that Intent.
     * @param state Object received with the Intent.
     */
    public abstract void handle(Object state);

    /**
     * Register a {@link BroadcastReceiver} for the action of {@link #getAction()}, replacing a
     * previous registration.
     */
    public void register() {
        // Without an application context, registration is skipped silently.
        if (AppContextHolder.getInstance().getContext() != null) {

            // Create a specific receiver implementation
            BroadcastReceiver receiver = receiver();

            // Register local receiver
            IntentFilter filter = new IntentFilter(getAction());
            // Any previous registration is removed before the new receiver is registered.
            unregister();
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).registerReceiver(receiver, filter);
        }
    }

    /**
     * Proxy method responsible to unregister the BroadcastReceiver.
     */
    public void unregister() {
        try {
            // The same receiver register registered.
            BroadcastReceiver receiver = receiver();
            // Any failure here is logged as a warning and not rethrown.
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(receiver);
        } catch (Exception err) {
            Logger.warn(err.getMessage());
        }
    }

    private BroadcastReceiver receiver() {
        if (receiver == null) {
            receiver = createReceiver();
        }
        return receiver;
    }
}
