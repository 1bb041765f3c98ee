package app.network.endpoint;

import java.util.HashMap;
import java.util.Map;

import app.accounts.AccountManager;
import net.belbefen.plusnetmobile.accounts.Account;
import net.belbefen.plusnetmobile.network.responsehelpers.ResponseConstants;

/**
 * The form fields of an identity call. The two values are the call's own input: username and
 * password for AUTHORIZE, the destination for AUTHORIZE_OTP_GENERATE, the code for
 * AUTHORIZE_OTP_VALIDATE, the auth code for AUTHORIZE_TOKEN and the refresh token for
 * REFRESH_TOKEN. The rest comes from AuthState and, for REVOKE_TOKEN, the selected account.
 */
public class EndpointParams {
    public static final String CLIENT_ID = "CLIENT_ID";

    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> body = params;

    public EndpointParams(Endpoint endpoint, String value, String extra) {
        AuthState auth = AuthState.getInstance();
        switch (endpoint) {
            case AUTHORIZE:
                params.put("response_type", "code");
                params.put("client_id", CLIENT_ID);
                params.put("redirect_uri", ResponseConstants.REDIRECT_HOST);
                params.put("scope", "openid");
                params.put("state", auth.state);
                params.put("code_challenge", auth.codeChallenge);
                params.put("code_challenge_method", "S256");
                params.put("username", value);
                params.put("password", extra);
                break;
            case AUTHORIZE_OTP_GENERATE:
                params.put("request_id", auth.requestId);
                params.put("destination", value);
                break;
            case AUTHORIZE_OTP_VALIDATE:
                params.put("request_id", auth.requestId);
                params.put("otp", value);
                break;
            case AUTHORIZE_TOKEN:
                params.put("grant_type", "authorization_code");
                params.put("code", value);
                params.put("code_verifier", auth.codeVerifier);
                params.put("redirect_uri", ResponseConstants.REDIRECT_HOST);
                break;
            case REFRESH_TOKEN:
                params.put("grant_type", "refresh_token");
                params.put("refresh_token", value);
                break;
            case REVOKE_TOKEN:
                Account account = AccountManager.selectedAccount;
                params.put("token", value != null ? value : account == null ? "" : account.getRefreshKey());
                params.put("token_type_hint", "refresh_token");
                break;
            default:
                break;
        }
    }
}
