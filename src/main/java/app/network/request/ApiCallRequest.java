/*
 * Runs an authenticated API call through Volley and chooses a recovery step when it fails: retry,
 * refresh the access token, check remote config for maintenance mode, or report the error. On API
 * error code "42", deliverError builds a RefreshTokenRequest with this object as its callback.
 * onResult then stores the new tokens, sends a fresh copy of this call and releases the requests
 * postponed in the meantime. Server errors and timeouts start a remote config fetch, and
 * onConfigReady reads the lastErrorResponse or lastTimeoutError that deliverError stored. State
 * shared with VolleyRequestHandler includes the per-account refreshing flag in
 * AccountManager.accountFlags, the postponed-request list, retryCount and the headers map.
 */
package app.network.request;

import android.os.Handler;

import app.accounts.AccountManager;
import app.callbacks.BaseErrorCallback;
import app.callbacks.ErrorHandler;
import app.callbacks.ResultCallback;
import app.callbacks.TypedCallback;
import app.dialog.CryptoUtils;
import app.dialog.Log;
import app.network.endpoint.Endpoint;
import app.network.endpoint.EndpointParams;
import app.remoteconfig.RemoteConfigCallback;
import app.remoteconfig.RemoteConfigManager;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.belbefen.plusnetmobile.PlusnetMobileApp;
import net.belbefen.plusnetmobile.network.datamodels.login.TokenResponse;
import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

import org.json.JSONObject;

public class ApiCallRequest<T> extends BaseApiRequest<T> implements TypedCallback<TokenResponse>, RemoteConfigCallback {
    public static final String TAG = ApiCallRequest.class.getSimpleName();
    public BaseErrorCallback baseErrorListener;
    public ErrorHandler errorListener;
    public Endpoint requestType;
    public Type responseType;
    public int method;
    public ResultCallback<T> successListener;
    public String url;
    /**
     * Replaced as a whole by retryRequest and by onResult for postponed gateway requests;
     * getHeaders returns it as is, so a new map takes effect on the next send.
     */
    public Map<String, String> headers;
    public String tag;
    public String accountNumber;
    /**
     * Raised by VolleyRequestHandler.retryRequest each time this object is re-queued; deliverError
     * stops choosing RETRY and RETRY_INVALID_CREDENTIALS once it reaches 3.
     */
    public int retryCount = 0;
    /**
     * Set by deliverError for any non-parse error that carries a network response; onConfigReady
     * sends it when maintenance mode is off and no timeout was stored.
     */
    public PlusnetErrorResponse lastErrorResponse;
    /**
     * Set only on a timeout; when non-null, onConfigReady hands it to the base class instead of
     * reporting lastErrorResponse.
     */
    public VolleyError lastTimeoutError;
    /**
     * Serialized as a JSON object by getBody, matching the application/json content type below.
     */
    public Map<String, String> bodyParams;

    public ApiCallRequest(
            final int method,
            String url,
            Map<String, String> headers,
            Type responseType,
            ResultCallback<T> listener,
            BaseErrorCallback baseErrorCallback,
            ErrorHandler errorListener,
            Endpoint requestType,
            String tag,
            String accountNumber) {
        // The base class receives the same values; the copies kept here are what onResult reuses
        // to rebuild the call and what the error paths report against.
        super(method, url, listener, baseErrorCallback, requestType, responseType, accountNumber);
        Log.logInfo(TAG, "\n");
        this.responseType = responseType;
        this.headers = headers;
        this.errorListener = errorListener;
        this.requestType = requestType;
        this.url = url;
        this.baseErrorListener = baseErrorCallback;
        this.successListener = listener;
        this.method = method;
        this.tag = tag;
        this.accountNumber = accountNumber;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonData = new JSONObject(this.bodyParams);
        return jsonData.toString().getBytes();
    }

