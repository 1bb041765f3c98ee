package app.diagnostics;

/**
 * The event settings of the configuration in use; empty until a configuration arrives.
 */
public class ConfigHolder {

    public RemoteConfig config;
}
