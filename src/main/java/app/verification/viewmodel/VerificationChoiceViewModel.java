/*
 * Asks for a one-time code to be sent to a chosen phone number or email address and reports
 * progress as a VerificationChoiceState on LiveData. requestOtp sets LOADING and sends an OAuth
 * request through the Volley handler, with otpHelper handling the response. Results come back
 * through the AuthCallback methods: onOtpReceived saves the request id and time in the shared
 * AuthState and moves to the verify screen. onError picks between a plain error dialog and one
 * that returns to login, and onBaseError covers network failures.
 */
package app.verification.viewmodel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.cydevio.ui.CommonUtils;
import app.callbacks.AuthCallback;
import app.network.endpoint.AuthState;
import app.network.endpoint.Endpoint;
import app.network.endpoint.EndpointParams;
import app.mobile.core.network.callbacks.LoginCallback;
import app.network.request.VolleyRequestHandler;

import java.util.HashMap;
import java.util.UUID;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.belbefen.plusnetmobile.network.datamodels.login.OTPResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.TokenResponse;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public class VerificationChoiceViewModel extends ViewModel implements AuthCallback {

    public enum VerificationChoiceState {
        LOADING,
        GO_TO_VERIFY_SCREEN,
        SHOW_THIRTY_SECOND_BLOCKER,
        ERROR_DIALOG,
        ERROR_DIALOG_AND_RETURN_TO_LOGIN,
        DEFAULT
    }

    public MutableLiveData<VerificationChoiceState> stateLiveData = new MutableLiveData<>();
    /**
     * The error callbacks fill errorMessage and errorDebugCode before setting the error state, so
     * an observer reacting to ERROR_DIALOG can read them.
     */
    public String errorMessage = "";
    public String errorDebugCode = "";
    public String pendingEmail = "";
    public String pendingPhone = "";

    /**
     * Receives this view model as its AuthCallback; its tag also forms the request cache key in
     * requestOtp.
     */
    public LoginCallback otpHelper = new LoginCallback(this, "VERIFICATION_CHOICE");

    @Override
    public void onError(Endpoint endpoint, PlusnetErrorResponse error) {
        // Read from Firebase Remote Config on every error and passed to getDebugCode as the
        // verbose flag.
        boolean showVerboseErrors = FirebaseRemoteConfig.getInstance().getBoolean("bool_show_verbose_error_messages");
        this.errorMessage = error.getDisplayMessage();
        this.errorDebugCode = error.getDebugCode(showVerboseErrors);

        // These four descriptions send the user back to login. Any other description, or none,
        // shows only the dialog: access_denied returns to login, while a null description gives
        // ERROR_DIALOG.
        if (error.getErrorDescription() != null && (error.getErrorDescription().equals("invalid_request_id")
                || error.getErrorDescription().equals("access_denied")
                || error.getErrorDescription().equals("invalid_request")
                || error.getErrorDescription().equals("invalid_credentials"))) {
            this.stateLiveData.setValue(VerificationChoiceState.ERROR_DIALOG_AND_RETURN_TO_LOGIN);
        } else {
            this.stateLiveData.setValue(VerificationChoiceState.ERROR_DIALOG);
        }
    }

    @Override
    public void onBaseError(Endpoint endpoint, BaseError error) {
        // There has been a network error
        this.errorMessage = CommonUtils.getErrorMessage(error);
        this.errorDebugCode = error.getMessage();
        this.stateLiveData.setValue(VerificationChoiceState.ERROR_DIALOG);
    }

    @Override
    public void onTokenReceived(TokenResponse tokenResponse) {
        // unused
    }

    // stores the request id and the time it was received, then triggers navigating to the verify screen
    @Override
    public void onOtpReceived(OTPResponse response) {
        // Stored in the shared AuthState instance rather than in this view model; requestTime is
        // device clock time in milliseconds.
        AuthState.getInstance().requestId = response.getRequestId();
        AuthState.getInstance().requestTime = System.currentTimeMillis();
        this.stateLiveData.setValue(VerificationChoiceState.GO_TO_VERIFY_SCREEN);
    }

    public void requestOtp(String destination) {
        this.stateLiveData.setValue(VerificationChoiceState.LOADING);

        //update cache key with endpoint before making call
        Endpoint endpoint = Endpoint.AUTHORIZE_OTP_GENERATE;
        // The key is the helper's tag, an underscore, and the endpoint's string form.
        String opCacheKey = otpHelper.tag + "_" + endpoint;

        // tracking key depends on whether the destination is an email address
        if (destination.contains("@")) {
            otpHelper.trackingKey = "Email";
        } else {
            otpHelper.trackingKey = "Text";
        }

        String url = "https://api.network-provider.example/v1/identity/authorize/otp";
        // The destination is the value sent with the generate endpoint; the third argument is
        // null.
        EndpointParams params = new EndpointParams(endpoint, destination, null);
        HashMap headers = new HashMap<>();
        // A fresh random UUID plus the current time in milliseconds gives each request its own
        // tracking header value.
        headers.put("APIGW-Tracking-Header", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        // opCacheKey and endpoint travel with the request, and OTPResponse.class names the
        // expected response type.
        VolleyRequestHandler.getInstance().createOAuthRequest(1, url, headers, params.params, otpHelper::onOtpGenerated, otpHelper, otpHelper, null, opCacheKey, endpoint, OTPResponse.class);
    }
}
