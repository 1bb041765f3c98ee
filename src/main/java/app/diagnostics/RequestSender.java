/*
 * Builds request URLs with query strings and hands each request to a new HttpRequest sharing one
 * thread pool. get and post are shortcuts over send with a String body type. Timeout, retry count
 * and cache duration are public fields read at each send, so changing them affects later requests.
 */
package app.diagnostics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class RequestSender {

    public int timeout = 5000;
    public int retryCount = 3;
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms; the constructor leaves this value unchanged.
     */
    public long cacheDurationMillis = 60 * 60 * 1000L;

    public ExecutorService executor;

    public RequestSender(int retryCount, int timeout) {

        this.retryCount = retryCount;
        this.timeout = timeout;

        // The pool size is the processor count clamped to 2..10; for example, 1 core gives 2
        // threads and 16 cores give 10.
        executor = Executors.newFixedThreadPool(Math.min(10, Math.max(2, Runtime.getRuntime().availableProcessors())));
    }

    public final void send(BodyType bodyType, BaseTask.HttpMethod httpMethod, String urlBase,
                      HashMap<String, String> headers, HashMap<String, String> urlParams,
                      JSONObject data, RequestCallback requestCallback
    ) {

        String url = "";

        // A null base becomes an empty URL that is still passed to HttpRequest.
        if (urlBase == null) {
            url = "";
        } else {

            StringBuilder urlBuilder = new StringBuilder(urlBase);

            if (urlParams != null && !urlParams.isEmpty()) {
                urlBuilder.append("?");

                int i = 0;
                // HashMap iteration order decides the parameter order, and keys and values are
                // appended exactly as given.
                for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        urlBuilder.append(entry.getKey()).append("=").append(entry.getValue());
                        // The separator depends on the entry's position, not on whether later
                        // entries are kept, so a=1 followed by b=null produces "?a=1&".
                        if (i < urlParams.size() - 1) {
                            urlBuilder.append("&");
                        }
                    }
                    i++;
                }
            }

            url = urlBuilder.toString();
        }

        // The HttpRequest is not kept and send returns nothing, so results reach the caller only
        // through requestCallback.
        new HttpRequest(
                executor,
                bodyType,
                httpMethod,
                url,
                headers,
                data,
                retryCount,
                timeout,
                requestCallback,
                cacheDurationMillis
        );

    }

    public void get(String url,
                    HashMap<String, String> urlParams,
                    HashMap<String, String> headers,
                    RequestCallback requestCallback
    ) {
        send(BodyType.String, BaseTask.HttpMethod.GET, url, headers, urlParams, null, requestCallback);
    }

    public void post(String url,
                     HashMap<String, String> urlParams,
                     HashMap<String, String> headers,
                     JSONObject data,
                     RequestCallback requestCallback
    ) {
        send(BodyType.String, BaseTask.HttpMethod.POST, url, headers, urlParams, data, requestCallback);
    }

    public enum BodyType {
        String,
        BYTES
    }

    /**
     * Receives either a ResultPayload on success or a NetworkError on failure.
     */
    public interface RequestCallback {

        void onSuccess(ResultPayload payload);
        void onFailure(NetworkError error);
    }
}
