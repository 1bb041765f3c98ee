/*
 * A periodic collector that reports under the AnalyticsType.OS_NAME category; collect() logs one
 * fixed string constant and returns it. The constructor only passes the trigger and context on to
 * PeriodicCollector.
 */
package app.diagnostics;

import java.util.Locale;

/**
 * A collector to capture the name of the Operating System.
 *
 */

public class OsNameCollector extends PeriodicCollector {

    private static final String OPERATING_SYSTEM = "Android";

    public OsNameCollector(FormTrigger formTrigger, CollectorContext collectorContext) {
        super(formTrigger, collectorContext);
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.OS_NAME;
    }

    @Override
    public Object collect() {
        // Locale.US keeps the formatting from depending on the device's default locale.
        Logger.debug(String.format(Locale.US, "Collectors > Os name: %s", OPERATING_SYSTEM));
        return OPERATING_SYSTEM;
    }
}
