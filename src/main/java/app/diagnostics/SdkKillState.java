/*
 * Reads the stored SDK kill flag, which is false when unset, and resets it together with the kill
 * and recover timestamps to zero.
 */
package app.diagnostics;

public class SdkKillState {

    public boolean isSdkKilled() {
        return PreferenceStore.getInstance().getBoolean(PreferenceStore.Key.IS_SDK_KILLED, false);
    }

    public void resetKillState() {
        PreferenceStore.getInstance().putBoolean(PreferenceStore.Key.IS_SDK_KILLED, false);
        PreferenceStore.getInstance().putLong(PreferenceStore.Key.SDK_RECOVER_TIMESTAMP, 0L);
        PreferenceStore.getInstance().putLong(PreferenceStore.Key.SDK_KILL_TIMESTAMP, 0L);
    }
}
