package app.mobile.core.network.callbacks;

import java.util.HashMap;
import java.util.UUID;

import app.analytics.AnalyticsTracker;
import app.callbacks.AuthCallback;
import app.callbacks.BaseErrorCallback;
import app.callbacks.ErrorHandler;
import app.network.endpoint.AuthState;
import app.network.endpoint.Endpoint;
import app.network.endpoint.EndpointParams;
import app.network.request.VolleyRequestHandler;
import app.ui.login.viewmodel.LoginViewModel;
import net.belbefen.plusnetmobile.network.datamodels.login.AuthorizeResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.LoginResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.OTPResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.TokenResponse;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import network.client.NetworkCall;

/**
 * The request callback of the identity calls (authorize, one-time code, token): the request
 * family's idea for a login listener. trackingKey ("Text" or "Email") labels the code events.
 */
public class LoginCallback implements BaseErrorCallback, ErrorHandler {
    public static final String TOKEN_URL = "https://api.network-provider.example/v1/identity/token";

    public final AuthCallback listener;
    public final String tag;
    public String trackingKey = "";

    public LoginCallback(AuthCallback listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    /**
     * An auth code means no one-time code is needed: it is exchanged for the tokens. Otherwise the
     * request id is kept for the code calls and the login screen goes to the code step.
     */
    public void handleAuthorizeResponse(AuthorizeResponse response, NetworkCall call, Endpoint endpoint, int code) {
        AnalyticsTracker.getInstance().trackRequestSuccess(endpoint);
        LoginResponse loginResponse = (LoginResponse) response;
        AuthState.getInstance().requestId = loginResponse.getRequestId();
        if (loginResponse.getAuthCode() != null) {
            requestToken(Endpoint.AUTHORIZE_TOKEN, TOKEN_URL, loginResponse.getAuthCode());
        } else {
            ((LoginViewModel) listener).onCodeRequired(loginResponse);
        }
    }

    public void onOtpGenerated(OTPResponse response, NetworkCall call, Endpoint endpoint, int code) {
        AnalyticsTracker.getInstance().trackRequestSuccess(endpoint);
        AnalyticsTracker.getInstance().trackRequestVerificationSuccess(trackingKey);
        listener.onOtpReceived(response);
    }

    public void onOtpValidated(OTPResponse response, NetworkCall call, Endpoint endpoint, int code) {
        AnalyticsTracker.getInstance().trackRequestSuccess(endpoint);
        AnalyticsTracker.getInstance().trackCheckVerificationSuccess(trackingKey);
        listener.onOtpReceived(response);
    }

    /** The PKCE code exchange: the auth code and the verifier of this login for the tokens. */
    public void requestToken(Endpoint endpoint, String url, String authCode) {
        EndpointParams params = new EndpointParams(endpoint, authCode, null);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("APIGW-Tracking-Header", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        VolleyRequestHandler.getInstance().createOAuthRequest(1, url, headers, params.params, this::onTokenResponse,
                this, this, null, tag + "_" + endpoint, endpoint, TokenResponse.class);
    }

    /** The account's details are read from the id token before the listener stores the tokens. */
    public void onTokenResponse(TokenResponse token, NetworkCall call, Endpoint endpoint, int code) {
        token.setAccountNumber();
        token.setPhoneNumber();
        token.setFirstName();
        token.setIsCeased();
        AnalyticsTracker.getInstance().trackRequestSuccess(endpoint);
        listener.onTokenReceived(token);
    }

    @Override
    public void onFailure(BaseError baseError, NetworkCall call, Endpoint endpoint, String data) {
        listener.onBaseError(endpoint, baseError);
    }

    @Override
    public void handleError(PlusnetErrorResponse error, Endpoint endpoint, String data) {
        String errorType = String.valueOf(error.getErrorType());
        if (endpoint == Endpoint.AUTHORIZE_OTP_GENERATE) {
            AnalyticsTracker.getInstance().trackRequestVerificationAttempt(trackingKey, error.getErrorDescription(), errorType);
        } else if (endpoint == Endpoint.AUTHORIZE_OTP_VALIDATE) {
            AnalyticsTracker.getInstance().trackCheckVerificationAttempt(trackingKey, error.getErrorDetailForErrorLogging(), errorType);
        }
        listener.onError(endpoint, error);
    }
}
