package app.diagnostics;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;

public class ConfigStorage {

    /**
     * 86,400,000 ms per day times 7 gives 604,800,000 ms.
     */
    public static final Long ONE_WEEK_MILLIS = 86_400_000L * 7L;

    /**
     * Delete the cached configuration timestamp and file, also the UUID if specified
     *
     * @param clearUUID whether the stored UUID is cleared as well
     * @return the result of the file deletion, or null if it was not attempted
     */
    public static Pair<String, Boolean> clearLocal(boolean clearUUID) {
        Logger.info("Deleting local configuration storage, timestamp, delete uuid = " + clearUUID);

        if (clearUUID) {
            PreferenceStore.getInstance().putString(PreferenceStore.Key.UUID, null);
        }

        // The timestamp is reset to 0 even when the file deletion below is skipped.
        PreferenceStore.getInstance().putLong(PreferenceStore.Key.LOCAL_CONFIGURATION_TIMESTAMP, 0L);

        Pair<String, Boolean> filePathOpResult = null;

        // Deletion holds the SdkUtils class lock, so other code locking that class
        // cannot run at the same time.
        synchronized (SdkUtils.class) {
            if (!TextUtils.isEmpty("configuration")) {
                filePathOpResult = SdkUtils.deleteRecursively(new File(SdkUtils.sdkPath("configuration")));
            }
        }
        return filePathOpResult;
    }

    public static Pair<String, Boolean> clearConfiguration() {
        return clearLocal(true);
    }

    public static File getConfigurationFile() {
        final File configDir = SdkUtils.sdkDir("configuration");
        // A missing directory, a non-directory or an empty listing gives null. Otherwise the first
        // entry listFiles returns is used, and that order is not specified.
        return configDir != null && configDir.isDirectory() && configDir.listFiles() != null && configDir.listFiles().length > 0
                ? configDir.listFiles()[0]
                : null;
    }
}
