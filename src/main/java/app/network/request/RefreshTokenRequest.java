/*
 * Posts a form-encoded token refresh on behalf of a failed ApiCallRequest, which is passed in as
 * the listener. Construction alone marks the account as refreshing in AccountManager.accountFlags.
 * The success path and the failure path each reset that flag before notifying, and the failure
 * path also empties VolleyRequestHandler's postponed list. Every notification casts the listener
 * to ApiCallRequest, so the listener must be one.
 */
package app.network.request;

import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;
import app.callbacks.TypedCallback;
import app.dialog.Log;
import app.network.endpoint.Endpoint;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import net.belbefen.plusnetmobile.network.datamodels.login.TokenResponse;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public class RefreshTokenRequest<T> extends BaseApiRequest<T> {
    public static final String TAG = RefreshTokenRequest.class.getSimpleName();
    public TypedCallback<T> listener;
    public Endpoint requestType;
    public String accountNumber;
    public Map<String, String> headers;
    public Map<String, String> bodyParams;

    public RefreshTokenRequest(
            int method,
            String url,
            Map<String, String> headers,
            Map<String, String> bodyParams,
            Endpoint requestType,
            Type responseType,
            TypedCallback<T> listener, String accountNumber) {
        super(method, url, null, null, requestType, responseType, accountNumber);
        this.accountNumber = accountNumber;
        this.bodyParams = bodyParams;
        this.requestType = requestType;
        this.listener = listener;
        Log.logInfo(TAG, "Starting refresh call Setting " + accountNumber + " refreshing to true");
        // Set at construction rather than at send time, so requests created for this account from
        // here on are postponed by createFunctionalRequest and by ApiCallRequest.deliverError.
        AccountManager.INSTANCE.accountFlags.put(accountNumber, true);

        // This is a static setting: it turns off redirect following for every HttpURLConnection
        // created afterwards in the process, not only for this request.
        HttpsURLConnection.setFollowRedirects(false);
        this.headers = headers;
    }

    @Override
    public void deliverError(VolleyError error) {
        Log.logInfo(TAG, "Refresh token call failed!");
        VolleyRequestHandler.getInstance().clearPostponedRequests();
        AccountManager.INSTANCE.accountFlags.put(accountNumber, false);
        NetworkResponse errorResponse = error.networkResponse;
        // With a network response, the parsed API error goes to the original request's
        // errorListener; without one, a BaseError with status 0 goes to its baseErrorListener.
        if (null != errorResponse) {
            int statusCode = errorResponse.statusCode;
            String errorResponseBody = decodeBody(errorResponse);
            PlusnetErrorResponse plusnetErrorResponse = parseErrorResponse(errorResponseBody, statusCode);
            trackApiError(plusnetErrorResponse);
            ((ApiCallRequest) listener).errorListener.handleError(plusnetErrorResponse, ((ApiCallRequest) listener).requestType, ((ApiCallRequest) listener).accountNumber);
        } else {
            trackVolleyError(error);
            ((ApiCallRequest) listener).baseErrorListener.onFailure(new BaseError(mapErrorType(error), getErrorText(error), error.getMessage(), 0), null, ((ApiCallRequest) listener).requestType, ((ApiCallRequest) listener).accountNumber);
        }
    }

    @Override
    public void deliverResponse(T response) {
        Log.logInfo(TAG, "Refresh token call succeeded! Setting " + accountNumber + " refreshing to false");
        // Reset before onResult, so the fresh request that onResult creates through
        // createFunctionalRequest is queued rather than postponed.
        AccountManager.INSTANCE.accountFlags.put(accountNumber, false);
        AnalyticsTracker.getInstance().trackRequestSuccess(requestType);
        ((ApiCallRequest) listener).onResult((TokenResponse) response, this, requestType, statusCode);
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public Map<String, String> getParams() {
        Log.logInfo(TAG, "ESCATEST getParams called *********** 1");
        // Volley form-encodes these params as the body, matching the content type above.
        return this.bodyParams;
    }
}
