/*
 * On success it reports a SessionRecord's end and start times to SessionCounter with the flag
 * true; errors and the host are ignored.
 */
package app.diagnostics;

public class EventCallback implements ResultCallback {

    public EventCallback(CollectorHost host) {

    }

    @Override
    public void onSuccess(Object result) {
        SessionRecord record = (SessionRecord) result;
        SessionCounter.getInstance().report( true, record.endTime, record.startTime );
    }

    @Override
    public void onError(ErrorMessages err) {

    }
}
