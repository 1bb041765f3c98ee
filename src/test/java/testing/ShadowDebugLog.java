package testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.dialog.Log;

/**
 * The app's log as a debug build writes it: the release build's app.dialog.Log drops every line,
 * so a test that reads what the app logged (ShadowLog.getLogsForTag(className)) uses
 * {@code @Config(shadows = ShadowDebugLog.class)}, and logInfo goes to android.util.Log.
 */
@Implements(value = Log.class, isInAndroidSdk = false)
public class ShadowDebugLog {
    @Implementation
    protected static void logInfo(String className, String message) {
        android.util.Log.i(className, message);
    }
}
