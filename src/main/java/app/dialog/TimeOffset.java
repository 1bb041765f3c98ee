/*
 * Keeps a whole-second offset between a reference baseTime and millisecond timestamps, and applies
 * it to later timestamps; INSTANCE shares it. baseTime must be set before updateOffset has any
 * effect, and until then adjust returns the time unchanged.
 */
package app.dialog;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class TimeOffset {
    public static final TimeOffset INSTANCE = new TimeOffset();
    public DateTime baseTime;
    public Seconds offset;

    public void updateOffset(long monotonicTime) {
        if (baseTime != null) {
            final DateTime monotonicDateTime = new DateTime(monotonicTime);
            // The offset is positive when baseTime is later. A baseTime of 12:00:10 and a
            // monotonicTime of 12:00:00 give 10 seconds, which adjust then adds. Sub-second parts
            // are truncated.
            final Seconds seconds = Seconds.secondsBetween(monotonicDateTime, baseTime);
            offset = seconds;
            Log.logInfo("DateForComparisons", "offset = " + offset.toString());
        }
    }

    public DateTime adjust(long monotonicTime) {
        final DateTime monotonicDateTime = new DateTime(monotonicTime);
        return offset != null ? monotonicDateTime.plusSeconds(offset.getSeconds()) : monotonicDateTime;
    }
}
