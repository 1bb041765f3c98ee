/*
 * Reads an HTTP response body fully as UTF-8 text in readResponse; if reading fails, it sets
 * errorCode to -44 and returns null. On success the result is cast to String and handed, together
 * with this task, to a DeliverTask run on the shared I/O executor.
 */
package app.diagnostics;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class StreamResponseTask extends BaseTask {

    public StreamResponseTask(HttpMethod httpMethod, String url, HashMap headers, JSONObject payload, int timeOut, RequestSender.RequestCallback callback) {
        super(httpMethod, url, headers, payload, timeOut, callback);
    }

    @Override
    public void onSuccess(final Object result) {
        String someText = (String) result;
        ExecutorProvider.getInstance().ioExecutor.execute(new DeliverTask(this, someText));
    }

    @Override
    public Object readResponse(InputStream inputStream) {
        try {
            return StreamUtils.readStream(inputStream).toString("UTF-8");
        } catch (Exception e) {
            errorCode = -44;
            return null;
        }
    }
}
