/*
 * Loads one bill's summary for the selected account and publishes it as LiveData, choosing between
 * a cached copy and a network request. loadBillSummary is the entry point. Without a bill ID it
 * first fetches the bill list, and when that list arrives onBillsLoaded takes the first bill and
 * calls loadBillSummary again with the flags saved from the first call. onBillSummary receives the
 * summary, switches the state to showing content and posts a BillBreakdownViewModel.
 */
package app.bills.viewmodel;

import app.accounts.AccountManager;
import app.cydevio.ui.CommonUtils;
import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.callbacks.BillSummaryCallback;
import app.callbacks.impl.BillHistoryController;
import app.dashboard.BillBreakdownViewModel;
import app.dialog.Log;
import app.network.endpoint.Endpoint;
import app.network.request.VolleyRequestHandler;
import app.ui.base.AccountState;
import app.ui.base.AccountStateViewModel;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.bills.BillSummary;
import net.belbefen.plusnetmobile.network.datamodels.bills.Bills;

public class BillsSummaryViewModel extends AccountStateViewModel implements BillSummaryCallback {
    
    public BillHistoryController ioManager;
    public String billId;
    /**
     * Saved by loadBillSummary so that the second pass started from onBillsLoaded reuses the
     * caller's choices.
     */
    public boolean useCache, showLoading;
    public MutableLiveData<BillBreakdownViewModel> summary = new MutableLiveData<>();

    public BillsSummaryViewModel() {
        super();
        Log.logInfo("BillsSummaryViewModel", "Setting IO manager");
        ioManager = new BillHistoryController(this, "BILLS_SUMMARY");
    }

    @Override
    public void onBillSummary(Endpoint endpoint, BillSummary billInfo) {
        state.setValue(AccountState.SHOW_CONTENT);
        summary.setValue(new BillBreakdownViewModel(billInfo));
    }

    @Override
    public void onBillsLoaded(Endpoint endpoint, Bills bills) {
        // A null or empty list moves the state to ERROR instead of retrying.
        if (bills != null && !bills.getBills().isEmpty()) {
            // The list is requested sorted by date descending, so index 0 is the latest bill.
            billId = bills.getBills().get(0).getBillId().toString();
            loadBillSummary(billId, showLoading, useCache);
        }else{
            state.setValue(AccountState.ERROR);
        }
    }

    public void loadBillSummary(String billId, boolean showLoading, boolean useCache) {

        // Returns before the flags are saved, so a call made while deauthenticated leaves the
        // earlier values in place.
        if (!AccountManager.selectedAccount.isAuthenticated()) {
            state.setValue(AccountState.DEAUTHENTICATED);
            return;
        }

        this.useCache = useCache;
        this.showLoading = showLoading;

        if(showLoading){
            state.setValue(AccountState.LOADING);
        }

        if (billId != null && !billId.isEmpty()) {
            Log.logInfo("BillsSummaryViewModel", "Got a bill ID! Proceed with call to get bill summary");
            this.billId = billId;
            // Get bill data
            String accountKey = AccountManager.selectedAccount.getAccountKey();
            // The bill ID is trimmed only inside the URL; the stored field keeps the caller's
            // text.
            String url = "https://api.provider.example" + "/service/v1/customers/{{id}}/bills/{{billid}}".replace("{{id}}", accountKey).replace("{{billid}}", billId.trim());

            BillHistoryController controller = this.ioManager;
            Endpoint endpoint = Endpoint.GET_BILL;
            String requestKey = controller.tag + "_" + endpoint;
            // The cache is keyed by the full request URL, so a stored summary is reused only for
            // the same account and bill ID.
            CacheEntry entry = ResponseCache.instance.entries.get(url);
            // Serve a still-valid cached summary when the cache may be used
            if (entry != null && entry.value instanceof BillSummary && CommonUtils.isCacheValid(entry.timestamp) && useCache) {
                Log.logInfo("x", "Reading from cache " + endpoint);
                ((BillSummaryCallback) controller.listener).onBillSummary(endpoint, (BillSummary) entry.value);
            } else {
                Log.logInfo("x", "Creating new request " + endpoint);
                // Pending requests under the same tag and key are cancelled before the new request
                // is created.
                VolleyRequestHandler.getInstance().cancelRequests(controller.tag, requestKey);
                VolleyRequestHandler.getInstance().createFunctionalRequest(0, url,
                        (response, result, requestEndpoint, code) -> controller.handleResponse(response, result,
                        requestEndpoint, code), controller, controller, null, requestKey, endpoint, BillSummary.class, accountKey);
            }
        } else {
            Log.logInfo("BillsSummaryViewModel", "No bill ID - make call for latest bill ID");
            String accountKey = AccountManager.selectedAccount.getAccountKey();
            // Asks for at most 12 bills, newest first, so that onBillsLoaded can pick the latest
            // one.
            String url = "https://api.provider.example" + "/service/v1/customers/{{id}}/bills".replace("{{id}}", accountKey) + "?sort=date&order=desc&pageSize=12";
            ioManager.fetchBills(Endpoint.GET_ALL_BILLS, url, this.useCache, accountKey);
        }
    }

}
