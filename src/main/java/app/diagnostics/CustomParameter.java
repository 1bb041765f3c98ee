package app.diagnostics;

/**
 * A named value the app hands the SDK for its forms: a String, int, long, double, float or boolean.
 */
public class CustomParameter {

    public String name;
    public Object value;

    /** Takes the value when it is one of the supported types; returns whether it did. */
    public boolean setValue(Object value) {
        if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Double
                || value instanceof Float || value instanceof Boolean) {
            this.value = value;
            return true;
        }
        return false;
    }
}
