package app.diagnostics;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The custom parameters set so far, in the order they were first set.
 */
public class CustomParameterStore {

    public static CustomParameterStore instance;

    public final ArrayList<CustomParameter> parameters = new ArrayList<>();

    public static CustomParameterStore getInstance() {
        if (instance == null) {
            instance = new CustomParameterStore();
        }
        return instance;
    }

    /** Writes the parameters to storage once the SDK is initialised; before that they stay here. */
    public void commit(boolean persist) {
        if (persist) {
            PreferenceStore.getInstance().putString(PreferenceStore.Key.CUSTOM_PARAMETERS, toJson());
        }
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (CustomParameter parameter : parameters) {
                json.put(parameter.name, parameter.value);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return json.toString();
    }
}
