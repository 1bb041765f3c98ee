/*
 * Extends the authorisation response with an auth code and state. When an end-session token is
 * given, it reads the email address and phone number from that token's JWT claims.
 */
package net.belbefen.plusnetmobile.network.datamodels.login;

import app.cydevio.ui.CommonUtils;

public class LoginResponse extends AuthorizeResponse {
    public String authCode;
    public String state;
    /**
     * This field hides the parent's requestId. The constructor sets both to the same value, and
     * getRequestId here returns this one.
     */
    public String requestId;

    public String phoneNumber;
    public String emailAddress;

    public LoginResponse(String authCode, String state, String requestId, String endSessionToken) {
        super(requestId);
        this.authCode = authCode;
        this.state = state;
        this.requestId = requestId;
        // A null token leaves both emailAddress and phoneNumber null.
        if (endSessionToken != null) {
        	setEmailAddress(endSessionToken);
            setPhoneNumber(endSessionToken);
        }
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getState() {
        return state;
    }

    /**
     * Takes the token, not an email; it stores the token's "emailId" claim.
     */
    public void setEmailAddress(final String endSessionToken) {
        this.emailAddress = CommonUtils.getJwtClaim(endSessionToken, "emailId");
    }

    public void setPhoneNumber(final String endSessionToken) {
        this.phoneNumber = CommonUtils.getJwtClaim(endSessionToken, "phone_number");
    }
}
