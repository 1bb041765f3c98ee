package app.diagnostics;

/**
 * How long an event or collected value lives: for the session, the application run or for good.
 */
public enum EventScope {
    Session,
    Application,
    Forever
}