    /**
     * Handles a refreshed token: stores the new tokens for the account, then sends this
     * request again together with the requests postponed during the refresh.
     *
     * @param response The token response of the refresh call
     */
    @Override
    public void onResult(TokenResponse response, BaseApiRequest request, Endpoint requestType, int code) {
        // All three tokens must be present; if any is null the refresh counts as failed and
        // failTokenRefresh empties the postponed list.
        if (response.getAccessToken() != null &&
                response.getRefreshToken() != null &&
                response.getIdToken() != null) {
            // These setters run before getAccountNumber is read, so a response whose account
            // number is still null after them is treated as a failed refresh and no auth details
            // are stored.
            response.setAccountNumber();
            response.setPhoneNumber();
            response.setFirstName();
            response.setIsCeased();
            if (response.getAccountNumber() != null)
                AccountManager.INSTANCE.updateCurrentAccountAuthDetails(response);
            else {
                failTokenRefresh();
                return;
            }
            // Check whether we are signed in with a ceased account
            if(response.isCeased() && !this.requestType.equals(Endpoint.GET_ALL_BILLS)
                    && !this.requestType.equals(Endpoint.GET_BILL)
                    && !this.requestType.equals(Endpoint.GET_ITEMISED_USAGE)
                    && !this.requestType.equals(Endpoint.LIVE_PERSON_TOKEN)) {
                // Every other request gets a ceased customer error
                Log.logInfo(TAG, "Token refresh returned ceased customer token");

                PlusnetErrorResponse errorResponse = new PlusnetErrorResponse(ErrorType.CEASED_CUSTOMER_ERROR, statusCode);
                errorResponse.setErrorDescription("ceased_customer_error");
                // Postponed requests are discarded here without their callbacks being called; only
                // this request's error listener hears about the ceased account.
                VolleyRequestHandler.getInstance().clearPostponedRequests();
                errorListener.handleError(errorResponse, this.requestType, accountNumber);
            }
            else {
                // A new ApiCallRequest is built rather than re-queuing this one, so it starts with
                // retryCount 0 and a bearer header from the token just stored. RefreshTokenRequest
                // resets the account's refreshing flag before calling onResult, so
                // createFunctionalRequest queues this copy at once instead of postponing it.
                VolleyRequestHandler.getInstance().createFunctionalRequest(
                        method,
                        url,
                        successListener,
                        baseErrorListener,
                        errorListener, null, tag,
                        this.requestType,
                        responseType,
                        accountNumber
                );
                // Send the postponed requests, those to the API host with the new access token
                VolleyRequestHandler requestHandler = VolleyRequestHandler.getInstance();
                List<ApiCallRequest> postponedRequests = requestHandler.postponedRequests;
                if (postponedRequests != null && !postponedRequests.isEmpty()) {
                    for (ApiCallRequest postponedRequest : requestHandler.postponedRequests) {
                        Log.logInfo("j", "Adding request from postponed list value to queue " + postponedRequest.requestType);
                        // Only requests to the gateway host get new headers: a new tracking ID and
                        // a bearer token looked up for that request's own account, which may
                        // differ from this one. Requests to other hosts keep their headers and go
                        // to tlsQueue.
                        if (postponedRequest.getUrl().contains("https://gateway.example")) {
                            String accessToken = AccountManager.INSTANCE.getAccessKey2(postponedRequest.accountNumber);
                            HashMap<String, String> newHeaders = new HashMap<>();
                            newHeaders.put("APIGW-Tracking-Header",
                                    UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
                            newHeaders.put("Authorization", "Bearer " + accessToken);
                            postponedRequest.headers = newHeaders;
                            VolleyRequestHandler.apiQueue.add(postponedRequest);
                        } else {
                            VolleyRequestHandler.tlsQueue.add(postponedRequest);
                        }
                    }
                    // Cleared only after the loop, since removing items inside the for-each would
                    // throw ConcurrentModificationException.
                    requestHandler.postponedRequests.clear();
                }
            }
        } else failTokenRefresh();
    }

    /**
     * Shared failure path for an incomplete token response or one with no account number: it
     * empties the postponed list and reports an invalid refresh token error with status 401 to
     * this request's error listener only.
     */
    public final void failTokenRefresh() {
        Log.logInfo(TAG, "Token refresh failed ");
        VolleyRequestHandler.getInstance().clearPostponedRequests();
        PlusnetErrorResponse plusnetErrorResponse = new PlusnetErrorResponse(ErrorType.INVALID_REFRESH_TOKEN_ERROR, 401);
        plusnetErrorResponse.setErrorDescription("invalid_token_after_refresh");
        errorListener.handleError(plusnetErrorResponse, requestType, accountNumber);
    }

    @Override
    public void deliverResponse(T response) {

        // Response types implementing CheckMandatoryField are validated before success is
        // reported; any other type goes straight to successListener.
        if (response instanceof CheckMandatoryField) {
            CheckMandatoryField abstractResponseObject = (CheckMandatoryField) response;
            MandatoryFieldChecker checker = abstractResponseObject.performMandatoryFieldCheck(new MandatoryFieldChecker());

            if (checker.hasMandatoryFields()) {
                Log.logInfo(TAG, "ESCATEST Successful response for " + requestType);
                successListener.onResult(response, this, requestType, this.statusCode);
            } else {
                Log.logInfo(TAG, "ESCATEST Mandatory fields are missing for " + requestType);

                // Missing fields turn a successful response into a mandatory-properties error,
                // which is tracked and sent to errorListener with the missing field list for
                // logging; successListener is not called.
                PlusnetErrorResponse plusnetErrorResponse = new PlusnetErrorResponse(ErrorType.MANDATORY_PROPERTIES_MISSING_ERROR, statusCode);
                plusnetErrorResponse.setErrorDescription("mandatory fields missing");
                plusnetErrorResponse.setErrorDetailForErrorLogging(checker.getFieldsMissing());

                trackApiError(plusnetErrorResponse);
                errorListener.handleError(plusnetErrorResponse, requestType, accountNumber);
            }

        } else {
            Log.logInfo(TAG, "Successful response for " + requestType);
            successListener.onResult(response, this, requestType, this.statusCode);
        }
    }

    /**
     * Picks a recovery action from the status code and the API error code of a failed request.
     **/
    @Override
    public void deliverError(VolleyError error) {
        // If we have response errors then we can handle our error cases here

        if (error.networkResponse != null && !(error instanceof ParseError)) {
            // Only errors with a network response reach this branch; a ParseError is excluded even
            // when it carries one, and falls to the base class along with other errors that have
            // no response, except timeouts.
            int statusCode = error.networkResponse.statusCode;
            String errorResponseBody = decodeBody(error.networkResponse);
            lastErrorResponse = parseErrorResponse(errorResponseBody, statusCode);
            // Conditions are tested in order, so status outranks error code. For example, 503 with
            // retryCount 2 gives RETRY; that retry raises retryCount to 3, so a further 503 gives
            // CHECK_FOR_MAINTENANCE_MODE. A 500 carrying code "42" also goes to the maintenance
            // check. A non-5xx with "42" refreshes the token regardless of retryCount, and "41"
            // retries until retryCount reaches 3, then gives SHOW_ERROR.
            RecoveryAction action = statusCode == 503 && retryCount < 3 ? RecoveryAction.RETRY
                    : statusCode >= 500 && statusCode <= 599 ? RecoveryAction.CHECK_FOR_MAINTENANCE_MODE
                    : lastErrorResponse.getErrorCode() != null && lastErrorResponse.getErrorCode().equals("42")
                    ? RecoveryAction.REFRESH_TOKEN
                    : lastErrorResponse.getErrorCode() != null && lastErrorResponse.getErrorCode().equals("41")
                    && retryCount < 3 ? RecoveryAction.RETRY_INVALID_CREDENTIALS : RecoveryAction.SHOW_ERROR;

            switch (action) {
                case RETRY: // Retry the request
                    VolleyRequestHandler.getInstance().retryRequest(this);
                    // Returns early, so a retried request is not tracked as an API error; every
                    // other branch falls through to trackApiError below.
                    return;
                case CHECK_FOR_MAINTENANCE_MODE:
                    // A zero from remote config is replaced by 30; fetch treats the value as the
                    // maximum age in seconds of cached config before it fetches again.
                    long cacheExpiration = FirebaseRemoteConfig.getInstance().getLong("int_firebase_cache_expiration_duration");

                    // If fetch time is zero then set it to Default
                    if (cacheExpiration == 0L) cacheExpiration = 30L;

                    Log.logInfo("FirebaseRemoteConfigManager",
                            "Cache expiration from Firebase - " + cacheExpiration);

                    boolean isGooglePlayServicesAvailable =
                            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PlusnetMobileApp.getAppContext())
                                    == ConnectionResult.SUCCESS;

                    // Without Play services no fetch happens, and onConfigReady reads the config
                    // values already active.
                    if (isGooglePlayServicesAvailable) {
                        FirebaseRemoteConfig.getInstance().fetch(cacheExpiration)
                                .addOnCompleteListener(task -> {
                                    // This object is passed as the RemoteConfigCallback, whose
                                    // onConfigReady chooses between the maintenance error and the
                                    // stored error.
                                    RemoteConfigManager.handleFetchResult(ApiCallRequest.this, task);
                                });
                    } else {
                        onConfigReady();
                    }
                    break;
                case REFRESH_TOKEN:
                    // A true flag for the account means a RefreshTokenRequest is in flight, so
                    // this request waits in the postponed list until onResult re-sends it or a
                    // failed refresh clears the list. A missing flag counts as false.
                    if ((!(AccountManager.INSTANCE.accountFlags.get(accountNumber) == null)) &&
                            (AccountManager.INSTANCE.accountFlags.get(accountNumber))) {
                        Log.logInfo(TAG, "Already refreshing the token, do nothing.");
                        VolleyRequestHandler.getInstance().addRequestToPostponedList(this);
                    } else {
                        Log.logInfo(TAG, "Start refreshing for " + accountNumber);
                        Endpoint refreshEndpoint = Endpoint.REFRESH_TOKEN;
                        EndpointParams refreshTokenParams = new EndpointParams(refreshEndpoint,
                                AccountManager.INSTANCE.getRefreshKey(accountNumber), null);
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("APIGW-Tracking-Header",
                                UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
                        headers.put("Accept", "application/json");
                        headers.put("Authorization", "Basic " + CryptoUtils.base64Encode("CLIENT_ID:CLIENT_SECRET"));
                        // Throws when the request queues are not initialised
                        VolleyRequestHandler.getInstance();
                        Log.logInfo("j", "Creating refresh token request");
                        // Constructing RefreshTokenRequest sets the account's flag to true, so
                        // later "42" failures and new functional requests for the account are
                        // postponed. This object is its callback, so the refresh result comes back
                        // to onResult.
                        Request<TokenResponse> refreshRequest = new RefreshTokenRequest<>(Request.Method.POST,
                                "https://gateway.example/v1/identity/token",
                                headers,
                                refreshTokenParams.params,
                                refreshEndpoint,
                                TokenResponse.class,
                                this,
                                accountNumber);
                        // The shared policy allows no Volley retries, so a failed refresh goes
                        // straight to RefreshTokenRequest.deliverError.
                        refreshRequest.setRetryPolicy(VolleyRequestHandler.retryPolicy);
                        refreshRequest.setTag("REFRESH_TOKEN");
                        VolleyRequestHandler.apiQueue.add(refreshRequest);
                    }
                    break;
                case RETRY_INVALID_CREDENTIALS:
                    Log.logInfo(TAG, "Retrying request in fifteen seconds: " + requestType + " Number of retries: " + retryCount);
                    // A Handler built without arguments posts to the calling thread's looper.
                    // After 15 seconds retryRequest re-queues this same object, raising retryCount
                    // and rebuilding the bearer header.
                    new Handler().postDelayed(
                            () -> {
                                Log.logInfo(TAG, "Retrying request now: " + requestType + " Number of retries +" + retryCount);
                                VolleyRequestHandler.getInstance().retryRequest(this);
                            },
                            15 * 1000); // 15 seconds
                    break;
                case SHOW_ERROR:
                default:
                    // Also reached once retries run out; the error is then tracked below, as in
                    // every branch except RETRY.
                    errorListener.handleError(lastErrorResponse, requestType, accountNumber);
            }

            Log.logInfo(TAG, "Tagging api error for " + requestType);
            trackApiError(lastErrorResponse);
        } else if(error instanceof TimeoutError) {
            Log.logInfo(TAG, "We've got a timeout error for " + requestType);
            // Stored so onConfigReady can deliver the original timeout through the base class if
            // maintenance mode is off.
            lastTimeoutError = error;
            // A timeout may be caused by maintenance mode, so check the remote config first
            long cacheExpiration = FirebaseRemoteConfig.getInstance().getLong("int_firebase_cache_expiration_duration");

            // If fetch time is zero then set it to Default
            if (cacheExpiration == 0L) cacheExpiration = 30L;

            Log.logInfo("FirebaseRemoteConfigManager",
                    "Cache expiration from Firebase - " + cacheExpiration);

            final boolean isGooglePlayServicesAvailable =
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PlusnetMobileApp.getAppContext())
                            == ConnectionResult.SUCCESS;

            if (isGooglePlayServicesAvailable) {
                FirebaseRemoteConfig.getInstance().fetch(cacheExpiration)
                        .addOnCompleteListener(task -> {
                            RemoteConfigManager.handleFetchResult(ApiCallRequest.this, task);
                        });
            } else {
                onConfigReady();
            }
        } else{
            // Every remaining error, including ParseError and errors without a network response,
            // is left to the base class.
            super.deliverError(error);
        }
    }

