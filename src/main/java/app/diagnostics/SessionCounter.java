package app.diagnostics;

import java.util.UUID;

public class SessionCounter {

    public long sessionStartTime = -1;

    /**
     * Starts a new session: rotates the session ids and increments the stored session counter
     */
    public void startSession() {
        final PreferenceStore.Keys previousSessionIdKey = PreferenceStore.Keys.PREVIOUS_SESSION_ID;

        final PreferenceStore.Keys sessionIdKey = PreferenceStore.Keys.SESSION_ID;
        // The current id moves to the previous-id slot before a new one is written. After this
        // call the previous id holds the last session's id, or null on the first start.
        final String oldId = PreferenceStore.get().getString(sessionIdKey, null);
        PreferenceStore.get().put(previousSessionIdKey, oldId);

        String newId = UUID.randomUUID().toString();
        PreferenceStore.get().put(sessionIdKey, newId);

        // If the store is not ready, the count starts from 0, so the value kept as pending is 1.
        int count = 0;
        if (PreferenceStore.get().isReady()) {
            count = PreferenceStore.preferences.getInt("e", 0);
        }
        count++;

        final PreferenceStore store = PreferenceStore.get();
        final PreferenceStore.Keys sessionCounterKey = PreferenceStore.Keys.SESSION_COUNTER;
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
        if (PreferenceStore.get().isReady()) {
            count = PreferenceStore.preferences.getInt("e", 0);
        }
        Config.getInstance().sessionCount.setValue(count);

        String id = PreferenceStore.get().getString(PreferenceStore.Keys.SESSION_ID, null);
        Config.getInstance().sessionId.setValue(id);
    }
}
