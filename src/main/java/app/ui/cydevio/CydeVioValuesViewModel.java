/*
 * Loads data for the bolt-on values screen in two chained requests and publishes an expiry-date
 * subheading. refreshUsageSummary checks authentication, records the refresh flag and the config,
 * and requests the usage summary. onUsage keeps the usage and uses its msisdn to request the
 * current bolt-ons. onCydeVio combines those bolt-ons with the stored usage. refreshUsageSummary
 * has to run first, because both callbacks depend on the fields it and onUsage set.
 */
package app.ui.cydevio;

import app.accounts.AccountManager;
import app.callbacks.UsageDetailsCallback;
import app.dashboard.ActiveCydeVioViewModel;
import app.dialog.Log;
import app.mobile.core.network.callbacks.BoltOnCallback;
import app.network.endpoint.Endpoint;
import app.config.ConfigManager;
import app.ui.base.AccountState;
import app.ui.base.AccountStateViewModel;

import java.util.List;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent.BoltOnCurrents;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;

public class CydeVioValuesViewModel extends AccountStateViewModel implements UsageDetailsCallback {

    public MutableLiveData<List> cydeVioList = new MutableLiveData<>();
    public MutableLiveData<String> screenTitle = new MutableLiveData<>();
    public MutableLiveData<String> cydeVioExpiryDate = new MutableLiveData<>();
    public BoltOnCallback ioManager;
    public Usage usage;
    public boolean refreshing;
    public ConfigModel configModel;

    public CydeVioValuesViewModel() {
        Log.logInfo("CydeVioValuesViewModel", "Setting IO manager");
        this.ioManager = new BoltOnCallback(this, "BOLT_ON_VALUES");

    }

    /**
     * configModel is only assigned in refreshUsageSummary, so that must have run before this callback
     * reads it.
     */
    @Override
    public void onCydeVio(Endpoint endpoint, BoltOnCurrents items, String accountKey) {
        // Replies for an account that is no longer the selected one are dropped, so a late
        // response after an account switch leaves the current screen untouched.
        if (!AccountManager.selectedAccount.getAccountKey().equals(accountKey)) {
            return;
        }
        state.setValue(AccountState.SHOW_CONTENT);
        ActiveCydeVioViewModel model = new ActiveCydeVioViewModel(items, usage);
        // The expiry date from the combined model replaces the configured date token inside the
        // subheader text, and the result is posted to observers.
        cydeVioExpiryDate.setValue(configModel.getConfigString("bolt_ons_picker_choose_bolt_on_subheader").replace(configModel.getConfigToken("date"), model.expiryDate));
    }

    /**
     * usage is stored before the bolt-on request because onCydeVio reads it. The refreshing flag
     * set in refreshUsageSummary is passed on to this request.
     */
    @Override
    public void onUsage(Endpoint endpoint, Usage usage, String accountKey) {
        // A usage without a customer or key identifiers throws here, before the field is updated
        // and before the bolt-on request is made.
        String msisdn = usage.getCustomer().getKeyIdentifiers().getMsisdn();
        this.usage = usage;

        // The account key fills {{id}} and the msisdn fills {{currentid}} in the add-ons path.
        String url = new StringBuilder()
                .append("https://api.carrier.example")
                .append("/carrier/v1/customers/{{id}}/mobile-subscriptions/{{currentid}}/add-ons"
                        .replace("{{id}}", accountKey)
                        .replace("{{currentid}}", msisdn)
                ).toString();
        ioManager.fetchCydeVio(Endpoint.CURRENT_BOLT_ONS, url, refreshing, accountKey);
    }

    public void refreshUsageSummary(boolean showLoading, boolean isUserInitiated) {
        if (AccountManager.selectedAccount.isAuthenticated()) {
            Log.logInfo("CydeVioValuesViewModel", "Calling get usage summary");
            // The flag is kept in a field so that onUsage can pass the same value to the second
            // request.
            refreshing = isUserInitiated;
            // The config is read again on each refresh, so onCydeVio formats the subheader with
            // the current strings.
            configModel = ConfigManager.getInstance().getConfig();
            if (showLoading) {
                state.setValue(AccountState.LOADING);
            }
            String accountKey = AccountManager.selectedAccount.getAccountKey();
            String url = new StringBuilder()
                    .append("https://api.carrier.example")
                    .append("/carrier/v1/customers/{{id}}/usage-summary"
                            .replace("{{id}}", accountKey)
                    ).toString();
            ioManager.fetchUsage(Endpoint.USAGE_SUMMARY, url, isUserInitiated, accountKey);
        } else {
            // Unauthenticated accounts make no request.
            state.setValue(AccountState.DEAUTHENTICATED);
        }
    }

}
