package app.network.helpers;

import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.callbacks.GalsaNoCallback;
import app.cydevio.ui.CommonUtils;
import app.dialog.Log;
import app.mobile.core.network.callbacks.ApiCallback;
import app.network.endpoint.Endpoint;
import app.network.request.VolleyRequestHandler;
import com.android.volley.Request;
import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNo;
import network.client.NetworkCall;

/**
 * The request callback of itemised usage: one page of usage events per call.
 */
public class GalsaNoRequest extends ApiCallback<GalsaNoCallback> {

    public GalsaNoRequest(GalsaNoCallback listener, String tag) {
        super(listener, tag);
    }

    /** A still-valid cached page is given at once when the cache may be used; otherwise it is requested. */
    public void fetchGalsaNo(Endpoint endpoint, String url, boolean useCache, String accountKey) {
        String requestKey = tag + "_" + endpoint;
        CacheEntry entry = ResponseCache.instance.entries.get(url);
        if (entry != null && entry.value instanceof GalsaNo && CommonUtils.isCacheValid(entry.timestamp) && useCache) {
            Log.logInfo("GalsaNoRequest", "Reading from cache " + endpoint);
            listener.onGalsaNo(endpoint, (GalsaNo) entry.value);
        } else {
            Log.logInfo("GalsaNoRequest", "Creating new request " + endpoint);
            VolleyRequestHandler.getInstance().cancelRequests(tag, requestKey);
            VolleyRequestHandler.getInstance().createFunctionalRequest(Request.Method.GET, url,
                    (GalsaNo galsaNo, NetworkCall call, Endpoint requestEndpoint, int code) -> onGalsaNo(galsaNo, call, requestEndpoint),
                    this, this, null, requestKey, endpoint, GalsaNo.class, accountKey);
        }
    }

    public void onGalsaNo(GalsaNo galsaNo, NetworkCall call, Endpoint endpoint) {
        cache(call, galsaNo);
        listener.onGalsaNo(endpoint, galsaNo);
    }
}
