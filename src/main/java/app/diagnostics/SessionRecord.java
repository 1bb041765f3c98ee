/*
 * Plain holder for a session's start and end times and a count.
 */
package app.diagnostics;

public class SessionRecord {
    public long startTime;
    public long endTime;
    public int count;
}
