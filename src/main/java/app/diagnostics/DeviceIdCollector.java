/*
 * Reports a persistent device identifier. collect() requires collector state, reads the id from
 * PreferenceStore and, when none is stored, creates a random UUID and saves it so later calls
 * return the same value.
 */
package app.diagnostics;

import java.util.Locale;
import java.util.UUID;

public class DeviceIdCollector extends PeriodicCollector {

    public DeviceIdCollector(
        FormTrigger orchestrator,
        CollectorContext collectorContext
    ) {
        super(orchestrator, collectorContext);
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.DEVICE_ID;
    }

    @Override
    public Object collect() {
        String collectedData = null;
        String target = "Device id : %s";
        String loggerPref = "Collectors > ";

        // the collector state is required
        if (state == null) {
            throw new NullPointerException();
        }

        PreferenceStore storage = PreferenceStore.getInstance();

        // Without a store instance, no id is created; the method logs the problem and returns
        // null.
        if (storage == null) {
            Logger.error("Storage is null");
        } else {
            // The null default makes an absent key fall into the generation branch below.
            collectedData = storage.getString(PreferenceStore.Key.DEVICE_ID, null);
            // generate and persist a new id on first use
            if (collectedData == null) {
                collectedData = UUID.randomUUID().toString();
                storage.putString(PreferenceStore.Key.DEVICE_ID, collectedData);
            }
        }

        Logger.debug(String.format(Locale.US, loggerPref + target, collectedData));
        return collectedData;
    }

}
