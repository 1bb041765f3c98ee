/*
 * Receives a Bills result for an endpoint alongside the raw data string, plus ErrorCallback's
 * errors.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.bills.Bills;

public interface BillsCallback extends ErrorCallback {

    void onBills(Endpoint endpoint, Bills mytransactions, String data);
}
