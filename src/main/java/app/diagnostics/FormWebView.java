package app.diagnostics;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The web view a form page runs in.
 */
public class FormWebView extends WebView {

    public enum ViewType {
        preload,
        full
    }

    public interface WebViewListener {
        void onLoad();

        void onCancel();
    }

    public final ViewType type;
    public final FormData data;
    public final long instanceId;
    public FormData trigger;
    public WebViewListener listener;
    public String paramName;
    public String trueValue;
    public String falseValue;
    public JSONObject extra;
    public ArrayList<String> allowedUrls = new ArrayList<>();
    public boolean popupsAllowed;
    public boolean ready;
    public long loadStartTime;
    public boolean destroyed;

    public FormWebView(Context context, ViewType type, FormData data, long instanceId) {
        super(context);
        this.type = type;
        this.data = data;
        this.instanceId = instanceId;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }
}
