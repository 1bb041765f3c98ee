/*
 * Error listener extended by many callbacks in this package: one method takes a BaseError and one
 * a PlusnetErrorResponse, each with the endpoint and an endpoint name string.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public interface ErrorCallback {

    void onBaseError(Endpoint endpoint, BaseError error, String endpointName);
    void onError(Endpoint endpoint, PlusnetErrorResponse errorHandle, String endpointName);
}
