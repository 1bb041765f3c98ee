package app.mobile.core.network.callbacks;

import app.callbacks.UsageLoadCallback;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;
import network.client.NetworkCall;

/**
 * The request callback of Home: the usage summary, and the token revoke of its log-out link.
 */
public class UsageCacheCallback extends ApiCallback<UsageLoadCallback> {

    public UsageCacheCallback(UsageLoadCallback listener, String tag) {
        super(listener, tag);
    }

    public void onUsageLoaded(String accountNumber, Usage usage, NetworkCall call, Endpoint endpoint, int code) {
        cache(call, usage);
        listener.onUsageLoaded(endpoint, usage, accountNumber);
    }

    /** The token is revoked: the listener logs out. */
    public void onTokenRevoked(String body, NetworkCall call, Endpoint endpoint, int code) {
        listener.onStart();
    }
}
