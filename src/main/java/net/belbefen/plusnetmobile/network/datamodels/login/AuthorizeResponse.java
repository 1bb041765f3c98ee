/*
 * Carries the request identifier returned by an authorisation call.
 */
package net.belbefen.plusnetmobile.network.datamodels.login;

public class AuthorizeResponse {
    public String requestId;

    public AuthorizeResponse(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
