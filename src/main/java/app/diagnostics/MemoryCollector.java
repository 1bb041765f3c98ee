package app.diagnostics;

import android.app.ActivityManager;

import java.util.Locale;

/**
 * Collector of the used amount of main memory in percentage.
 *
 * Observations are made with a frequency specified by {@link FormTrigger} as configuration.
 */

public class MemoryCollector extends PeriodicCollector<Long> {

    /**
     * Create collector with the given trigger and context.
     *
     * @param state context passed to the base collector.
     */
    public MemoryCollector(final FormTrigger prompt, final CollectorContext state) {
        super(prompt, state);
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.MEMORY;
    }

    /**
     * Collect the amount of used memory.
     *
     * @return the percentage of used memory
     */
    @Override
    public Long collect() {
        final ActivityManager.MemoryInfo memoryInfo = state.getMemoryInfo();
        final long total = memoryInfo.totalMem;
        final long used = total - memoryInfo.availMem;

        long value = 0;
        // No used memory, which includes zero total with zero available, yields 0 without
        // dividing.
        if (used != 0) {
            // The result is truncated toward zero, e.g. total 4000 with 1000 available gives
            // 3000/4000 = 75.
            value = (long) (((double) used / total) * 100);
        }
        // Locale.US keeps the number format independent of the device locale.
        final String message = String.format(Locale.US, "Collectors > Used memory: %d%%", value);
        Logger.debug(message);

        return value;
    }
}
