package app.diagnostics;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Marks the form web view ready once its page has fully loaded and tells its listener.
 */
public class FormChromeClient extends WebChromeClient {

    public final FormWebView webView;

    public FormChromeClient(FormWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        if (progress == 100 && !webView.ready && !"about:blank".equals(view.getUrl())) {
            webView.ready = true;
            if (webView.listener != null) webView.listener.onLoad();
        }
    }
}
