/*
 * Measures foreground time in milliseconds from construction. Starting collection registers it
 * both as an ActionQueue listener and as a queued action, and stopping removes both. When the
 * queue finishes it reports the elapsed time, and shifts announced by the queue move the start
 * forward so that span no longer counts.
 */
package app.diagnostics;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Tracks time spent in foreground.
 */
public class ForegroundTimeCollector extends BaseCollector
        implements ActionQueue.QueuedAction, ActionQueue.Listener {
    public Long startTime;

    public ForegroundTimeCollector(CollectorContext ctx) {
        super(ctx);
        startTime = System.currentTimeMillis();
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.FOREGROUND_TIME;
    }

    @Override
    public Object readValue() {
        return getElapsed();
    }

    @Override
    public void startCollecting() {
        super.startCollecting();

        try {
            ArrayList<ActionQueue.Listener> list = ActionQueue.getInstance().listeners;
            // The listener list may be null, in which case only the action is queued.
            if (list != null)
                list.add(this);

            ActionQueue.getInstance().addAction(this);
        } catch (Exception err) {
            Logger.error(err.getMessage());
        }
    }

    @Override
    public void stopCollecting() {
        try {
            ArrayList<ActionQueue.Listener> list = ActionQueue.getInstance().listeners;
            if (list != null)
                list.remove(this);

            ActionQueue.getInstance().removeAction(this);
        } catch (Exception err) {
            Logger.error(err.getMessage());
        }
    }

    @Override
    public void onStarted() {
        // Nothing to do
    }

    @Override
    public void onFinished() {
        report(getElapsed());
    }

    @Override
    public void onShift(long shift) {
        // Example: a start of 1000 ms and a shift of 2000 ms give a start of 3000, so a reading at
        // 5000 yields 2000 instead of 4000.
        startTime += shift;
    }

    public Long getElapsed() {
        String message = "Collectors > Time in foreground: %d";
        Long currentTime = null;
        if (startTime != null)
            currentTime = System.currentTimeMillis() - startTime;

        Logger.debug(String.format(Locale.US, message, currentTime));
        return currentTime;
    }
}
