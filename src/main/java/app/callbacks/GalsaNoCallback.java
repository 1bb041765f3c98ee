/*
 * Receives a GalsaNo result for an endpoint, plus inherited ErrorCallback methods.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNo;

public interface GalsaNoCallback extends ErrorCallback {

    void onGalsaNo(Endpoint endpoint, GalsaNo galsaNo);
}
