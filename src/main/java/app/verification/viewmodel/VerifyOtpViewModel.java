/*
 * Validates an entered one-time PIN, exchanges the returned auth code for an access token, and
 * reports each outcome as a VerifyOtpState on LiveData. validateOtp sets isValidating and LOADING
 * and sends the request through the Volley handler. onOtpReceived then asks otpHelper for a token,
 * and onTokenReceived stores it, saves welcome_complete, drops the shared AuthState and signals
 * the home screen. The error callbacks clear isValidating and choose between invalid PIN, maximum
 * attempts, a plain dialog or a return to login. The getters supply screen text from config,
 * preferring text set by an invalid PIN.
 */
package app.verification.viewmodel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.accounts.AccountManager;
import app.cydevio.ui.CommonUtils;
import app.callbacks.AuthCallback;
import app.config.ConfigManager;
import app.dialog.PreferenceManager;
import app.network.endpoint.AuthState;
import app.network.endpoint.Endpoint;
import app.network.endpoint.EndpointParams;
import app.mobile.core.network.callbacks.LoginCallback;
import app.network.request.VolleyRequestHandler;

import java.util.HashMap;
import java.util.UUID;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.login.OTPResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.TokenResponse;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public class VerifyOtpViewModel extends ViewModel implements AuthCallback {

    public enum VerifyOtpState {
        LOADING,
        GO_TO_HOME_SCREEN,
        INVALID_PIN,
        MAX_PIN_ATTEMPTS,
        ERROR_DIALOG,
        ERROR_DIALOG_AND_RETURN_TO_LOGIN,
        DEFAULT
    }
    /**
     * Must be set before getBodyText or getResendText, which call equalsIgnoreCase on it; text in
     * any case means text message, and any other value means email.
     */
    public String otpMethod;
    public MutableLiveData<VerifyOtpState> stateLiveData = new MutableLiveData<>();
    /**
     * True from validateOtp until onError, onBaseError or onTokenReceived. onOtpReceived leaves it
     * set, so the text watcher keeps ignoring input through the token request too.
     */
    public boolean isValidating;
    public String errorMessage = "";
    public String errorDebugCode = "";
    public String enteredPin = "";
    /**
     * Empty until an invalid PIN fills headerText and bodyText; while empty, the getters fall back
     * to the default config strings.
     */
    public String headerText = "";
    public String bodyText = "";

    public LoginCallback otpHelper = new LoginCallback(this, "VERIFY_OTP");
    /**
     * Read once when the view model is created; onError reads the config again for the invalid-PIN
     * text.
     */
    public ConfigModel config = ConfigManager.getInstance().getConfig();

    @Override
    public void onError(Endpoint endpoint, PlusnetErrorResponse errorResponse) {
        isValidating = false;
        boolean showVerboseErrors = FirebaseRemoteConfig.getInstance().getBoolean("bool_show_verbose_error_messages");
        this.errorMessage = errorResponse.getDisplayMessage();
        this.errorDebugCode = errorResponse.getDebugCode(showVerboseErrors);
        // A logged error detail takes precedence: when one is present, the endpoint and error
        // description are not examined.
        if (errorResponse.getErrorDetailForErrorLogging() != null) {
            switch(errorResponse.getErrorDetailForErrorLogging()) {
                // The detail must match exactly, including case. This case stores the
                // incorrect-PIN header and body, with a newline appended to the body, before
                // posting INVALID_PIN.
                case "pin passed is invalid":
                    ConfigModel config = ConfigManager.getInstance().getConfig();
                    this.headerText = config.getConfigString("error_login_otp_incorrect_header");
                    this.bodyText = config.getConfigString("error_login_otp_incorrect_body") + "\n";
                    this.stateLiveData.setValue(VerifyOtpState.INVALID_PIN);
                    break;
                // Leaves headerText and bodyText as they were.
                case "max attempts reached":
                    this.stateLiveData.setValue(VerifyOtpState.MAX_PIN_ATTEMPTS);
                    break;
                default:
                    this.stateLiveData.setValue(VerifyOtpState.ERROR_DIALOG);
            }
        } else if (endpoint.equals(Endpoint.AUTHORIZE_TOKEN) || (errorResponse.getErrorDescription() != null && (errorResponse.getErrorDescription().equals("invalid_request_id")
                || errorResponse.getErrorDescription().equals("invalid_request")
                || errorResponse.getErrorDescription().equals("invalid_credentials")))) {
            // Reached without an error detail when the token exchange failed, or when the
            // description is one of three values. access_denied, which returns to login on the
            // choice screen, gives only ERROR_DIALOG here.
            this.stateLiveData.setValue(VerifyOtpState.ERROR_DIALOG_AND_RETURN_TO_LOGIN);
        } else {
            this.stateLiveData.setValue(VerifyOtpState.ERROR_DIALOG);
        }
    }

    @Override
    public void onTokenReceived(TokenResponse token) {
        isValidating = false;
        AccountManager.setAccessToken(token);
        PreferenceManager.getInstance().putBoolean("welcome_complete", true);
        // clear the stored auth state
        AuthState.instance = null;
        // Home is signalled last, after the token and flag are saved, so an observer that
        // navigates finds them in place.
        this.stateLiveData.setValue(VerifyOtpState.GO_TO_HOME_SCREEN);
    }

    @Override
    public void onBaseError(Endpoint endpoint, BaseError error) {
        isValidating = false;
        // There has been a network error
        this.errorMessage = CommonUtils.getErrorMessage(error);
        this.errorDebugCode = error.getMessage();
        this.stateLiveData.setValue(VerifyOtpState.ERROR_DIALOG);
    }

    // the validated OTP's auth code is exchanged for a token
    @Override
    public void onOtpReceived(OTPResponse response) {
        // The token endpoint and URL are fixed. If this exchange fails without an error detail,
        // onError returns the user to login because the endpoint is AUTHORIZE_TOKEN.
        otpHelper.requestToken(Endpoint.AUTHORIZE_TOKEN, "https://api.network-provider.example/v1/identity/token", response.getAuthCode());
    }

    /**
     * Same request shape as the code request on the choice screen, but with the
     * AUTHORIZE_OTP_VALIDATE endpoint and the PIN as the value. choice is compared with Email
     * ignoring case; anything else, such as text, is tracked as Text.
     */
    public void validateOtp(String pin, String choice) {
        isValidating = true;
        this.stateLiveData.setValue(VerifyOtpState.LOADING);

        //update cache key with endpoint before making call
        Endpoint endpoint = Endpoint.AUTHORIZE_OTP_VALIDATE;
        String opCacheKey = otpHelper.tag + "_" + endpoint;

        // tracking key depends on the chosen OTP method
        if (choice.equalsIgnoreCase("Email")) {
            otpHelper.trackingKey = "Email";
        } else {
            otpHelper.trackingKey = "Text";
        }

        String url = "https://api.network-provider.example/v1/identity/authorize/otp";
        EndpointParams params = new EndpointParams(endpoint, pin, null);
        HashMap headers = new HashMap<>();
        headers.put("APIGW-Tracking-Header", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        VolleyRequestHandler.getInstance().createOAuthRequest(1, url, headers, params.params, otpHelper::onOtpValidated, otpHelper, otpHelper, null, opCacheKey, endpoint, OTPResponse.class);
    }

    /**
     * Only an empty string falls back to config. Nothing in this class resets headerText, so an
     * invalid-PIN header persists for later calls.
     */
    public String getHeaderText(){
        if(headerText.equals("")){
            return config.getConfigString("setup_verify_otp_header");
        } else {
            return headerText;
        }
    }

    /**
     * While bodyText is empty, the body depends on the method: text in any case gives the
     * text-message body, and any other value gives the email body.
     */
    public String getBodyText(){
        if(bodyText.equals("")){
            if(otpMethod.equalsIgnoreCase("text")){
                return config.getConfigString("setup_verify_otp_body_text");
            } else {
                return config.getConfigString("setup_verify_otp_body_email");
            }
        } else {
            return bodyText;
        }
    }

    /**
     * Fills {{OTPMethod}} in the resend template with the config word for the current method; with
     * otpMethod TEXT, the text-method string is inserted.
     */
    public String getResendText(){
        if(otpMethod.equalsIgnoreCase("text")){
            return config.getConfigString("setup_verify_otp_resend_activation_code").replace("{{OTPMethod}}", config.getConfigString("setup_verify_otp_method_text"));
        } else {
            return config.getConfigString("setup_verify_otp_resend_activation_code").replace("{{OTPMethod}}", config.getConfigString("setup_verify_otp_method_email"));
        }
    }
}
