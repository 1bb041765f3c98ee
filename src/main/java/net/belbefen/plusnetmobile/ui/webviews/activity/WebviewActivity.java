/*
 * Shows a web page whose URL and header title arrive as intent extras, inside a WebView with
 * JavaScript enabled and a user agent that carries the app version. A progress overlay appears
 * when each page starts loading and hides when it finishes. The back arrow goes through the
 * activity's normal back handling. Each resume reports a screen view, which has a name only for
 * the forgotten-password or get-password titles.
 */
package net.belbefen.plusnetmobile.ui.webviews.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.cydevio.ui.CommonUtils;
import app.ui.base.BaseActivity;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

public class WebviewActivity extends BaseActivity {

  public ImageView backButton2;
  public ConstraintLayout progressContainer;
  public TextView headerText;
  public String url = "", title = "";
  public WebView webView;
  public ConfigModel configModel;
  public String screenName;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);

    // Phones are locked to portrait; the is_tablet resource leaves tablets free to rotate.
    if (!getResources().getBoolean(R.bool.is_tablet))
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    configModel = ConfigManager.getInstance().getConfig();
    if (getIntent() != null) {
      url = getIntent().getStringExtra("url");
      title = getIntent().getStringExtra("title");
    }

    // The title is compared, ignoring case, against two config titles. For any other title
    // screenName stays null, and analytics later receives that null together with the title.
    if (title.equalsIgnoreCase(
        configModel.getConfigString("screen_title_setup_forgotten_password"))
    || title.equalsIgnoreCase(
        configModel.getConfigString("screen_title_setup_get_password"))){
      screenName = "SetupForgottenPassword";
    }

    headerText = findViewById(R.id.custom_actionbar_header);
    headerText.setText(title);
    backButton2 = findViewById(R.id.img_back);
    backButton2.setContentDescription(
        configModel.getConfigString("accessibility_label_button_back_android"));

    webView = findViewById(R.id.webview);
    // The app version name is appended straight after the resource prefix, with no separator.
    String defaultUserAgentString = getString(R.string.webview_user_agent_string_android)
        + CommonUtils.appVersionName(this);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setUserAgentString(defaultUserAgentString);

    progressContainer = findViewById(R.id.container_progressbar);
    ProgressBar progressBar = findViewById(R.id.progressbar);
    // MULTIPLY tints the spinner's indeterminate drawable with the maroon colour.
    progressBar.getIndeterminateDrawable()
        .setColorFilter(getResources().getColor(R.color.primaryMaroon),
            PorterDuff.Mode.MULTIPLY);

    // Setting a WebViewClient keeps link navigation inside this WebView. Because every page start
    // and finish toggles the overlay, redirects and followed links show it again.
    webView.setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressContainer.setVisibility(View.INVISIBLE);
          }

          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progressContainer.setVisibility(View.VISIBLE);
          }
        });

    // Loading starts only after the client is attached, so the first page's start callback shows
    // the overlay.
    webView.loadUrl(url);

    backButton2.setOnClickListener(v -> {
      // Raises the inherited flag before the standard back handling runs, so that handling sees it
      // set.
      backPressedByArrow = true;
      onBackPressed();
    });
  }

  @Override
  public void onResume() {
    super.onResume();

    AnalyticsTracker.getInstance().setCurrentScreen(
        screenName, title);
    AnalyticsTracker.getInstance().trackScreenView(this);
  }
}
