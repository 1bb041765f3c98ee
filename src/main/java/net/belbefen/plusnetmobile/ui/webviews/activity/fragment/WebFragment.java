/*
 * Displays a web page in an embedded WebView, taking the URL and screen title from the navigation
 * arguments. The title is also stored as the query of a fragment-scoped view model. The header and
 * back button are set through the hosting NavigationActivity. While each page loads, a progress
 * overlay is shown and then hidden again. The view is released in onDestroyView, and the fragment
 * instance is retained across recreation.
 */
package net.belbefen.plusnetmobile.ui.webviews.activity.fragment;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base.BaseFragment;
import app.cydevio.ui.CommonUtils;
import app.help.search.model.HelpSearchState;
import app.web.args.WebFragmentArgs;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class WebFragment
		extends BaseFragment {

    public String title;
    public String url;
	public ConstraintLayout progressContainer;
	public HelpSearchState viewModel;
	public View rootView;
	public WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Scoping the provider to this fragment keeps the same view model across configuration
		// changes, so the query set below can still be read on recreation.
		this.viewModel = new ViewModelProvider(this)
				.get(HelpSearchState.class);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		screenName = "HelpArticle";

		// The existing view is reused only when state is being restored, a query was already
		// recorded and a view is still held; otherwise the layout is inflated afresh.
		if(savedInstanceState != null && viewModel.getQuery() != null && rootView != null) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        if(getArguments() != null){

            // Without arguments, url and title keep their current values, which are null on a
            // first creation, and those are what showHeader and loadUrl then receive.
            url = WebFragmentArgs.fromBundle(getArguments()).getUrl();
            title = WebFragmentArgs.fromBundle(getArguments()).getScreenTitle();

            // The query recorded here is what the reuse check at the top of this method tests.
            viewModel.setQuery(title);
        }

		if(getActivity() !=null){

            ((NavigationActivity) getActivity()).showHeader(title);
			this.webView = rootView.findViewById(R.id.webview);
            // The user agent is the configured string with the installed version appended
            // directly.
            String mUserAgent = getString(R.string.webview_user_agent_string_android) + CommonUtils.appVersionName(getActivity());
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUserAgentString(mUserAgent);
			progressContainer = rootView.findViewById(R.id.container_progressbar);
			ProgressBar pb = rootView.findViewById(R.id.progressbar);
			// MULTIPLY blends the spinner drawable with the maroon colour to tint it.
			pb.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primaryMaroon), PorterDuff.Mode.MULTIPLY);
			// Setting a client keeps link navigation inside this WebView and lets every page start
			// and finish toggle the overlay; INVISIBLE hides it but keeps its layout space.
			webView.setWebViewClient(new WebViewClient() {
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

			webView.loadUrl(url);
		}

		// The retained instance keeps fields such as url and title across activity recreation.
		setRetainInstance(true);
		return rootView;
	}

	@Override
	public void onResume() {

		if(getActivity() !=null){

            ((NavigationActivity) getActivity()).showBackButton();
            ((NavigationActivity) getActivity()).showHeader(title);
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Destroying the WebView frees its resources, and nulling the view fields stops the
		// fragment holding the old hierarchy after its view is gone.
		if(webView != null) {
			webView.destroy();
		}
		webView = null;
		progressContainer = null;
		rootView = null;
		super.onDestroyView();
	}
}
