/*
 * Receives a SmartCap result per endpoint and a separate integer cap status, plus inherited
 * errors.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.smartcap.SmartCap;

public interface SmartCapCallback extends ErrorCallback {

    void onSmartCap(Endpoint endpoint, SmartCap smartCap);
    void onCapStatus(int status);
}
