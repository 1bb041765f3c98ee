/*
 * Collector of boolean values that reports itself under the BOOLEAN analytics type and hands its
 * context to the base collector.
 */
package app.diagnostics;

/**
 * A collector of boolean values.
 */
public class BooleanMetric extends BaseCollector<Boolean> {
    public BooleanMetric(CollectorContext context) {
        super(context);
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.BOOLEAN;
    }
}
