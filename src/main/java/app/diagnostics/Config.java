package app.diagnostics;

/**
 * The session's identifying values, reported as collected values.
 */
public class Config {

    public static Config instance;

    public final CollectorProperty<Integer> sessionCount = new CollectorProperty<Integer>(new CollectorContext("sessionCount", EventScope.Session)) {
        @Override
        public AnalyticsCategory getCollector() {
            return AnalyticsType.SESSION_COUNTER;
        }
    };

    public final CollectorProperty<String> sessionId = new CollectorProperty<String>(new CollectorContext("sessionId", EventScope.Session)) {
        @Override
        public AnalyticsCategory getCollector() {
            return AnalyticsType.SESSION_ID;
        }
    };

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }
}
