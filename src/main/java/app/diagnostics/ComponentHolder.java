/*
 * Shared holder with two public mutable service fields; getInstance creates the instance on first
 * call and returns it afterwards.
 */
package app.diagnostics;

public class ComponentHolder {
    public static ComponentHolder getInstance() {
        if (instance == null) {
            instance = new ComponentHolder();
        }
        return instance;
    }

    public static ComponentHolder instance = null;

    public ComponentHolder() {
    }

    public PropertyId primaryService;
    public AccessToken secondaryService;
}
