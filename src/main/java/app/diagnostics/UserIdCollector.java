package app.diagnostics;

import java.util.Locale;

/**
 * Collector for the User Id.
 */

public class UserIdCollector extends CollectorWrapper {

    public UserIdCollector(CollectorContext context) {
        super(context);
    }

    @Override
    public CollectorConfig getCollector() {
        return CollectorTypes.USER_ID;
    }

    @Override
    public void setUserId(Object userId) {
        // The argument must be a String or null. Any other type makes the cast throw before super
        // is called.
        super.setUserId((String)userId);
        Logger.debug(String.format(Locale.US,
                "Collectors > set user id: %s", (String)userId));
    }
}
