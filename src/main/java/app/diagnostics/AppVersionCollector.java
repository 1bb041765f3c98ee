/*
 * Reads the host app's version name from the Android package manager whenever the periodic
 * collector asks for a value, and reports it under the APP_VERSION category. The FormTrigger is
 * passed unchanged to PeriodicCollector.
 */
package app.diagnostics;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

public class AppVersionCollector extends PeriodicCollector {

    /**
     * Standard constructor
     * @param trigger based on which trigger to collect the data
     * @param context collector context
     */
    public AppVersionCollector(FormTrigger trigger, CollectorContext context) {
        super(trigger, context);
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.APP_VERSION;
    }

    @Override
    public Object collect() {
        // Stays null when there is no package manager, no package info or a failed lookup. collect
        // then returns null in those cases instead of throwing.
        String appVersion = null;
        try {
            PackageManager pm = AppContextHolder.getInstance().getContext().getPackageManager();
            // Flag 0 asks for no extra package details, since only versionName is read.
            PackageInfo pInfo = (pm != null) ?
                    pm.getPackageInfo(AppContextHolder.getInstance().getContext().getPackageName(), 0) : null;
            if (pInfo != null) {
                appVersion = pInfo.versionName;
            } else {
                Logger.error("Context is null"); // no errors but package manager is null
            }

        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
            Logger.error("Context is null");
        }

        Logger.debug(String.format(Locale.US, "Collectors > App version : %s", appVersion));

        return appVersion;
    }
}
