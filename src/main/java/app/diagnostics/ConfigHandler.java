package app.diagnostics;

/**
 * Applies a new configuration once the resource it was requested for is at hand.
 */
public class ConfigHandler {

    public RequestParams request;
    public Configuration pending;
    public boolean fetching;

    /** The configuration can be applied now: it is the one this request was made for. */
    public boolean isApplicable(Configuration configuration) {
        pending = configuration;
        return configuration != null && request != null && request.key.equals(configuration.id);
    }

    public void apply() {
        if (pending != null) WebViewPool.getInstance().config = pending;
    }

    public void finish() {
        request = null;
        pending = null;
    }

    public void update(boolean fetching) {
        this.fetching = fetching;
    }
}
