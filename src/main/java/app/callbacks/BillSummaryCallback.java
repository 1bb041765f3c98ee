/*
 * Receives bill results per endpoint, either a summary or a full Bills object, and inherits both
 * error methods from ErrorCallback.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.bills.BillSummary;
import net.belbefen.plusnetmobile.network.datamodels.bills.Bills;

public interface BillSummaryCallback extends ErrorCallback
{

    void onBillSummary(Endpoint endpoint, BillSummary billSummary);

    void onBillsLoaded(Endpoint endpoint, Bills bills);
}
