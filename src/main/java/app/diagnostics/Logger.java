package app.diagnostics;

import android.util.Log;

/**
 * The SDK's log: each level writes the line under one tag.
 */
public final class Logger {

    public static final String TAG = "FeedbackSDK";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
