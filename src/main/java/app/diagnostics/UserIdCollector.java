/*
 * Collects the user id under the USER_ID analytics category; setValue casts the value to String
 * before storing it through the base class and logging it at debug level.
 */
package app.diagnostics;

import java.util.Locale;

/**
 * Collector for the User Id.
 */

public class UserIdCollector extends CollectorProperty {

    public UserIdCollector(CollectorContext context) {
        super(context);
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.USER_ID;
    }

    @Override
    public void setValue(Object userId) {
        super.setValue((String)userId);
        Logger.debug(String.format(Locale.US,
                "Collectors > set user id: %s", (String)userId));
    }
}
