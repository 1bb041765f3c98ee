/*
 * Periodic collector returning the default locale string, such as en_US, as the LANGUAGE value, or
 * null when the collector's shared state is absent.
 */
package app.diagnostics;

import java.util.Locale;

public class LanguageCollector extends PeriodicCollector {

    public LanguageCollector(FormTrigger trigger, CollectorContext context) {
        super(trigger, context);
    }

    @Override
    public Object collect() {
        String language = state != null ? Locale.getDefault().toString() : null;
        Logger.debug(String.format(Locale.US, "Collectors > Language : %s", language));
        return language;
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.LANGUAGE;
    }

}
