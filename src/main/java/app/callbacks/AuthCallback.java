/*
 * Listener for an authentication flow: one method receives a token response and one an OTP
 * response, while two report failures, either a PlusnetErrorResponse or a BaseError, each tagged
 * with the endpoint that produced it.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.login.OTPResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.TokenResponse;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public interface AuthCallback {

    void onTokenReceived(TokenResponse data);
    void onOtpReceived(OTPResponse data);

    void onError(Endpoint endpoint, PlusnetErrorResponse error);
    void onBaseError(Endpoint endpoint, BaseError error);
}
