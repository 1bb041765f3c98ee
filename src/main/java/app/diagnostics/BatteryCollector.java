/*
 * Tracks the battery level while collecting. startCollecting registers a receiver for the
 * battery-changed broadcast, each broadcast stores its level through setValue, and readValue
 * returns it under the BATTERY_LEVEL category. stopCollecting unregisters that same receiver.
 */
package app.diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Locale;

public class BatteryCollector extends BaseCollector {

    /** Receives the battery level updates */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without EXTRA_LEVEL are ignored, so the 0 default below is never stored.
            if (intent != null && intent.hasExtra(BatteryManager.EXTRA_LEVEL)) {
                int percentage = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                setValue(percentage);

                Logger.debug(String.format(Locale.US, "Collectors > Battery percentage : %d", value));
            }
        }
    };

    /**
     * Standard constructor
     * @param context collector context
     */
    public BatteryCollector(final CollectorContext context) {
        super(context);
    }

    @Override
    public Object readValue() {
        return (Integer) value;
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.BATTERY_LEVEL;
    }

    @Override
    public void startCollecting() {
        super.startCollecting();
        // The battery-changed broadcast is sticky, so registering usually delivers the current
        // level at once rather than waiting for the next change.
        AppContextHolder.getInstance().getContext()
            .registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void stopCollecting() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // logged so that a stop without a prior start does not crash.
        try {
            AppContextHolder.getInstance().getContext()
                .unregisterReceiver(batteryReceiver);
        } catch (IllegalArgumentException e) {
            Logger.error(e.getMessage());
        }
    }
}
