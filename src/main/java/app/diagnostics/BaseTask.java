package app.diagnostics;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One HTTP exchange. A 2xx answer is read by readResponse and handed to onSuccess; anything else
 * reaches the callback's onFailure with the HTTP code, -45 (no connection), -46 (timeout) or the
 * code readResponse set.
 */
public abstract class BaseTask<T> implements Runnable {

    public enum HttpMethod {
        GET,
        POST
    }

    public final HttpMethod method;
    public final String url;
    public final HashMap<String, String> headers;
    public final JSONObject payload;
    public final int timeout;
    public final RequestSender.RequestCallback callback;
    public int responseCode;
    public int errorCode;

    public BaseTask(HttpMethod method, String url, HashMap<String, String> headers, JSONObject payload, int timeout, RequestSender.RequestCallback callback) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.payload = payload;
        this.timeout = timeout;
        this.callback = callback;
    }

    public abstract Object readResponse(InputStream stream);

    public abstract void onSuccess(Object result);

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (payload != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            responseCode = connection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                Object result = readResponse(connection.getInputStream());
                if (errorCode == 0) {
                    onSuccess(result);
                    return;
                }
            } else {
                errorCode = responseCode;
            }
        } catch (SocketTimeoutException e) {
            errorCode = -46;
        } catch (Exception e) {
            Logger.error(e.getMessage());
            errorCode = -45;
        } finally {
            if (connection != null) connection.disconnect();
        }
        callback.onFailure(new NetworkError(errorCode));
    }
}
