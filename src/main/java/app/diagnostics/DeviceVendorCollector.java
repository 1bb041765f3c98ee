/*
 * Periodic collector that returns the device manufacturer string from Build.MANUFACTURER as the
 * DEVICE_VENDOR analytics value, logging it at debug level on each run.
 */
package app.diagnostics;

import android.os.Build;

import java.util.Locale;

public class DeviceVendorCollector extends PeriodicCollector {

    public DeviceVendorCollector(FormTrigger trigger, CollectorContext context) {
        super(trigger, context);
    }

    @Override
    public Object collect() {
        String vendor = Build.MANUFACTURER;
        Logger.debug(String.format(Locale.US, "Collectors > Device vendor : %s", vendor));
        return vendor;
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.DEVICE_VENDOR;
    }
}
