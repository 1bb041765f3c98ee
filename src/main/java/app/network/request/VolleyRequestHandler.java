/*
 * Owns the two Volley request queues and the state shared by API requests: a singleton holding the
 * postponed-request list and a registry of request tags. initialise must run first, because
 * getInstance throws while either queue is null. Requests whose URL contains the gateway host go
 * to apiQueue and all others go to tlsQueue. Functional requests get fresh tracking and bearer
 * headers when created and when retried, and are held back while their account's token refresh is
 * in flight.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import app.accounts.AccountManager;
import app.callbacks.BaseErrorCallback;
import app.callbacks.ErrorHandler;
import app.callbacks.ResultCallback;
import app.dialog.Log;
import app.network.endpoint.Endpoint;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class VolleyRequestHandler {
    /**
     * Set by initialise with a 30 s timeout, no Volley retries and no backoff, so every retry
     * comes from ApiCallRequest's own recovery.
     */
    public static DefaultRetryPolicy retryPolicy;

    public static VolleyRequestHandler instance;

    public static RequestQueue apiQueue; // For calls to the normal api
    public static RequestQueue tlsQueue; // For calls to other hosts

    /**
     * Both queues share one 2 MiB disk cache (1024 * 1024 * 2 = 2,097,152 bytes) and run four
     * network threads each. An exception is only logged; if it occurs after apiQueue is built,
     * tlsQueue stays null and getInstance keeps throwing.
     */
    public static void initialise(Context context) {
        try {
            Log.logInfo(TAG, "Initialising Volley request queues");

            final DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024 * 2);

            final HurlStack httpSSLStack = new HostVerifyingConnectionFactory();

            BasicNetwork httpNetwork = new BasicNetwork(httpSSLStack);

            apiQueue = new RequestQueue(cache, httpNetwork, 4);

            apiQueue.start();

            retryPolicy = new DefaultRetryPolicy(30000, 0, 0);

            // Passing nulls to init uses the default key managers, trust managers and random
            // source; only this stack applies the rewriteUrl hook, so URL rewriting affects
            // tlsQueue.
            SSLContext context_ = SSLContext.getInstance("TLS");
            context_.init(null, null, null);

            final HurlStack httpStack = new HurlStack(VolleyRequestHandler::rewriteUrl, context_.getSocketFactory());

            BasicNetwork tlsNetwork = new BasicNetwork(httpStack);

            tlsQueue = new RequestQueue(cache, tlsNetwork, 4);

            tlsQueue.start();

        } catch (Exception e) {
            Log.logDebug(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * The queues are checked on every call; the singleton is then created under a class lock with
     * a second null check, so concurrent first calls share one instance.
     */
    public static VolleyRequestHandler getInstance() {
        if(apiQueue == null || tlsQueue == null) {
            throw new IllegalStateException("VolleyRequestHandler not initialized.. Call initiate method before.");
        }

        if (instance == null) {
            synchronized (VolleyRequestHandler.class) {
                if (instance == null) {
                    instance = new VolleyRequestHandler();
                }
            }
        }

        return instance;
    }

    private static final String TAG = "j";

    /**
     * With the setting api.base.url (scheme, host and port, e.g. http://127.0.0.1:8080), every
     * request goes to that address with its own path and query. Unset, URLs go out as written.
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty("api.base.url");
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /**
     * Maps a group tag to the request tags registered under it; values are appended without
     * removing duplicates.
     */
    public HashMap<String, ArrayList<String>> headerValues = new HashMap<>();

    public List<ApiCallRequest> postponedRequests = new ArrayList<>();

    /**
     * Re-queues the same request object, so its callbacks and stored errors carry over. retryCount
     * is raised first, which is what caps RETRY and RETRY_INVALID_CREDENTIALS in ApiCallRequest.
     * Headers are rebuilt with a new tracking ID and the account's current token, so a token
     * refreshed since the first attempt is picked up.
     */
    public void retryRequest(ApiCallRequest request) {
        Log.logInfo(ApiCallRequest.TAG, "current number of retries: " + request.retryCount);
        request.retryCount++;

        final String newToken = AccountManager.INSTANCE.getAccessKey2(request.accountNumber);
        final HashMap<String, String> headers = new HashMap<>();

        headers.put("APIGW-Tracking-Header", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        headers.put("Authorization", "Bearer " + newToken);

        request.headers = headers;

        if(request.getUrl().contains("https://gateway.example")) {
            apiQueue.add(request);
        } else {
            tlsQueue.add(request);
        }
    }

    public void addHeader(String key, String value) {
        // A null or empty key or value is ignored; a key with no list, or with an empty one, gets
        // a new single-value list.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        if (headerValues != null) {
            List<String> foundKeyValues = headerValues.get(key);
            if (foundKeyValues == null || foundKeyValues.isEmpty()) {
                ArrayList<String> valuesArray = new ArrayList<>();
                valuesArray.add(value);
                headerValues.put(key, valuesArray);
            } else {
                foundKeyValues.add(value);
            }
        }
    }

    /**
     * Registers the request tag under the group tag, so a logout can cancel it, and cancels any
     * request already queued under it.
     */
    public void cancelRequests(String tag, String requestTag) {
        addHeader(tag, requestTag);
        // The null check matters because Volley's cancelAll rejects a null tag; addHeader has
        // already ignored it.
        if (requestTag != null) {
            apiQueue.cancelAll(requestTag);
            tlsQueue.cancelAll(requestTag);
        }
    }

    /**
     * Postponed requests stay here until ApiCallRequest.onResult re-queues them or a failed
     * refresh clears the list.
     */
    public void addRequestToPostponedList(ApiCallRequest request) {
        if (postponedRequests != null) {
            Log.logInfo(TAG, "Adding request to postponed list from addRequestToPostponedList \n request: " + request.requestType);
            postponedRequests.add(request);
        }
    }

    public void clearPostponedRequests() {
        if (postponedRequests != null && !postponedRequests.isEmpty()) {
            Log.logInfo(TAG, "Clearing all postponed requests");

            postponedRequests.clear();
        }
    }

    /**
     * With null headers, ApiCallRequest.getHeaders sends none, so the request carries no bearer
     * token, and it is queued even while a refresh is in flight.
     */
    public <T> void createRequestWithoutHeaders(int method, String url, Type responseType, ResultCallback<T> callback, BaseErrorCallback baseErrorListener,
                                                ErrorHandler errorListener, DefaultRetryPolicy policy, String tag, Endpoint requestType, String accountNumber) {
        Log.logInfo(TAG, "Creating Request with no header - " + requestType);
        Request<T> request = new ApiCallRequest<>(method, url, null, responseType, callback, baseErrorListener, errorListener, requestType, tag, accountNumber);
        request.setRetryPolicy(retryPolicy);
        request.setTag(tag == null ? TAG : tag);
        if(url.contains("https://gateway.example")) {
            apiQueue.add(request);
        } else {
            tlsQueue.add(request);
        }

    }


    /**
     * Always goes to apiQueue, whatever the URL, and skips the refreshing-flag check.
     */
    public <T> void createOAuthRequest(int method, String url, Map<String, String> headers, Map<String, String> bodyParams, ResultCallback<T> callback,
                                       BaseErrorCallback baseErrorListener, ErrorHandler errorListener, DefaultRetryPolicy policy, String tag, Endpoint apiName, Type responseType) {
        Log.logInfo(TAG, "Creating OAuth request - " + apiName);
        Request<T> request = new AuthRedirectRequest<>(
                method,
                url,
                callback,
                baseErrorListener,
                headers,
                bodyParams,
                apiName,
                errorListener,
                responseType);

        request.setRetryPolicy(retryPolicy);
        request.setTag(tag == null ? TAG : tag);

        apiQueue.add(request);

    }

    /**
     * Works like createOAuthRequest but builds a JsonPostRequest with an Object-valued body map.
     */
    public <T> void createOAuthRequest2(int method, String url, Map<String, String> headers, Map<String, Object> bodyParams, ResultCallback<T> callback,
                                        BaseErrorCallback baseErrorListener, ErrorHandler errorListener, DefaultRetryPolicy policy, String tag, Endpoint apiName, Type responseType) {
        Log.logInfo(TAG, "Creating OAuth request - " + apiName);
        Request<T> request = new JsonPostRequest<>(
                method,
                url,
                callback,
                baseErrorListener,
                headers,
                bodyParams,
                apiName,
                errorListener,
                responseType);

        request.setRetryPolicy(retryPolicy);
        request.setTag(tag == null ? TAG : tag);

        apiQueue.add(request);

    }

    public <T> void createFunctionalRequest(
            int method,
            String url,
            ResultCallback<T> callback,
            BaseErrorCallback baseErrorListener,
            ErrorHandler errorListener,
            DefaultRetryPolicy policy,
            String tag,
            Endpoint requestType,
            Type responseType,
            String accountNumber) {
        Log.logInfo(TAG, "Creating functional API request - " + requestType);
        // The token is read now, so a request built during a refresh carries the old token;
        // onResult replaces the headers of postponed gateway requests before sending them.
        final String accessToken = AccountManager.INSTANCE.getAccessKey2(accountNumber);
        final HashMap<String, String> newheaders = new HashMap<>();

        newheaders.put("APIGW-Tracking-Header", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        newheaders.put("Authorization", "Bearer " + accessToken);

        ApiCallRequest<T> request = new ApiCallRequest<>(
                method,
                url,
                newheaders,
                responseType,
                callback,
                baseErrorListener,
                errorListener,
                requestType,
                tag,
                accountNumber);
        request.setRetryPolicy(retryPolicy);
        request.setTag(tag == null ? TAG : tag);

        // A missing flag means no refresh has been started for the account and counts as false.
        final boolean accountFlag = ((AccountManager.INSTANCE.accountFlags.get(accountNumber) == null)) ?
                false : AccountManager.INSTANCE.accountFlags.get(accountNumber);

        // Requests held here are sent by ApiCallRequest.onResult or dropped by
        // clearPostponedRequests.
        if (accountFlag) {
            postponedRequests.add(request);
        } else {
            if(url.contains("https://gateway.example")) {
                apiQueue.add(request);
            } else {
                tlsQueue.add(request);
            }
        }
    }

}
