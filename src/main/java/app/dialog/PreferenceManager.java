/*
 * Thin wrapper over one SharedPreferences and its editor, both held in static fields that must be
 * assigned before getInstance is first called. getInstance then hands out one shared instance.
 * Writes commit synchronously, and reads return the given default when a key is absent.
 */
package app.dialog;

import android.content.SharedPreferences;

/**
 * Wrapper class for SharedPreferences, this acts as DB for storing values
 */

public class PreferenceManager {

    public static PreferenceManager instance;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes before returning; its success flag is ignored.
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Throws IllegalStateException until both prefs and editor are set. It is synchronized so that
     * concurrent first calls create only one instance.
     */
    public synchronized static PreferenceManager getInstance() {
        if (prefs == null || editor == null) {
            throw new IllegalStateException("PreferenceManager : Members are not initialised!!! ");
        }
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }
}
