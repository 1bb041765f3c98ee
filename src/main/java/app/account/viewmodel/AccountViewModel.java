/*
 * Account screen view model that handles account network callbacks through an
 * AccountUpdateCallback tagged ACCOUNT. Customer details for the selected account become an
 * AccountSummary plus analytics user properties. Errors are filtered by account key before
 * reaching the shared handling in AccountStateViewModel, and completion leads to logout.
 */
package app.account.viewmodel;

import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;
import app.callbacks.CustomerCallback;
import app.network.endpoint.Endpoint;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.ui.base.AccountState;
import app.ui.base.AccountStateViewModel;
import app.dashboard.AccountSummary;
import app.dialog.CryptoUtils;
import app.dialog.Log;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.User.Customer;
import net.belbefen.plusnetmobile.network.datamodels.User.CustomerDetails;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;

public class AccountViewModel extends AccountStateViewModel implements CustomerCallback {
    public MutableLiveData<AccountSummary> customer = new MutableLiveData<>();
    public MutableLiveData<Boolean> logoutLoading = new MutableLiveData<>();
    public MutableLiveData<Integer> contentVisibility = new MutableLiveData<>();

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public MutableLiveData<Boolean> deauthenticated = new MutableLiveData<>();
    /**
     * Built in the constructor from this view model and the tag ACCOUNT.
     */
    public AccountUpdateCallback ioManager;

    public AccountViewModel() {
        Log.logInfo("AccountViewModel", "Setting IO manager");
        this.ioManager = new AccountUpdateCallback(this, "ACCOUNT");
    }

    /**
     * Every onComplete delivered to this view model calls logout.
     */
    @Override
    public void onComplete() {
        logout();
    }

    /**
     * Errors for the selected account always reach super; if the failed call was REVOKE_TOKEN,
     * logoutLoading is cleared first. For any other account only a REVOKE_TOKEN failure with
     * NO_INTERNET_ERROR is handled, and every other error is dropped. Example: a failed details
     * call for a non-selected account leaves the UI untouched.
     */
    @Override
    public void onBaseError(Endpoint endpoint, BaseError baseError, String accountKey) {
        Endpoint revokeToken = Endpoint.REVOKE_TOKEN;
        AccountManager accountManager = AccountManager.INSTANCE;
        if (accountKey.equalsIgnoreCase(AccountManager.selectedAccount.getAccountKey())) {
            if (endpoint.equals(revokeToken)) {
                Log.logInfo("AccountViewModel", "Setting logout loading UI to false");
                this.logoutLoading.setValue(false);
            }
            super.onBaseError(endpoint, baseError, accountKey);
        } else if (endpoint.equals(revokeToken) && baseError.getErrorType() == ErrorType.NO_INTERNET_ERROR) {
            this.logoutLoading.setValue(false);
            super.onBaseError(endpoint, baseError, accountKey);
        }
    }

    /**
     * Responses for accounts other than the selected one are ignored. For the selected account the
     * state switches to SHOW_CONTENT before the summary is published. The MSISDN is passed to
     * CryptoUtils.encryptAndStore under the key "number" only when it is present.
     */
    @Override
    public void onCustomerDetails(Endpoint endpoint, CustomerDetails customerDetails, String accountKey) {
        AccountManager accountManager = AccountManager.INSTANCE;
        if (accountKey.equalsIgnoreCase(AccountManager.selectedAccount.getAccountKey())) {
            Log.logInfo("AccountViewModel", "Successful response from customer details!");
            this.state.setValue(AccountState.SHOW_CONTENT);
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.setUserProperty("accountStatus", customerDetails.getCustomer().getAccountDetails().getAccountStatus());
            tracker.setUserProperty("costGbp", customerDetails.getCustomer().getPlanDetails().getCostGbpForUserProperty());
            tracker.setUserProperty("contractLength", customerDetails.getCustomer().getPlanDetails().getContractLength());
            Customer customerInfo = customerDetails.getCustomer();
            this.customer.setValue(new AccountSummary(customerInfo));
            if (customerInfo.getKeyIdentifiers().getMsisdn() != null) {
                CryptoUtils.encryptAndStore("number", customerInfo.getKeyIdentifiers().getMsisdn());
            }
        }
    }
}
