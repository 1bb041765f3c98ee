/*
 * Routes a failure into a ResponseCallback's onErrorResponse, passing the endpoint on but neither
 * the given error object nor any message text.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public final class CallbackHelper
{

    public static void forwardError(ResponseCallback listener, Endpoint endpoint, PlusnetErrorResponse error)
    {
        listener.onErrorResponse(endpoint, null, "");
    }

}
