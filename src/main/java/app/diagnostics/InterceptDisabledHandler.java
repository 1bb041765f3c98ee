/*
 * Stores the intercept-disabled flag through CollectorProperty and logs it, while getCollector
 * ties this property to INTERCEPT_DISABLED.
 */
package app.diagnostics;

import java.util.Locale;

public class InterceptDisabledHandler extends CollectorProperty {
    @Override
    public void setValue(Object value) {
        // A non-Boolean value throws ClassCastException before anything is stored, while null
        // passes through.
        Boolean enabled = (Boolean) value;
        super.setValue(enabled);
        Logger.debug(String.format(Locale.US, "Collectors > Intercept Disabled : %s", enabled));
    }

    public InterceptDisabledHandler(CollectorContext collectorContext) {
        super(collectorContext);
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.INTERCEPT_DISABLED;
    }
}
