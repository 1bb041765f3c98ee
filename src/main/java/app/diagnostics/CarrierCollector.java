/*
 * Periodic collector that reads the SIM operator name from the shared state's TelephonyManager,
 * logs it and returns it as the CARRIER analytics value.
 */
package app.diagnostics;

import android.telephony.TelephonyManager;

import java.util.Locale;

public class CarrierCollector extends PeriodicCollector {
    public CarrierCollector(FormTrigger trigger, CollectorContext context) {
        super(trigger, context);
    }

    @Override
    public Object collect() {

        // Fallback returned when the TelephonyManager is missing or reports a null operator name.
        String carrier = "UNKNOWN";

        TelephonyManager telMgr = state.getTelephonyManager();

        if (telMgr == null) {
            Logger.error("TelephonyManager memory is not available");
        } else if (telMgr.getSimOperatorName() != null) {
            carrier = telMgr.getSimOperatorName();
        }

        Logger.debug(String.format(Locale.US, "Collectors > Network carrier : %s", carrier));

        return carrier;
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.CARRIER;
    }

}
