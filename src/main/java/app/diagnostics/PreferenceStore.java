package app.diagnostics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The SDK's stored values. Until init gives it a context, writes are kept as pending values (which
 * init writes through) and reads see those pending values or the default.
 */
public class PreferenceStore {

    public enum Key {
        API_TOKEN,
        ACCESS_TOKEN,
        UUID,
        DEVICE_ID,
        SESSION_ID,
        PREVIOUS_SESSION_ID,
        SESSION_COUNTER,
        LOCAL_CONFIGURATION_TIMESTAMP,
        LAST_SDK_VERSION,
        LAST_OS_VERSION,
        LAST_LOCALE,
        IS_SDK_KILLED,
        SHOULD_CHECK_OS,
        SDK_KILL_TIMESTAMP,
        SDK_RECOVER_TIMESTAMP,
        CUSTOM_PARAMETERS
    }

    public static PreferenceStore instance;
    public static SharedPreferences preferences;

    public final HashMap<Key, Object> pendingValues = new HashMap<>();

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("feedback_sdk", Context.MODE_PRIVATE);
    }

    public boolean isReady() {
        return preferences != null;
    }

    public boolean hasPendingValues() {
        return !pendingValues.isEmpty();
    }

    public String getString(Key key, String defaultValue) {
        return (String) read(key, defaultValue);
    }

    public boolean getBoolean(Key key, boolean defaultValue) {
        return (Boolean) read(key, defaultValue);
    }

    public long getLong(Key key, long defaultValue) {
        return ((Number) read(key, defaultValue)).longValue();
    }

    public void putString(Key key, String value) {
        if (isReady()) preferences.edit().putString(key.name(), value).commit();
        else pendingValues.put(key, value);
    }

    public void putBoolean(Key key, Boolean value) {
        if (isReady()) preferences.edit().putBoolean(key.name(), value).commit();
        else pendingValues.put(key, value);
    }

    public void putLong(Key key, long value) {
        if (isReady()) preferences.edit().putLong(key.name(), value).commit();
        else pendingValues.put(key, value);
    }

    public final Object read(Key key, Object defaultValue) {
        Object value = isReady() ? preferences.getAll().get(key.name()) : pendingValues.get(key);
        return value != null ? value : defaultValue;
    }
}
