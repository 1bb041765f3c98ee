package app.diagnostics;

/**
 * Owns the handler that applies a new configuration.
 */
public class Tracker {

    public final ConfigHandler configHandler = new ConfigHandler();
}
