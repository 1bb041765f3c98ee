package app.mobile.core.network.callbacks;

import app.callbacks.ChangePlanCallback;
import app.callbacks.ContactPreferencesCallback;
import app.callbacks.CustomerCallback;
import app.callbacks.ErrorCallback;
import app.callbacks.RetryCallback;
import app.callbacks.SmartCapCallback;
import app.callbacks.StatusCallback;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.datamodels.User.CustomerDetails;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.ChangePlan;
import net.belbefen.plusnetmobile.network.datamodels.contactpreferences.ContactPreferences;
import net.belbefen.plusnetmobile.network.datamodels.smartcap.SmartCap;
import network.client.NetworkCall;

/**
 * The request callback of the account screens: customer details, contact preferences, smart
 * cap, plan list, and the status-only answers of the plan change, the PCI-CS notification and the
 * token revoke.
 */
public class AccountUpdateCallback extends ApiCallback<ErrorCallback> {

    public AccountUpdateCallback(ErrorCallback listener, String tag) {
        super(listener, tag);
    }

    public void onCustomerDetailsResponse(String accountNumber, CustomerDetails details, NetworkCall call, Endpoint endpoint, int code) {
        cache(call, details);
        ((CustomerCallback) listener).onCustomerDetails(endpoint, details, accountNumber);
    }

    public void handleResponse(ContactPreferences preferences, NetworkCall call, Endpoint endpoint, int code) {
        cache(call, preferences);
        ((ContactPreferencesCallback) listener).onContactPreferences(endpoint, preferences);
    }

    public void onResponse(SmartCap smartCap, NetworkCall call, Endpoint endpoint, int code) {
        cache(call, smartCap);
        ((SmartCapCallback) listener).onSmartCap(endpoint, smartCap);
    }

    public void onResponse(ChangePlan changePlan, NetworkCall call, Endpoint endpoint, int code) {
        cache(call, changePlan);
        ((ChangePlanCallback) listener).onChangePlan(endpoint, changePlan);
    }

    /**
     * The answer of a call that only reports its status, such as 202 for a plan change or a smart
     * cap update and 200 for the PCI-CS notification: it goes to the listener's status method.
     */
    public void onError(String body, NetworkCall call, Endpoint endpoint, int code) {
        if (listener instanceof SmartCapCallback) {
            ((SmartCapCallback) listener).onCapStatus(code);
        } else if (listener instanceof RetryCallback) {
            ((RetryCallback) listener).onProgress(code);
        } else {
            ((StatusCallback) listener).onStatus(code);
        }
    }

    /** The token is revoked: the listener logs out. */
    public void onRevokeTokenResponse(String body, NetworkCall call, Endpoint endpoint, int code) {
        ((CustomerCallback) listener).onComplete();
    }
}
