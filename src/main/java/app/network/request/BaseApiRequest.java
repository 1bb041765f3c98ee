package app.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import app.analytics.AnalyticsTracker;
import app.callbacks.BaseErrorCallback;
import app.callbacks.ResultCallback;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import net.belbefen.plusnetmobile.network.responsehelpers.ResponseConstants;
import network.client.NetworkCall;

/**
 * A request whose body is parsed into the given type (a String type keeps the body as it is).
 * A failure without a usable answer goes to the BaseErrorCallback as a BaseError.
 */
public class BaseApiRequest<T> extends NetworkCall<T> {
    private static final Gson GSON = new Gson();

    public final ResultCallback<T> resultListener;
    public final BaseErrorCallback baseErrorCallback;
    public final Endpoint endpoint;
    public final Type parseType;
    public final String requestAccountNumber;
    public int statusCode;

    public BaseApiRequest(int method, String url, ResultCallback<T> listener, BaseErrorCallback baseErrorCallback,
                          Endpoint endpoint, Type responseType, String accountNumber) {
        super(method, url, null);
        this.resultListener = listener;
        this.baseErrorCallback = baseErrorCallback;
        this.endpoint = endpoint;
        this.parseType = responseType;
        this.requestAccountNumber = accountNumber;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        statusCode = response.statusCode;
        String body = decodeBody(response);
        if (parseType == null || parseType == String.class) {
            return Response.success((T) body, null);
        }
        try {
            return Response.success((T) GSON.fromJson(body, parseType), null);
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (resultListener != null) {
            resultListener.onResult(response, this, endpoint, statusCode);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        trackVolleyError(error);
        int code = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        if (baseErrorCallback != null) {
            baseErrorCallback.onFailure(new BaseError(mapErrorType(error), getErrorText(error), error.getMessage(), code),
                    this, endpoint, requestAccountNumber);
        }
    }

    public String decodeBody(NetworkResponse response) {
        if (response == null || response.data == null) {
            return "";
        }
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    /**
     * Reads both error shapes: the API's {"code", "message"} and the identity calls'
     * {"error", "error_description"}.
     */
    public PlusnetErrorResponse parseErrorResponse(String body, int status) {
        PlusnetErrorResponse error = null;
        try {
            error = GSON.fromJson(body, PlusnetErrorResponse.class);
        } catch (JsonParseException ignored) {
            // not JSON: only the status is known
        }
        if (error == null) {
            error = new PlusnetErrorResponse();
        }
        try {
            IdentityError identityError = GSON.fromJson(body, IdentityError.class);
            if (identityError != null && identityError.error != null) {
                error.setErrorDescription(identityError.error);
                error.setErrorDetailForErrorLogging(identityError.error_description);
            }
        } catch (JsonParseException ignored) {
            // already handled above
        }
        error.setStatusCode(status);
        error.baseStatusCode = status;
        error.errorType = errorTypeFor(error, status);
        return error;
    }

    private static ErrorType errorTypeFor(PlusnetErrorResponse error, int status) {
        if (ResponseConstants.INVALID_REFRESH_TOKEN_CODE.equals(error.getErrorCode())) {
            return ErrorType.INVALID_REFRESH_TOKEN_ERROR;
        }
        String description = error.getErrorDescription() == null ? "" : error.getErrorDescription();
        switch (description) {
            case ResponseConstants.INVALID_CREDENTIALS_ERROR:
                return ErrorType.INVALID_CREDENTIALS_ERROR;
            case ResponseConstants.INVALID_REQUEST_ERROR:
                return ErrorType.INVALID_REQUEST_ERROR;
            case ResponseConstants.ACCESS_DENIED_ERROR:
                return ErrorType.ACCESS_DENIED_ERROR;
            case ResponseConstants.TEMPORARILY_UNAVAILABLE_ERROR:
                return ErrorType.TEMPORARILY_UNAVAILABLE_ERROR;
            default:
                break;
        }
        if (status == 401 || status == 403) {
            return ErrorType.AUTHENTICATION_ERROR;
        }
        return status >= 500 ? ErrorType.SERVER_ERROR : ErrorType.NETWORK_ERROR;
    }

    public void trackApiError(PlusnetErrorResponse error) {
        if (error == null || endpoint == null) {
            return;
        }
        AnalyticsTracker.getInstance().trackRequestFailure(error.getErrorDescription(), error.getErrorCode(),
                error.getErrorMessage(), String.valueOf(error.getErrorType()), endpoint);
    }

    public void trackVolleyError(VolleyError error) {
        if (endpoint == null) {
            return;
        }
        String code = error.networkResponse == null ? "" : String.valueOf(error.networkResponse.statusCode);
        AnalyticsTracker.getInstance().trackRequestFailure(error.getMessage(), code, getErrorText(error),
                String.valueOf(mapErrorType(error)), endpoint);
    }

    public ErrorType mapErrorType(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return ErrorType.NO_INTERNET_ERROR;
        } else if (error instanceof TimeoutError) {
            return ErrorType.TIMEOUT_ERROR;
        } else if (error instanceof ParseError) {
            return ErrorType.PARSE_ERROR;
        } else if (error instanceof AuthFailureError) {
            return ErrorType.AUTHENTICATION_ERROR;
        } else if (error instanceof ServerError) {
            return ErrorType.SERVER_ERROR;
        }
        return ErrorType.NETWORK_ERROR;
    }

    public String getErrorText(VolleyError error) {
        return error.getClass().getSimpleName();
    }

    /** The identity calls' error body. */
    static class IdentityError {
        String error;
        String error_description;
    }
}
