/*
 * Single-method listener reporting a BaseError together with the network call, its endpoint and
 * raw string data.
 */
package app.callbacks;

import network.client.NetworkCall;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;

public interface BaseErrorCallback {

    void onFailure(BaseError baseError, NetworkCall call, Endpoint endpoint, String data);

}
