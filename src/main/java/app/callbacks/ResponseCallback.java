/*
 * Generic listener with one success path carrying the typed response and its NetworkCall, and two
 * error paths; ConfigManager implements it raw and casts each response.
 */
package app.callbacks;

import network.client.NetworkCall;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public interface ResponseCallback<T>  {

    void onFailure(Endpoint endpoint, PlusnetErrorResponse error);

    void onErrorResponse(Endpoint endpoint, PlusnetErrorResponse errorHandle, String msg);

    void onSuccess(Endpoint endpoint, T response, NetworkCall call);

}
