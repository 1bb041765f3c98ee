/*
 * Delivers a typed result with its call, endpoint and integer response code.
 */
package app.callbacks;

import network.client.NetworkCall;

import app.network.endpoint.Endpoint;

public interface ResultCallback<T> {

    void onResult(T result, NetworkCall call, Endpoint endpoint, int responseCode);
}
