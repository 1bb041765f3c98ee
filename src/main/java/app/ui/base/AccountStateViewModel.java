/*
 * Turns request failures for an account into AccountState values on a LiveData that screens
 * observe, and performs logout of the selected account. Both callbacks change state only when the
 * failing account is AccountManager.selectedAccount, except a no-internet failure of a token
 * revoke. An authentication failure marks the matching account unauthenticated and saves the list
 * for any account. logout resets banner preferences, selects another account, deletes the old one,
 * clears ResponseCache and cancels queued requests before publishing LOGOUT.
 */
package app.ui.base;

import android.os.Bundle;

import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;
import app.cydevio.ui.CommonUtils;
import app.cache.ResponseCache;
import app.callbacks.ErrorCallback;
import app.dialog.Log;
import app.dialog.PreferenceManager;
import app.network.endpoint.Endpoint;
import app.network.request.VolleyRequestHandler;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.belbefen.plusnetmobile.accounts.Account;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public class AccountStateViewModel extends ViewModel implements ErrorCallback {

    /**
     * Every change goes through setValue, which LiveData allows only on the main thread, so these
     * callbacks must run there.
     */
    public MutableLiveData<AccountState> state = new MutableLiveData<>();

    /**
     * Filled only for the revoke-token dialog: user-facing text from CommonUtils.getErrorMessage,
     * with the raw message in errorDetails.
     */
    public String errorMessage = "";

    public String errorDetails = "";

    /**
     * Set just before ERROR is published, so observers can read the error behind that state.
     */
    public BaseError lastError;

    /**
     * Statuses 400 to 403 count as an authentication failure: the event is logged and the matching
     * account is marked unauthenticated. For the selected account this yields DEAUTHENTICATED
     * regardless of endpoint. Otherwise, a REVOKE_TOKEN failure logs out, the maintenance and
     * ceased descriptions give their own states, and anything else becomes ERROR. Example: a 401
     * for the selected account gives DEAUTHENTICATED.
     */
    @Override
    public void onError(Endpoint endpoint, PlusnetErrorResponse error, String accountNumber) {
        boolean authenticationFailed = false;
        if (error != null && (error.getStatusCode() == 400
                || error.getStatusCode() == 401
                || error.getStatusCode() == 402
                || error.getStatusCode() == 403)) {
            // logout the user
            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
            int statusCode = error.getStatusCode();
            String failureReason = error.getErrorMessage() + " " + error.getErrorCode();
            // The log line and the logOutAuto event both need the tracker's analytics instance;
            // the account update below runs either way.
            if (analyticsTracker.firebaseAnalytics != null) {
                String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
                Log.logInfo("a", "Tagging auto logout: " + analyticsTracker.screenName + " "
                        + analyticsTracker.screenId + " " + timestamp + " status code: " + statusCode
                        + " error reason: " + failureReason);
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", analyticsTracker.screenName);
                bundle.putString("screen_id", analyticsTracker.screenId);
                bundle.putString("hit_timestamp", timestamp);
                bundle.putInt("status_code", statusCode);
                bundle.putString("failure_reason", failureReason);
                analyticsTracker.firebaseAnalytics.logEvent("logOutAuto", bundle);
            }

            Account matchingAccount = null;
            for (Account account : AccountManager.accounts) {
                if (Objects.equals(account.getAccountKey(), accountNumber)) {
                    matchingAccount = account;
                    break;
                }
            }
            // The account is changed through its list position, and the list is saved only when
            // indexOf finds it.
            int index = AccountManager.accounts.indexOf(matchingAccount);
            if (index > -1) {
                AccountManager.accounts.get(index).setAuthenticated(false);
                AccountManager.saveAccounts();
            }
            authenticationFailed = true;
        }

        // Here the key comparison ignores case, while the account search above is exact.
        if (accountNumber.equalsIgnoreCase(AccountManager.selectedAccount.getAccountKey())) {
            if (authenticationFailed) {
                state.setValue(AccountState.DEAUTHENTICATED);
            } else {
                if (endpoint.equals(Endpoint.REVOKE_TOKEN)) {
                    logout();
                } else if (error.getErrorDescription() != null && error.getErrorDescription().equalsIgnoreCase("app_maintenance_error")) {
                    state.setValue(AccountState.MAINTENANCE_MODE);
                } else if (error.getErrorDescription() != null && error.getErrorDescription().equalsIgnoreCase("ceased_customer_error")) {
                    // A ceased account is flagged and saved the same way as an unauthenticated one
                    // before CEASED_USER is published.
                    Account matchingAccount = null;
                    for (Account account : AccountManager.accounts) {
                        if (Objects.equals(account.getAccountKey(), accountNumber)) {
                            matchingAccount = account;
                            break;
                        }
                    }
                    int index = AccountManager.accounts.indexOf(matchingAccount);
                    if (index > -1) {
                        AccountManager.accounts.get(index).setCeased(true);
                        AccountManager.saveAccounts();
                    }
                    state.setValue(AccountState.CEASED_USER);
                } else {
                    lastError = error;
                    state.setValue(AccountState.ERROR);
                }
            }
        }
    }

    /**
     * Handles failures without an HTTP error response. For the selected account, a REVOKE_TOKEN
     * failure fills the error strings for the revoke-token dialog, and any other endpoint becomes
     * ERROR. For other accounts, only a revoke that failed with no internet shows that dialog.
     */
    @Override
    public void onBaseError(Endpoint endpoint, BaseError error, String accountNumber) {
        if (accountNumber.equalsIgnoreCase(AccountManager.selectedAccount.getAccountKey())) {
            if (endpoint.equals(Endpoint.REVOKE_TOKEN)) {
                errorMessage = CommonUtils.getErrorMessage(error);
                errorDetails = error.getMessage();
                state.setValue(AccountState.ERROR_DIALOG_REVOKE_TOKEN);
            } else {
                lastError = error;
                state.setValue(AccountState.ERROR);
            }
        } else {
            if (endpoint.equals(Endpoint.REVOKE_TOKEN)) {
                if (error.getErrorType() == ErrorType.NO_INTERNET_ERROR) {
                    errorMessage = CommonUtils.getErrorMessage(error);
                    errorDetails = error.getMessage();
                    state.setValue(AccountState.ERROR_DIALOG_REVOKE_TOKEN);
                }
            }
        }
    }

    /**
     * Order matters: the old key is read before the selection changes, and another account is
     * selected before the old one is deleted. LOGOUT is published last, after cached responses are
     * dropped.
     */
    public void logout() {
        PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_data", false);
        PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_voice", false);
        PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_text", false);
        PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_data", false);
        PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_voice", false);
        PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_text", false);

        String accountNumber = AccountManager.selectedAccount.getAccountKey();
        Account matchingAccount = null;
        for (Account account : AccountManager.accounts) {
            if (Objects.equals(account.getAccountKey(), accountNumber)) {
                matchingAccount = account;
                break;
            }
        }
        int index = AccountManager.accounts.indexOf(matchingAccount);

        // Example: with accounts [A, B, C], selecting A gives index 0, so B is selected; with C
        // selected, A is. A lone account leaves the selection on a fresh Account's key.
        if (AccountManager.accounts.size() > 1) {
            if (index == 0) {
                AccountManager.selectAccount(AccountManager.accounts.get(1).getAccountKey());
            } else {
                AccountManager.selectAccount(AccountManager.accounts.get(0).getAccountKey());
            }
        } else {
            Log.logInfo("AccountManager",
                    "There was only one account. Clear current account values and clear shared prefs");
            AccountManager.selectAccount(new Account().getAccountKey());
        }
        AccountManager.deleteAccount(accountNumber);
        ResponseCache.instance.entries.clear();

        // Each header entry lists request tags; every non-null tag is cancelled on both Volley
        // queues, so their pending callbacks are not delivered after logout.
        Map<String, ArrayList<String>> map = VolleyRequestHandler.getInstance().headerValues;
        for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
            Log.logInfo("j", "******************Cancelling API request for tag = " + entry.getValue());
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            for (String tag : entry.getValue()) {
                if (tag != null) {
                    VolleyRequestHandler.tlsQueue.cancelAll(tag);
                    VolleyRequestHandler.apiQueue.cancelAll(tag);
                }
            }
        }

        state.setValue(AccountState.LOGOUT);
    }
}
