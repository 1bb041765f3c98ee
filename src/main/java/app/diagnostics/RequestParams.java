/*
 * Mutable holder for a request key with optional query parameters, headers and tag; each
 * constructor fills a different subset and leaves the rest null.
 */
package app.diagnostics;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestParams {
    public String key;
    public HashMap<String, String> params;
    public HashMap<String, String> headers;

    /**
     * Tag name.
     */
    public String tag = null;

    public RequestParams() {
    }

    public RequestParams(String key, HashMap<String, String> params, HashMap<String, String> headers, JSONObject json) {
        this.key = key;
        this.params = null;
        this.headers = headers;
    }

    public RequestParams(String key, HashMap<String, String> params, String tag) {
        this.key = key;
        this.params = params;
        this.tag = tag;
    }

    /**
     * Only the key is set; params, headers and tag stay null.
     */
    public RequestParams(String key) {
        this.key = key;
    }
}
