/*
 * Backs the smart cap change screen, where the user picks a preset amount or types one.
 * selectSmartCapOption and applyInputValue change the SmartCapPresentation held in smartCap in
 * place and then set it again so observers redraw. setNewValue sends the chosen cap through
 * VolleyRequestHandler. Results come back through an AccountUpdateCallback tagged CHANGE_SMART_CAP
 * to onCapStatus, onError and onBaseError, which set success and the error message.
 */
package app.account.viewmodel;

import android.text.TextUtils;

import app.callbacks.SmartCapCallback;
import app.accounts.AccountManager;
import app.network.endpoint.Endpoint;
import app.network.request.VolleyRequestHandler;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.ui.base.AccountStateViewModel;
import app.input.InputKind;
import app.dashboard.SmartCapPresentation;
import app.dialog.Log;

import java.util.HashMap;
import java.util.UUID;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.smartcap.SmartCap;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public class ChangeSmartCapViewModel extends AccountStateViewModel implements SmartCapCallback {
    public MutableLiveData<SmartCapPresentation> smartCap = new MutableLiveData<>();
    public MutableLiveData<String> currentValue = new MutableLiveData<>();
    public MutableLiveData<String> errorMessageText = new MutableLiveData<>();
    public MutableLiveData<Boolean> success = new MutableLiveData<>();
    public MutableLiveData<InputKind> selectedOption = new MutableLiveData<>();
    public AccountUpdateCallback ioManager = new AccountUpdateCallback(this, "CHANGE_SMART_CAP");

    /**
     * selectedOption is stored even when smartCap has no value, in which case nothing else
     * changes.
     */
    public void selectSmartCapOption(InputKind inputKind) {
        this.selectedOption.setValue(inputKind);
        if (this.smartCap.getValue() != null) {
            SmartCapPresentation smartCapPresentation = this.smartCap.getValue();
            if (smartCapPresentation == null) {
                throw null;
            }
            // Ordinals 0, 1 and 2 copy the ok, recommended or excess threshold into valueAmount
            // and show that state. notifyChanged is false only when roundedValue already equals
            // the chosen threshold. Any other ordinal leaves valueAmount alone and only calls
            // applyState. Example: roundedValue 10 and recommendedThreshold 15 with ordinal 1 give
            // valueAmount 15 and notifyChanged true.
            int ordinal = inputKind.ordinal();
            if (ordinal == 0) {
                if (smartCapPresentation.roundedValue == smartCapPresentation.okThreshold) {
                    smartCapPresentation.notifyChanged = false;
                } else {
                    smartCapPresentation.notifyChanged = true;
                }
                smartCapPresentation.valueAmount = smartCapPresentation.okThreshold;
                smartCapPresentation.showOkState();
            } else if (ordinal == 1) {
                if (smartCapPresentation.roundedValue == smartCapPresentation.recommendedThreshold) {
                    smartCapPresentation.notifyChanged = false;
                } else {
                    smartCapPresentation.notifyChanged = true;
                }
                smartCapPresentation.valueAmount = smartCapPresentation.recommendedThreshold;
                smartCapPresentation.showRecommendedState();
            } else if (ordinal != 2) {
                smartCapPresentation.applyState();
            } else {
                if (smartCapPresentation.roundedValue == smartCapPresentation.excessThreshold) {
                    smartCapPresentation.notifyChanged = false;
                } else {
                    smartCapPresentation.notifyChanged = true;
                }
                smartCapPresentation.valueAmount = smartCapPresentation.excessThreshold;
                smartCapPresentation.showExcessState();
            }
            // The presentation was changed in place, so setting the same object again is what
            // makes LiveData notify its observers.
            MutableLiveData<SmartCapPresentation> liveValue = this.smartCap;
            liveValue.setValue(liveValue.getValue());
        }
    }

    /**
     * Both error paths publish the message and set success to false before the base class applies
     * its shared handling.
     */
    @Override
    public void onError(Endpoint endpoint, PlusnetErrorResponse plusnetErrorResponse, String str) {
        this.errorMessageText.setValue(plusnetErrorResponse.getErrorMessage());
        this.success.setValue(false);
        super.onError(endpoint, plusnetErrorResponse, str);
    }

    @Override
    public void onBaseError(Endpoint endpoint, BaseError baseError, String str) {
        this.errorMessageText.setValue(baseError.getMessage());
        this.success.setValue(false);
        super.onBaseError(endpoint, baseError, str);
    }

    /**
     * Only logs; whether the set request worked is decided from the status code in onCapStatus.
     */
    @Override
    public void onSmartCap(Endpoint endpoint, SmartCap cap) {
        Log.logInfo("g", "ESCATEST SET SMART CAP SUCCESS ");
    }

    @Override
    public void onCapStatus(int i) {
        Log.logInfo("g", "ESCATEST SET SMART CAP SUCCESS : Code = " + i);
        // Only status 202 counts as success; any other code, including 200, sets success to false.
        if (i == 202) {
            this.success.setValue(true);
        } else {
            this.success.setValue(false);
        }
    }

    public void applyInputValue(String str) {
        if (this.smartCap.getValue() != null) {
            SmartCapPresentation value = this.smartCap.getValue();
            if (value == null) {
                throw null;
            }
            // TextUtils.isEmpty is true for both null and "", so an empty field disables the
            // presentation.
            value.disabled = TextUtils.isEmpty(str);
            // A non-number falls back to storedValue 0: "25" stores 25, while "" or "abc" store 0,
            // and "abc" leaves disabled false. applyState runs in every case.
            try {
                value.storedValue = Integer.parseInt(str);
                value.applyState();
            } catch (NumberFormatException e) {
                value.storedValue = 0;
                value.applyState();
            }
            MutableLiveData<SmartCapPresentation> liveValue = this.smartCap;
            liveValue.setValue(liveValue.getValue());
        }
    }

    /**
     * Sends the new cap, in whole pounds, for the selected account. The answer's status reaches
     * onCapStatus, where 202 means the cap is set; failures reach onError/onBaseError.
     */
    public void setNewValue(String msisdn, String value) {
        // The account key fills in the customer id in the path and also picks the access key for
        // the bearer header.
        String accountKey = AccountManager.selectedAccount.getAccountKey();
        String url = "https://api.carrier.example"
                + "/carrier/v1/customers/{{id}}/usage-caps".replace("{{id}}", accountKey);
        HashMap<String, String> headers = new HashMap<>();
        // The tracking header joins a random UUID with the current time in milliseconds, so each
        // call sends a new value.
        headers.put("APIGW-Tracking-Header", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        headers.put("Authorization", "Bearer " + AccountManager.getAccessKey2(accountKey));
        headers.put("msisdn", msisdn);
        HashMap<String, Object> body = new HashMap<>();
        // value must parse as an int; otherwise NumberFormatException is thrown here and no
        // request is made.
        body.put("value", Integer.parseInt(value));
        Endpoint endpoint = Endpoint.SET_SMART_CAP;
        // Failures are routed back into ioManager with the selected account key, and the request
        // key is the ioManager tag joined to the endpoint with an underscore.
        VolleyRequestHandler.getInstance().<String>createOAuthRequest2(2, url, headers, body, ioManager::onError,
                (error, call, failedEndpoint, data) -> ioManager.onFailure(error, call, failedEndpoint, accountKey),
                (error, failedEndpoint, data) -> ioManager.handleError(error, failedEndpoint, accountKey),
                null, ioManager.tag + "_" + endpoint, endpoint, String.class);
    }
}
