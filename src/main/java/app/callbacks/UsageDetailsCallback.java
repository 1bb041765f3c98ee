/*
 * Receives two kinds of usage data for an endpoint, a Usage object or BoltOnCurrents through
 * onCydeVio, each with raw data, plus inherited errors.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent.BoltOnCurrents;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;

public interface UsageDetailsCallback extends ErrorCallback {

    void onUsage(Endpoint endpoint, Usage usage, String data);
    void onCydeVio(Endpoint endpoint, BoltOnCurrents usage, String data);

}
