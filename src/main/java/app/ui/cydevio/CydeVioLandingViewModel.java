package app.ui.cydevio;

import app.accounts.AccountManager;
import app.callbacks.UsageDetailsCallback;
import app.dashboard.ActiveCydeVioViewModel;
import app.dialog.Log;
import app.mobile.core.network.callbacks.BoltOnCallback;
import app.network.endpoint.Endpoint;
import app.ui.base.AccountState;
import app.ui.base.AccountStateViewModel;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent.BoltOnCurrents;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;

/**
 * Loads usage first, then the current bolt-ons for the same account, and pairs both into one
 * ActiveCydeVioViewModel.
 */
public class CydeVioLandingViewModel extends AccountStateViewModel implements UsageDetailsCallback {

    public MutableLiveData<ActiveCydeVioViewModel> cydeVioData = new MutableLiveData<>();
    public BoltOnCallback ioManager;
    public Usage usage;
    public boolean loading;

    public CydeVioLandingViewModel() {
        Log.logInfo("CydeVioLandingViewModel", "Setting IO manager");
        this.ioManager = new BoltOnCallback(this, "CYDEVIO");
    }

    /**
     * Stores usage before the bolt-on request because onCydeVio builds its model from this field.
     * The usage must carry a customer with key identifiers.
     */
    @Override
    public void onUsage(Endpoint endpoint, Usage usage, String accountKey) {
        String msisdn = usage.getCustomer().getKeyIdentifiers().getMsisdn();
        this.usage = usage;
        // Example: account key A1 and MSISDN M2 give
        // /carrier/v1/customers/A1/mobile-subscriptions/M2/add-ons.
        String url = new StringBuilder()
                .append("https://api.carrier.example")
                .append("/carrier/v1/customers/{{id}}/mobile-subscriptions/{{currentid}}/add-ons"
                        .replace("{{id}}", accountKey)
                        .replace("{{currentid}}", msisdn)
                ).toString();
        ioManager.fetchCydeVio(Endpoint.CURRENT_BOLT_ONS, url, loading, accountKey);
    }

    /**
     * Loads the usage summary; onUsage then loads the current bolt-ons with the same cache flag,
     * kept in loading. An unauthenticated account only gets DEAUTHENTICATED.
     */
    public void loadCydevioData(boolean showLoading, boolean useCache) {
        if (AccountManager.selectedAccount.isAuthenticated()) {
            loading = useCache;
            if (showLoading) {
                state.setValue(AccountState.LOADING);
            }
            String accountKey = AccountManager.selectedAccount.getAccountKey();
            String url = "https://api.carrier.example" + "/carrier/v1/customers/{{id}}/usage-summary".replace("{{id}}", accountKey);
            ioManager.fetchUsage(Endpoint.USAGE_SUMMARY, url, useCache, accountKey);
        } else {
            state.setValue(AccountState.DEAUTHENTICATED);
        }
    }

    @Override
    public void onCydeVio(Endpoint endpoint, BoltOnCurrents items, String accountKey) {
        // Replies for any account other than the selected one are dropped, so a late reply cannot
        // overwrite the current account's bolt-ons. The key match ignores case.
        if(accountKey.equalsIgnoreCase(AccountManager.selectedAccount.getAccountKey())) {
            state.setValue(AccountState.SHOW_CONTENT);
            cydeVioData.setValue(new ActiveCydeVioViewModel(items, usage));
        }
    }

}
