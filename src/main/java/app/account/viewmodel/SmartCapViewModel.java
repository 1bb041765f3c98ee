/*
 * Loads the mobile usage cap for the selected account and publishes it through LiveData. The
 * LiveData values are the card presentation, the raw cap value and the shared account state.
 * loadSmartCap decides between a cached SmartCap and a new network request, and both paths end in
 * onSmartCap. onSmartCap picks the mobile cap, updates analytics user properties and moves the
 * state to content or error.
 */
package app.account.viewmodel;

import app.analytics.AnalyticsTracker;
import app.cydevio.ui.CommonUtils;
import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.callbacks.SmartCapCallback;
import app.accounts.AccountManager;
import app.dashboard.SmartCapUsagePresentation;
import app.dialog.Log;
import app.network.endpoint.Endpoint;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.network.request.VolleyRequestHandler;
import app.ui.base.AccountState;
import app.ui.base.AccountStateViewModel;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.smartcap.SmartCap;
import net.belbefen.plusnetmobile.network.datamodels.smartcap.UsageCap;

public class SmartCapViewModel extends AccountStateViewModel implements SmartCapCallback {
    public MutableLiveData<SmartCapUsagePresentation> cardState;
    public MutableLiveData<String> currentSmartCap;

    /**
     * Created once per view model and reused on every load, so its tag stays stable.
     * cancelRequests can then find earlier requests from this loader.
     */
    public AccountUpdateCallback smartCapLoader;
    
    public SmartCapViewModel() {
        super();
        
        this.cardState = new MutableLiveData<>();
        this.currentSmartCap = new MutableLiveData<>();

        smartCapLoader = new AccountUpdateCallback(this, "SMART_CAP");
    }

    @Override
    public void onSmartCap(Endpoint endpoint, SmartCap smartCap) {
        Log.logInfo("k", "setting loading to false");
        // Content is signalled before the caps are checked. If no mobile cap is found, the ERROR
        // set below replaces SHOW_CONTENT within the same call.
        state.setValue(AccountState.SHOW_CONTENT);
        UsageCap mobileData = null;
        // Takes the first cap whose subscription type equals "mobile", ignoring case, so "Mobile"
        // also matches. Caps of any other type are skipped. An empty list leaves mobileData null.
        for(UsageCap cap : smartCap.getUsageCaps()) {
            if(cap.getSubscriptionType().equalsIgnoreCase("mobile")) {
                mobileData = cap;
                break;
            }
        }
        if(mobileData != null) {
            // Published as the plain string form of the cap value, without currency formatting.
            // Only the analytics properties below are formatted as GBP.
            String price = String.valueOf(mobileData.getValue());

            currentSmartCap.setValue(price);

            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.setUserProperty("usageCapMobileTotal", CommonUtils.formatCurrencyGbp(mobileData.getValue()));
            tracker.setUserProperty("usageCapMobileUsed", mobileData.getUsedForUI());
            tracker.setUserProperty("usageCapMobileRemaining", CommonUtils.formatCurrencyGbp(mobileData.getRemaining()));

            // The presentation gets both the chosen cap and the whole SmartCap response.
            cardState.setValue(new SmartCapUsagePresentation(mobileData, smartCap));
        }
        else {
            state.setValue(AccountState.ERROR);
        }
    }

    public void loadSmartCap(boolean showLoading, boolean useCache) {
        // With no authenticated account, only DEAUTHENTICATED is set. No cache lookup or request
        // is made.
        if (!AccountManager.selectedAccount.isAuthenticated()) {
            state.setValue(AccountState.DEAUTHENTICATED);
        }
        else {
            Log.logInfo("k", "Calling get smart cap details");

            // When showLoading is false, the state keeps its current value until the response
            // arrives. This suits a silent refresh.
            if(showLoading) {
                state.setValue(AccountState.LOADING);
            }

            String accountKey = AccountManager.selectedAccount.getAccountKey();
            String smartCapUrl = "https://api.carrier.example"
                    + "/carrier/v1/customers/{{id}}/usage-caps".replace("{{id}}", accountKey)
                    + "?type=sim";

            AccountUpdateCallback loader = this.smartCapLoader;
            Endpoint endpoint = Endpoint.GET_SMART_CAP;
            // Built from the loader tag and the endpoint name, this key identifies this kind of
            // request for cancellation.
            String requestKey = loader.tag + "_" + endpoint;

            // Serve a still-valid cached response when the caller allows it
            CacheEntry cached = ResponseCache.instance.entries.get(smartCapUrl);
            // The cache is keyed by the full URL, so each account has its own entry. All four
            // checks must pass. useCache=false forces a network call even when a fresh SmartCap is
            // stored.
            if (cached != null && cached.value instanceof SmartCap && CommonUtils.isCacheValid(cached.timestamp) && useCache) {
                Log.logInfo("u", "Reading from cache " + endpoint);
                ((SmartCapCallback) loader.listener).onSmartCap(endpoint, (SmartCap) cached.value);
            }
            else {
                Log.logInfo("u", "Creating new request " + endpoint);
                // Any in-flight request with the same tag and key is cancelled before the new one
                // is created, so an older response cannot arrive after a newer one.
                VolleyRequestHandler.getInstance().cancelRequests(loader.tag, requestKey);
                VolleyRequestHandler.getInstance()
                        .<SmartCap>createFunctionalRequest(0, smartCapUrl, loader::onResponse, loader, loader, null,
                                requestKey, endpoint, SmartCap.class, accountKey);
            }
        }
    }

    @Override
    public void onCapStatus(int status) {
    }
}
