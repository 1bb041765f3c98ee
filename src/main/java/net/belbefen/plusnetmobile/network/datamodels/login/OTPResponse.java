/*
 * Pairs a request identifier with an authorisation code. Both are set by the constructor and read
 * through getters.
 */
package net.belbefen.plusnetmobile.network.datamodels.login;

public class OTPResponse {
    public String requestId;
    public String authCode;

    public OTPResponse(String requestId, String authCode) {
        this.requestId = requestId;
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getRequestId() {
        return requestId;
    }
}
