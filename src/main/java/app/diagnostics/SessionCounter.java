package app.diagnostics;

import java.util.UUID;

public class SessionCounter {

    public static SessionCounter instance;

    public long sessionStartTime = -1;

    public static SessionCounter getInstance() {
        if (instance == null) {
            instance = new SessionCounter();
        }
        return instance;
    }

    /** Records a finished session's times; an unsuccessful report leaves the record as it was. */
    public void report(boolean success, long endTime, long startTime) {
        if (success) {
            sessionStartTime = startTime;
            Logger.debug("Session lasted " + (endTime - startTime) + " ms");
        }
    }

    /**
     * Starts a new session: rotates the session ids and increments the stored session counter
     */
    public void startSession() {
        final PreferenceStore.Key previousSessionIdKey = PreferenceStore.Key.PREVIOUS_SESSION_ID;

        final PreferenceStore.Key sessionIdKey = PreferenceStore.Key.SESSION_ID;
        // The current id moves to the previous-id slot before a new one is written. After this
        // call the previous id holds the last session's id, or null on the first start.
        final String oldId = PreferenceStore.getInstance().getString(sessionIdKey, null);
        PreferenceStore.getInstance().putString(previousSessionIdKey, oldId);

        String newId = UUID.randomUUID().toString();
        PreferenceStore.getInstance().putString(sessionIdKey, newId);

        // If the store is not ready, the count starts from 0, so the value kept as pending is 1.
        int count = 0;
        if (PreferenceStore.getInstance().isReady()) {
            count = PreferenceStore.preferences.getInt("e", 0);
        }
        count++;

        final PreferenceStore store = PreferenceStore.getInstance();
        final PreferenceStore.Key sessionCounterKey = PreferenceStore.Key.SESSION_COUNTER;
        if (store.isReady()) {
            PreferenceStore.preferences.edit().putInt("e", count).commit();
        } else {
            // preferences not available yet, keep the value until they are
            store.pendingValues.put(sessionCounterKey, count);
        }
    }

    /** Ensures the config contains the identifiers for the current session */
    public void reportIdentifiers() {
        // If the store is not ready this reports 0 rather than any pending count.
        int count = 0;
        if (PreferenceStore.getInstance().isReady()) {
            count = PreferenceStore.preferences.getInt("e", 0);
        }
        Config.getInstance().sessionCount.setValue(count);

        String id = PreferenceStore.getInstance().getString(PreferenceStore.Key.SESSION_ID, null);
        Config.getInstance().sessionId.setValue(id);
    }
}
