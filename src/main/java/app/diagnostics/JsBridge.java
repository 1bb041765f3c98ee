package app.diagnostics;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * What a form page can call on the app (as NebulaAndroid): read the app's custom parameters, hand
 * in the feedback, and close the form.
 */
public class JsBridge {

    public final FormController owner;
    public final FormWebView webView;
    public final String customParams;
    public final ArrayList<String> allowedUrls;
    public final JSONObject extra;

    public JsBridge(FormController owner, FormWebView webView, String customParams, ArrayList<String> allowedUrls, JSONObject extra) {
        this.owner = owner;
        this.webView = webView;
        this.customParams = customParams;
        this.allowedUrls = allowedUrls;
        this.extra = extra;
    }

    @JavascriptInterface
    public String getCustomParams() {
        return CustomParameterStore.getInstance().toJson();
    }

    /** The user sent the form: the submit is recorded and the feedback listener gets the answers. */
    @JavascriptInterface
    public void submitForm(String feedback) {
        FormData data = webView.data;
        long now = System.currentTimeMillis();
        new FormEventTask(owner.formCallbacks(), FormEvent.formSubmitted, data.formId, data.triggerType, now,
                webView.type, 0L, null, null, false, false).run();
        Intent intent = new Intent(FeedbackRegistration.ACTION)
                .putExtra("formId", data.formId).putExtra("timestamp", now).putExtra("feedback", feedback);
        LocalBroadcastManager.getInstance(webView.getContext().getApplicationContext()).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void closeForm() {
        webView.post(() -> owner.close(webView, FormEvent.formClosed));
    }
}
