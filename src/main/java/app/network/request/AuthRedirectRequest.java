package app.network.request;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;

import app.callbacks.BaseErrorCallback;
import app.callbacks.ErrorHandler;
import app.callbacks.ResultCallback;
import app.cydevio.ui.CommonUtils;
import app.network.endpoint.AuthState;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.datamodels.login.AuthorizeResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.LoginResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.OTPResponse;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import net.belbefen.plusnetmobile.network.responsehelpers.ResponseConstants;

/**
 * A form POST to the identity service. The service answers the authorize steps with a redirect to
 * the app's redirect address, which is not followed: its Location carries the result (code,
 * state, requestId, otp_details) or an error. A JSON answer is parsed as in BaseApiRequest; an
 * error answer goes to the ErrorHandler.
 */
public class AuthRedirectRequest<T> extends BaseApiRequest<T> {
    private final Map<String, String> headers;
    private final Map<String, String> formParams;
    private final ErrorHandler errorHandler;

    public AuthRedirectRequest(int method, String url, ResultCallback<T> listener, BaseErrorCallback baseErrorCallback,
                               Map<String, String> headers, Map<String, String> formParams, Endpoint endpoint,
                               ErrorHandler errorHandler, Type responseType) {
        super(method, url, listener, baseErrorCallback, endpoint, responseType, null);
        this.headers = headers;
        this.formParams = formParams;
        this.errorHandler = errorHandler;
        HttpURLConnection.setFollowRedirects(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return formParams;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deliverError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            super.deliverError(error);
            return;
        }
        statusCode = response.statusCode;
        if (statusCode < 300 || statusCode > 399) {
            PlusnetErrorResponse errorResponse = parseErrorResponse(decodeBody(response), statusCode);
            trackApiError(errorResponse);
            errorHandler.handleError(errorResponse, endpoint, null);
            return;
        }
        String location = response.headers == null ? null : response.headers.get(ResponseConstants.LOCATION_HEADER_KEY);
        if (location == null || !location.startsWith(ResponseConstants.REDIRECT_HOST)) {
            fail(ErrorType.LOCATION_FIELD_IS_NULL_OR_UNEXPECTED_REDIRECT_HOST_ERROR,
                    ResponseConstants.LOCATION_FIELD_IS_NULL_OR_UNEXPECTED_REDIRECT_HOST, location);
            return;
        }
        Uri redirect = Uri.parse(location);
        String errorKey = redirect.getQueryParameter(ResponseConstants.ERROR_KEY);
        if (errorKey != null) {
            PlusnetErrorResponse errorResponse = new PlusnetErrorResponse(statusCode, errorKey,
                    ResponseConstants.INVALID_CREDENTIALS_ERROR.equals(errorKey) ? ErrorType.INVALID_CREDENTIALS_ERROR : ErrorType.ACCESS_DENIED_ERROR);
            errorResponse.setErrorDetailForErrorLogging(redirect.getQueryParameter(ResponseConstants.ERROR_DESCRIPTION_KEY));
            trackApiError(errorResponse);
            errorHandler.handleError(errorResponse, endpoint, null);
            return;
        }
        String code = param(location, ResponseConstants.CODE_KEY);
        String state = param(location, ResponseConstants.STATE_KEY);
        String requestId = param(location, ResponseConstants.REQUEST_ID_KEY);
        String otpDetails = param(location, ResponseConstants.OTP_DETAILS_KEY);
        if (state == null || !state.equals(AuthState.getInstance().state)) {
            fail(ErrorType.STATE_MISMATCH_ERROR, ResponseConstants.STATE_MISMATCH_ERROR, location);
            return;
        }
        if (code == null && requestId == null) {
            fail(ErrorType.UNEXPECTED_VALUE_RETURNED_FROM_SERVER_IN_LOCATION_FIELD_ERROR,
                    ResponseConstants.UNEXPECTED_VALUE_RETURNED_FROM_SERVER_IN_LOCATION_FIELD, location);
            return;
        }
        if (parseType == OTPResponse.class) {
            deliverResponse((T) new OTPResponse(requestId, code));
        } else if (parseType == AuthorizeResponse.class || parseType == LoginResponse.class) {
            deliverResponse((T) new LoginResponse(code, state, requestId, otpDetails));
        } else {
            deliverResponse((T) location);
        }
    }

    private static String param(String location, String key) {
        return location.contains(key) ? CommonUtils.extractParam(location, key) : null;
    }

    private void fail(ErrorType type, String description, String detail) {
        PlusnetErrorResponse errorResponse = new PlusnetErrorResponse(statusCode, description, type);
        errorResponse.setErrorDetailForErrorLogging(detail);
        trackApiError(errorResponse);
        errorHandler.handleError(errorResponse, endpoint, null);
    }
}
