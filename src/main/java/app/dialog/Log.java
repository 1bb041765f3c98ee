/*
 * Holds logging settings, the names of two log files and their directory, and deletes those files.
 * The level-specific methods take a class name, a message and, for some levels, an exception.
 */
package app.dialog;

import android.os.Environment;

import app.AppConfig;

import java.io.File;

@SuppressWarnings("unused")
public class Log {
    public final static String TAG = Log.class.getSimpleName();
    /**
     * Copied from AppConfig once, at class load; later changes to AppConfig.debugLogging are not
     * seen here.
     */
    public static boolean debugEnabled = AppConfig.debugLogging;
    public static final String LOG_FILE = "sampleco_logs.txt";
    public static final String SECOND_LOG_FILE = "sampleco_logs_2.txt";
    /**
     * Built at class load from the external storage path and ends in a slash, as deleteLogs
     * expects.
     */
    public static String LOG_DIRECTORY = Environment.getExternalStorageDirectory() + "/Sampleco-Logs/";

    /**
     * Deletes both log files from the given directory
     */
    public static void deleteLogs(String logDirectory) {
        // Plain string concatenation, so logDirectory must end with a separator.
        File file = new File(logDirectory + LOG_FILE);
        if (file.exists()) {
            // The boolean result of delete is ignored.
            file.delete();
        }
        File file1 = new File(logDirectory + SECOND_LOG_FILE);
        if (file1.exists()) {
            file1.delete();
        }
    }

    public static void logTrace(String className, String message, Exception e) {
    }

    public static void logVerbose(String className, String message) {
    }

    public static void logDebug(String className, String message) {
    }

    public static void logInfo(String className, String message) {
    }

    public static void logWarning(String className, String message, Exception e) {
    }

    public static void logError(String className, String message, Exception e) {
    }
}