    /**
     * Finishes both maintenance checks: a set maintenance flag replaces either stored error with a
     * maintenance error; otherwise a stored timeout takes priority over lastErrorResponse.
     */
    @Override
    public void onConfigReady() {
        if(FirebaseRemoteConfig.getInstance().getBoolean("bool_maintenance_mode_on")) {
            Log.logInfo(TAG, "Sending maintenance error");
            Log.logInfo(TAG, "The app is in maintenance mode!");
            final ErrorType maintenanceModeError = ErrorType.APP_MAINTENANCE_ERROR;
            PlusnetErrorResponse plusnetErrorResponse = new PlusnetErrorResponse(maintenanceModeError, statusCode);
            plusnetErrorResponse.setErrorDescription("app_maintenance_error");
            errorListener.handleError(plusnetErrorResponse, requestType, accountNumber);
        } else {
            if(lastTimeoutError != null) {
                Log.logInfo(TAG, "Maintenance mode is not on so deliver the timeout error as always" +
                        "for " + requestType);
                super.deliverError(lastTimeoutError);
            } else {
                Log.logInfo(TAG, "Maintenance mode is not on so send the API error");
                errorListener.handleError(lastErrorResponse, requestType, accountNumber);
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Log.logInfo(TAG, "ESCATEST getHeaders called ***********");
        // A null headers map, as from createRequestWithoutHeaders, is sent as no headers instead
        // of being handed to Volley as null.
        return this.headers == null ? Collections.<String, String>emptyMap() : this.headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
