package app.network.request;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import app.callbacks.BaseErrorCallback;
import app.callbacks.ErrorHandler;
import app.callbacks.ResultCallback;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

/**
 * A request with a JSON body. An error answer goes to the ErrorHandler; no answer at all goes to
 * the BaseErrorCallback.
 */
public class JsonPostRequest<T> extends BaseApiRequest<T> {
    private final Map<String, String> headers;
    private final Map<String, Object> body;
    private final ErrorHandler errorHandler;

    public JsonPostRequest(int method, String url, ResultCallback<T> listener, BaseErrorCallback baseErrorCallback,
                           Map<String, String> headers, Map<String, Object> body, Endpoint endpoint,
                           ErrorHandler errorHandler, Type responseType) {
        super(method, url, listener, baseErrorCallback, endpoint, responseType, null);
        this.headers = headers;
        this.body = body;
        this.errorHandler = errorHandler;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    public byte[] getBody() {
        return new JSONObject(body == null ? Collections.emptyMap() : body).toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error.networkResponse == null) {
            super.deliverError(error);
            return;
        }
        statusCode = error.networkResponse.statusCode;
        PlusnetErrorResponse errorResponse = parseErrorResponse(decodeBody(error.networkResponse), statusCode);
        trackApiError(errorResponse);
        errorHandler.handleError(errorResponse, endpoint, null);
    }
}
