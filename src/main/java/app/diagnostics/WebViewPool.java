package app.diagnostics;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import java.net.URLEncoder;
import java.util.HashMap;

public class WebViewPool {
  public static WebViewPool instance;
  public Configuration config;
  public FormWebView.ViewType activeType;
  public HashMap<FormWebView.ViewType, FormWebView> views = new HashMap<>();
  public long counter;

  public static WebViewPool getInstance() {
    if (instance == null) {
      instance = new WebViewPool();
    }
    return instance;
  }

  public void openView(FormData data, FormWebView.WebViewListener webViewListener,  FormWebView.ViewType type) {
    try {
      ((Activity) AppContextHolder.getInstance().contextWrapper.getBaseContext()).runOnUiThread(new SdkTask()  {
        @Override
        public void execute() {
            FormWebView formWebView = WebViewPool.this.views.get(type);
            if (formWebView == null || type != FormWebView.ViewType.preload || formWebView.data == null || !formWebView.data.equals(data)) {
              if (formWebView != null) {
                WebViewPool.this.closeActive(type);
              }
              if (ActionQueue.getInstance().isBusy()) {
                WebViewPool.this.closeActive(WebViewPool.this.activeType);
              }
              WebViewPool.this.activeType = type;
              formWebView = new FormWebView(AppContextHolder.getInstance().contextWrapper, type, data, WebViewPool.this.counter += 1);
              formWebView.loadUrl("about:blank");
              if (WebViewPool.this.config != null && WebViewPool.this.config.formConfig != null && WebViewPool.this.config.settings != null) {
                formWebView.paramName = WebViewPool.this.config.formConfig.paramName;
                formWebView.trueValue = WebViewPool.this.config.formConfig.trueValue;
                formWebView.falseValue = WebViewPool.this.config.formConfig.falseValue;
                formWebView.extra = WebViewPool.this.config.extra;
                FormSettings settings = WebViewPool.this.config.settings;
                if (settings.options != null && settings.options.allowedUrls != null) {
                  formWebView.allowedUrls = settings.options.allowedUrls;
                }
                if (settings.extras != null && settings.extras.popupsAllowed != null) {
                  formWebView.popupsAllowed = settings.extras.popupsAllowed;
                }
              }
              WebViewPool.this.views.put(type, formWebView);
              formWebView.listener = webViewListener;
              if (formWebView.data != null) {
                formWebView.ready = false;
                formWebView.setVisibility(View.GONE);
                formWebView.clearCache(false);
                formWebView.setWebChromeClient(new WebChromeClient());
                formWebView.getSettings().setJavaScriptEnabled(true);
                formWebView.getSettings().setNeedInitialFocus(false);
                formWebView.getSettings().setAppCacheEnabled(false);
                formWebView.getSettings().setAllowFileAccess(true);
                formWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                formWebView.getSettings().setDomStorageEnabled(true);
                formWebView.getSettings().setSupportZoom(false);
                formWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                formWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
                formWebView.setWebViewClient(new FormWebViewClient(formWebView.data, formWebView.popupsAllowed, formWebView.allowedUrls));
                formWebView.setWebChromeClient(new FormChromeClient(formWebView));
                formWebView.addJavascriptInterface(new JsBridge(formWebView.data.owner, formWebView, formWebView.data.paramName, formWebView.data.allowedUrls, formWebView.extra), "NebulaAndroid");
                String url = String.format("file:///%s", formWebView.data.getUrl());
                if (!TextUtils.isEmpty(formWebView.paramName)) {
                  String toEncode;
                  String encoded = formWebView.paramName;
                  if (formWebView.data.useTrueValue) {
                    toEncode = formWebView.trueValue;
                  } else {
                    toEncode = formWebView.falseValue;
                  }
                  if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(encoded)) {
                    StringBuilder sb = new StringBuilder(url);
                    boolean newStyle = url.contains("?");
                    try {
                      if (newStyle) {
                        sb.append(encoded).append("=").append(URLEncoder.encode(String.format("../%s", toEncode), "UTF-8"));
                      } else {
                        sb.append("?").append(encoded).append("=").append(URLEncoder.encode(String.format("../%s", toEncode), "UTF-8"));
                      }
                    } catch (Exception e) {
                      Logger.error(e.getMessage());
                    }
                    url = sb.toString();
                  }
                }
                formWebView.loadUrl(url);
                formWebView.loadStartTime = System.currentTimeMillis();
              }
            }
          }
      });
    } catch (Exception e) {
      Logger.error(e.getMessage());
    }
  }

  public void closeActive(FormWebView.ViewType activeType) {
    if (this.views != null && activeType != FormWebView.ViewType.preload) {
      destroyView(this.views.get(activeType), false);
    }
  }

  public void destroyView(FormWebView webView, boolean keepAlive) {
    if (webView != null && !keepAlive && !webView.isDestroyed()) {
      FormWebView stored = this.views.get(webView.type);
      if (stored != null && stored.instanceId == webView.instanceId) {
        stored.removeJavascriptInterface("NebulaAndroid");
        stored.loadUrl("about:blank");
        stored.stopLoading();
        stored.clearHistory();
        stored.removeAllViews();
        stored.destroyDrawingCache();
        stored.destroy();
        this.views.remove(webView.type);
      }
    }
  }
}
