package app.diagnostics;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * A request RequestSender sends: it starts on creation, reads the body as text or bytes, and
 * tries again on a timeout or a lost connection while retries are left.
 */
public class HttpRequest {

    public final ExecutorService executor;
    public final RequestSender.BodyType bodyType;
    public final BaseTask.HttpMethod method;
    public final String url;
    public final HashMap<String, String> headers;
    public final JSONObject data;
    public int retriesLeft;
    public final int timeout;
    public RequestSender.RequestCallback callback;
    public final long cacheDurationMillis;

    public HttpRequest(ExecutorService executor, RequestSender.BodyType bodyType, BaseTask.HttpMethod method, String url,
                       HashMap<String, String> headers, JSONObject data, int retryCount, int timeout,
                       RequestSender.RequestCallback callback, long cacheDurationMillis) {
        this.executor = executor;
        this.bodyType = bodyType;
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.data = data;
        this.retriesLeft = retryCount;
        this.timeout = timeout;
        this.callback = callback;
        this.cacheDurationMillis = cacheDurationMillis;
        start();
    }

    public final void start() {
        CallbackForwarder forwarder = new CallbackForwarder(this);
        executor.execute(bodyType == RequestSender.BodyType.BYTES
                ? new ByteArrayRequest(method, url, headers, timeout, forwarder)
                : new StreamResponseTask(method, url, headers, data, timeout, forwarder));
    }

    public void onSuccess(ResultPayload result) {
        if (callback != null) callback.onSuccess(result);
    }

    public void onFailure(NetworkError error) {
        if (error.type != NetworkError.ErrorType.OTHER && retriesLeft-- > 0) {
            start();
        } else if (callback != null) {
            callback.onFailure(error);
        }
    }
}
