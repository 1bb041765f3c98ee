/*
 * Task that writes a configuration string to a file named after the current time, records that
 * time in PreferenceStore and can first clear the stored UUID.
 */
package app.diagnostics;


import java.util.Locale;

public final class LocalConfigSaveTask extends SdkTask {

    public final boolean clearUuid;
    public final String configuration;

    public LocalConfigSaveTask(boolean clearUuid, String configuration) {
        this.clearUuid = clearUuid;
        this.configuration = configuration;
    }

    @Override
    public void execute() {

        Logger.info("Saving local configuration storage, timestamp, clear uuid = " + clearUuid);

        long ts = System.currentTimeMillis();

        // Example: ts 42 gives the file key "configuration/42"; Locale.US keeps the digits ASCII.
        String key = String.format(Locale.US, "%s/%d", "configuration", ts);
        PreferenceStore storage = PreferenceStore.getInstance();

        storage.putLong(PreferenceStore.Key.LOCAL_CONFIGURATION_TIMESTAMP, ts);

        if (clearUuid) {
            // Storing null under UUID is how the saved id is cleared when clearUuid is true.
            storage.putString(PreferenceStore.Key.UUID, null);
        }

        SdkUtils.writeFile(key, configuration);
    }
}
