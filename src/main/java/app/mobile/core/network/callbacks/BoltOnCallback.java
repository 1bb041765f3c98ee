package app.mobile.core.network.callbacks;

import java.lang.reflect.Type;

import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.callbacks.UsageDetailsCallback;
import app.cydevio.ui.CommonUtils;
import app.dialog.Log;
import app.network.endpoint.Endpoint;
import app.network.request.ApiCallRequest;
import app.network.request.VolleyRequestHandler;
import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent.BoltOnCurrents;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;
import network.client.NetworkCall;

/**
 * The request callback of the bolt-on screens: the usage summary (for the number and the plan's
 * bundles), then the account's current bolt-ons.
 */
public class BoltOnCallback extends ApiCallback<UsageDetailsCallback> {

    public BoltOnCallback(UsageDetailsCallback listener, String tag) {
        super(listener, tag);
    }

    public void fetchUsage(Endpoint endpoint, String url, boolean useCache, String accountKey) {
        fetch(endpoint, url, useCache, accountKey, Usage.class);
    }

    public void fetchCydeVio(Endpoint endpoint, String url, boolean useCache, String accountKey) {
        fetch(endpoint, url, useCache, accountKey, BoltOnCurrents.class);
    }

    /** A still-valid cached answer is given at once when the cache may be used; otherwise it is requested. */
    private void fetch(Endpoint endpoint, String url, boolean useCache, String accountKey, Class<?> type) {
        String requestKey = tag + "_" + endpoint;
        CacheEntry entry = ResponseCache.instance.entries.get(url);
        if (entry != null && type.isInstance(entry.value) && CommonUtils.isCacheValid(entry.timestamp) && useCache) {
            Log.logInfo("x", "Reading from cache " + endpoint);
            deliver(entry.value, endpoint, accountKey);
        } else {
            Log.logInfo("x", "Creating new request " + endpoint);
            VolleyRequestHandler.getInstance().cancelRequests(tag, requestKey);
            VolleyRequestHandler.getInstance().createFunctionalRequest(0, url, this::handleResponse, this, this, null,
                    requestKey, endpoint, (Type) type, accountKey);
        }
    }

    public void handleResponse(Object response, NetworkCall call, Endpoint endpoint, int code) {
        cache(call, response);
        deliver(response, endpoint, ((ApiCallRequest) call).accountNumber);
    }

    private void deliver(Object response, Endpoint endpoint, String accountKey) {
        if (response instanceof Usage) {
            listener.onUsage(endpoint, (Usage) response, accountKey);
        } else {
            listener.onCydeVio(endpoint, (BoltOnCurrents) response, accountKey);
        }
    }
}
