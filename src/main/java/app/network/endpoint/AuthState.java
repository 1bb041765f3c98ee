package app.network.endpoint;

/**
 * The state of one login: PKCE codes and state of the authorize call, then the one-time-code
 * request id and when the code was requested. Set to null to start over.
 */
public class AuthState {
    public static AuthState instance;

    public String codeChallenge;
    public String codeVerifier;
    public String state;
    public String requestId;
    public long requestTime;

    public static AuthState getInstance() {
        if (instance == null) {
            instance = new AuthState();
        }
        return instance;
    }
}
