/*
 * Signals that a usage load is starting through onStart, then delivers the Usage with its raw
 * data.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;

public interface UsageLoadCallback extends ErrorCallback {

    void onStart();

    void onUsageLoaded(Endpoint endpoint, Usage usage, String data);

}
