/*
 * Receives a ChangePlan result for an endpoint, with errors reported through the inherited
 * ErrorCallback methods.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.changeplan.ChangePlan;

public interface ChangePlanCallback extends ErrorCallback {

    void onChangePlan(Endpoint endpoint, ChangePlan changePlan);
}
