package app.callbacks.impl;

import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.callbacks.BillSummaryCallback;
import app.callbacks.BillsCallback;
import app.callbacks.ErrorCallback;
import app.cydevio.ui.CommonUtils;
import app.dialog.Log;
import app.mobile.core.network.callbacks.ApiCallback;
import app.network.endpoint.Endpoint;
import app.network.request.ApiCallRequest;
import app.network.request.VolleyRequestHandler;

import net.belbefen.plusnetmobile.network.datamodels.bills.BillSummary;
import net.belbefen.plusnetmobile.network.datamodels.bills.Bills;
import network.client.NetworkCall;

/**
 * The request callback of the bills screens: the bills list for the landing (BillsCallback) or for
 * the overview that looks up the latest bill (BillSummaryCallback), and one bill's summary.
 */
public class BillHistoryController extends ApiCallback<ErrorCallback> {

    public BillHistoryController(ErrorCallback listener, String tag) {
        super(listener, tag);
    }

    /** A still-valid cached list is answered at once when the cache may be used; otherwise it is requested. */
    public void fetchBills(Endpoint endpoint, String url, boolean useCache, String accountKey) {
        String requestKey = tag + "_" + endpoint;
        CacheEntry entry = ResponseCache.instance.entries.get(url);
        if (entry != null && entry.value instanceof Bills && CommonUtils.isCacheValid(entry.timestamp) && useCache) {
            Log.logInfo("x", "Reading from cache " + endpoint);
            onBills(endpoint, (Bills) entry.value, accountKey);
        } else {
            Log.logInfo("x", "Creating new request " + endpoint);
            VolleyRequestHandler.getInstance().cancelRequests(tag, requestKey);
            VolleyRequestHandler.getInstance().createFunctionalRequest(0, url, this::handleResponse, this, this, null,
                    requestKey, endpoint, Bills.class, accountKey);
        }
    }

    public void handleResponse(Object response, NetworkCall call, Endpoint endpoint, int code) {
        cache(call, response);
        if (response instanceof BillSummary) {
            ((BillSummaryCallback) listener).onBillSummary(endpoint, (BillSummary) response);
        } else {
            onBills(endpoint, (Bills) response, ((ApiCallRequest) call).accountNumber);
        }
    }

    private void onBills(Endpoint endpoint, Bills bills, String accountKey) {
        if (listener instanceof BillsCallback) {
            ((BillsCallback) listener).onBills(endpoint, bills, accountKey);
        } else {
            ((BillSummaryCallback) listener).onBillsLoaded(endpoint, bills);
        }
    }
}
