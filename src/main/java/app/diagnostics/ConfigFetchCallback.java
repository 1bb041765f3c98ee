package app.diagnostics;

/**
 * Applies the configuration once the resource fetched for it has arrived.
 */
public class ConfigFetchCallback implements TaskManager.Listener {

    public final ConfigHandler handler;
    public final Configuration configuration;

    public ConfigFetchCallback(ConfigHandler handler, Configuration configuration) {
        this.handler = handler;
        this.configuration = configuration;
    }

    @Override
    public void onSuccess(Object result) {
        handler.pending = configuration;
        handler.apply();
        handler.finish();
    }

    @Override
    public void onFailure() {
        handler.finish();
    }
}
