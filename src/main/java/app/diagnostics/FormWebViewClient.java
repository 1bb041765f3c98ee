/*
 * Filters the traffic of a WebView that shows a form and sends other links out of it. Each
 * subresource request and navigation is checked with SdkUtils.isUrlBlocked against the block flag,
 * the URL list and the form's id and trigger type. Blocked subresources get an empty plain-text
 * response. Blocked navigations are reported as formBlockedUrl and cancelled, and any other
 * navigation opens in an external activity instead of inside the WebView. Each callback has a
 * WebResourceRequest overload and a String overload with the same logic, since Android calls one
 * or the other depending on API level.
 */
package app.diagnostics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

public class FormWebViewClient extends WebViewClient {

    public ArrayList<String> blockedUrls;
    public boolean blockEnabled;
    public FormData formConfig;

    public FormWebViewClient(FormData formConfig, boolean blockEnabled, ArrayList<String> blockedUrls) {
        this.formConfig = formConfig;
        this.blockEnabled = blockEnabled;
        this.blockedUrls = blockedUrls;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null && request.getUrl() != null) {
            final String urlAsStr = request.getUrl().toString();
            if (SdkUtils.isUrlBlocked(urlAsStr, blockEnabled,
                    blockedUrls, formConfig.formId, formConfig.triggerType)) {
                String url = request.getUrl().toString();
                // Returning a response instead of null stops the WebView from fetching the URL
                // itself; the null stream supplies no content.
                return new WebResourceResponse("text/plain", "UTF-8", null);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request != null && request.getUrl() != null) {
            final String urlAsStr = request.getUrl().toString();
            if (SdkUtils.isUrlBlocked(urlAsStr, blockEnabled,
                    blockedUrls, formConfig.formId, formConfig.triggerType)) {
                String url = request.getUrl().toString();
                SdkUtils.reportFormLink(FormEvent.formBlockedUrl, formConfig.formId, formConfig.triggerType, url);
                // Returning true cancels the navigation, so the blocked page never replaces the
                // form.
                return true;
            }
            // Allowed links also return true, so the form stays loaded and the link opens outside
            // the WebView.
            openExternalUrl(view.getContext(), request.getUrl().toString());
            return true;
        }
        // Reached only when the request or its URL is null; the default handling decides.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (SdkUtils.isUrlBlocked(url, blockEnabled,
                blockedUrls, formConfig.formId, formConfig.triggerType)) {
            return new WebResourceResponse("text/plain", "UTF-8", null);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Same decision as the request-based overload, for callers that supply only the URL
        // string.
        if (SdkUtils.isUrlBlocked(url, blockEnabled,
                blockedUrls, formConfig.formId, formConfig.triggerType)) {
            SdkUtils.reportFormLink(FormEvent.formBlockedUrl, formConfig.formId, formConfig.triggerType, url);
            return true;
        }
        openExternalUrl(view.getContext(), url);
        return true;
    }

    public final void openExternalUrl(Context context, String url) {
        try {
            if (url != null) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                Uri data = Uri.parse(url);
                intent.setData(data);
                // NEW_TASK is needed because the WebView's context may not be an activity, and
                // starting an activity from a non-activity context requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            // Any failure, such as no app able to handle the URI, is only logged.
            Logger.error(ex.getMessage());
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.debug("Form showed onPageFinished");
    }
}
