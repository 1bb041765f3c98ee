/*
 * Reports the host application's package name as the app-id value. collect() requires the
 * inherited collector state, reads ApplicationInfo through the shared context holder, logs the
 * result at debug level and returns it.
 */
package app.diagnostics;

import android.content.pm.ApplicationInfo;

import java.util.Locale;

public class AppIdCollector extends PeriodicCollector {

    public AppIdCollector(FormTrigger orchestrator, CollectorContext collectorContext) {
        super(orchestrator, collectorContext);
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.APP_ID;
    }

    @Override
    public Object collect() {
        String collectedData = null;
        String target = "App id : %s";
        String loggerPref = "Collectors > ";

        // the collector state is required
        if (state == null) {
            throw new NullPointerException();
        }

        ApplicationInfo applicationInfo = AppContextHolder.getInstance().getContext().getApplicationInfo();

        // A missing ApplicationInfo is only logged, not thrown; collect then returns null and the
        // debug line prints "null".
        if (applicationInfo == null) {
            Logger.error("ApplicationInfo is null");
        } else {
            collectedData = applicationInfo.packageName;
        }

        Logger.debug(String.format(Locale.US, loggerPref + target, collectedData));
        return collectedData;
    }

}
