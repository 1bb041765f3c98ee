package app.diagnostics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Follows the app's activities: keeps the current activity as the SDK's window context and tells
 * its actions and listeners when the app comes to the foreground or goes to the background.
 */
public class ActionQueue implements Application.ActivityLifecycleCallbacks {

    /** Work tied to the app being in view: reset on foreground, unregisterFeatures on background. */
    public interface QueuedAction {
        default void run() {
            unregisterFeatures();
        }

        default void unregisterFeatures() {
        }

        default void reset() {
        }
    }

    public interface Listener {
        void onStarted();

        void onFinished();

        void onShift(long shift);
    }

    public static ActionQueue instance;

    public ArrayList<QueuedAction> actions = new ArrayList<>();
    public ArrayList<Listener> listeners = new ArrayList<>();
    public Application application;
    public int startedActivities;
    public boolean busy;

    public static ActionQueue getInstance() {
        if (instance == null) {
            instance = new ActionQueue();
        }
        return instance;
    }

    public void attach(Application application) {
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addAction(QueuedAction action) {
        if (!actions.contains(action)) actions.add(action);
    }

    public void removeAction(QueuedAction action) {
        actions.remove(action);
    }

    /** True while the queued actions are being run. */
    public boolean isBusy() {
        return busy;
    }

    /** Runs every queued action now. */
    public void flush() {
        busy = true;
        try {
            new ActionRunner(this).run();
        } finally {
            busy = false;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            for (Listener listener : new ArrayList<>(listeners)) listener.onStarted();
            for (QueuedAction action : new ArrayList<>(actions)) action.reset();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppContextHolder.getInstance().setContext(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            for (Listener listener : new ArrayList<>(listeners)) listener.onFinished();
            for (QueuedAction action : new ArrayList<>(actions)) action.unregisterFeatures();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (AppContextHolder.getInstance().contextWrapper.getBaseContext() == activity) {
            AppContextHolder.getInstance().setContext(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
