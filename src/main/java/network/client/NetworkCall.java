package network.client;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * The one request type the callbacks receive: every API request of the app is a NetworkCall.
 */
public abstract class NetworkCall<T> extends Request<T> {

    public NetworkCall(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }
}
