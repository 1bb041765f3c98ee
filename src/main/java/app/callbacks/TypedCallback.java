package app.callbacks;

import app.network.endpoint.Endpoint;
import app.network.request.BaseApiRequest;

/**
 * Receives the typed result of a request together with the request, its endpoint and status code.
 */
public interface TypedCallback<T>
{

    void onResult(T result, BaseApiRequest request, Endpoint requestType, int code);
}
