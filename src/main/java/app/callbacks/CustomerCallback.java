/*
 * Receives CustomerDetails with raw data for an endpoint, a separate completion signal, and
 * inherited error methods.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.User.CustomerDetails;

public interface CustomerCallback extends ErrorCallback {

    void onCustomerDetails(Endpoint endpoint, CustomerDetails customerDetails, String data);

    void onComplete();
}
