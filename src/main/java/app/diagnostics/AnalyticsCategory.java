package app.diagnostics;

/**
 * The category a collected value is reported under; its name is the reported key.
 */
public interface AnalyticsCategory {

    String name();
}
