/*
 * Single-method handler taking a PlusnetErrorResponse with its endpoint and raw data string.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public interface ErrorHandler {
    void handleError(PlusnetErrorResponse error, Endpoint endpoint, String data);
}
