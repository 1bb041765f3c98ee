package app.diagnostics;

/**
 * What made a form show. CODE is a form the app asked for through showForm.
 */
public enum TriggerType {
    CODE
}
