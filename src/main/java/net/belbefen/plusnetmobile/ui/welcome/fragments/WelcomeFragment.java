/*
 * Builds the first setup screen from config strings: a header, three body blocks with a token
 * bolded in the first two, and two buttons. One button opens the forgotten-password page, in-app
 * or externally. The other navigates to login and finishes the activity. The terms line is rebuilt
 * with a line break before the last end-user-agreement token. Every occurrence of that token, and
 * of the privacy token, becomes a grey clickable span that opens the legal screen with the
 * matching "legal_type". onResume reuses the config loaded in onCreateView for analytics.
 */
package net.belbefen.plusnetmobile.ui.welcome.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.dialog.LinkUtils;
import app.ui.base.BaseActivity;
import app.ui.base.ProgressDialogFragment;
import app.cydevio.ui.CommonUtils;
import app.web.nav.NavigateToWebviewDirections;

import java.util.HashMap;
import java.util.Map;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

public class WelcomeFragment extends ProgressDialogFragment {

	public View rootView;
	public TextView termsText;
	public ConfigModel config;
	public String screenName;

	/**
	 * Colours the status bar, doing nothing when the fragment is not attached.
	 */
	@Override
	public void applyStatusBarColor() {

		if(getActivity() !=null){
			getActivity().getWindow()
					.setStatusBarColor(getResources()
							.getColor(R.color.primaryMaroon));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This flag is static and shared, and it is cleared whenever the fragment is restored from
		// saved state, so screen views count only on a fresh creation.
		AnalyticsTracker.screenViewEnabled = savedInstanceState == null;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		applyStatusBarColor();

		rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
		screenName = "SetupWelcome";
		termsText = rootView.findViewById(R.id.tv_terms_and_conditions);
		config = ConfigManager.getInstance().getConfig();
		Button getStartedButton = rootView.findViewById(R.id.btn_get_started);
		getStartedButton.setText(config.getConfigString("button_title_setup_welcome_log_in"));

		Button getPassword = rootView.findViewById(R.id.btn_get_password);
		getPassword.setText(config.getConfigString("button_title_setup_welcome_get_password"));

		getPassword.setOnClickListener(v -> {
			AnalyticsTracker.getInstance().trackCtaTap(getPassword.getText().toString(), "SetupWelcomeGetPassword");
			PackageManager packageManager = getActivity().getPackageManager();
			// The in-app route is used only when the device reports WebView support; otherwise the
			// URL is handed to LinkUtils.
			if(packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
				NavigateToWebviewDirections action = CommonUtils.newHelpItem(config.getConfigURL("forgotten_password"),
						config.getConfigString("screen_title_setup_get_password"));

				NavController navController = NavHostFragment.findNavController(this);
				navController.navigate(action);
			}else {
				LinkUtils.openUrl(getActivity(), config.getConfigURL("forgotten_password"));
			}
		});

		getStartedButton.setOnClickListener(v -> {

			// Guards against taps arriving after the fragment has lost its activity or view.
			if(getActivity() !=null && getView() != null){
			AnalyticsTracker.getInstance().trackCtaTap(getStartedButton.getText().toString(), "SetupWelcomeGetStarted");
			NavController navController = NavHostFragment.findNavController(this);
			navController.navigate(CommonUtils.getNavigateToLoginAction());
			// Finishing the welcome activity after navigating means Back does not return to it.
			getActivity().finish();
			}
		});

		TextView hello = rootView.findViewById(R.id.tv_hello);
		TextView helloBody = rootView.findViewById(R.id.tv_hello_body);
		SpannableString ss = new SpannableString(config.getConfigString("setup_welcome_body_block_01"));
		// Bolds only the first match of the configured token within the body text.
		CommonUtils.boldFirstOccurrence(ss, config.getConfigString("setup_welcome_body_block_01"), config.getConfigToken("plusnet_mobile"));

		hello.setText(config.getConfigString("setup_welcome_header"));
		helloBody.setText(ss);

		TextView helloBodyTwo = rootView.findViewById(R.id.tv_body_block_two);
		SpannableString ssHelloBodyTwo = new SpannableString(config.getConfigString("setup_welcome_body_block_02"));
		CommonUtils.boldFirstOccurrence(ssHelloBodyTwo, config.getConfigString("setup_welcome_body_block_02"),
				config.getConfigToken("plusnet_mobile_number"));

		helloBodyTwo.setText(ssHelloBodyTwo);
		TextView helloBodyThree = rootView.findViewById(R.id.tv_body_block_three);
		helloBodyThree.setText(config.getConfigString("setup_welcome_body_block_03"));

		String app_privacy_statement = config.getConfigToken("app_privacy_statement");
		String returnToFinalEndUserTokenInstance = config.getConfigToken("end_user_agreement");
		String string = config.getConfigString("setup_welcome_terms_and_conditions");
		// index2 stays 0, so the first part always starts at the beginning of the string.
		int index2 = 0;
		int end = 0;
		{
			// find the last occurrence of the end user agreement token
			int index = -1;
			// Each match stores its position in end, and the search restarts one character later,
			// so end finishes as the start of the last match; for "A EUA or EUA" with token "EUA",
			// the matches are at 2 and 9, so end is 9. If the token is absent, end stays 0 and the
			// break goes at the very start.
			do {
				index = string.indexOf(config.getConfigToken("end_user_agreement"), index+1);
				if(index != -1) {
					end = index;
					System.out.println(index);
					index++;
				}
			} while (index != -1);
		}

		// put a line break in front of that occurrence
		StringBuilder stringBuilder = new StringBuilder();
		// For "Read EUA" with end 5, the result is "Read " + "\n " + "EUA"; the span indexes below
		// are taken in this new text.
		stringBuilder.append(string.substring(index2, end)).append("\n ");

		String output = stringBuilder.append(string.substring(end)).toString();

		String text = output;
		SpannableString spannableString = new SpannableString(text);
		int start = 0;
		int end2 = 0;

		// Every non-overlapping occurrence gets a clickable span of type 1 and a grey colour span;
		// start then jumps past the match, and the loop stops once start reaches the final
		// character.
		while (start < text.length()-1) {

			start = text.indexOf(returnToFinalEndUserTokenInstance, start);

			if (start == -1) break;

			end2 = start + returnToFinalEndUserTokenInstance.length();

			spannableString.setSpan(new LegalLinkSpan(1), start, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.darkGrey)),start, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			start = end2;
		}

		// start is reset for a second pass that marks the privacy token with type 2.
		start = 0;
		while (start < text.length()-1) {

			start = text.indexOf(app_privacy_statement, start);

			if (start == -1) break;

			end2 = start + app_privacy_statement.length();

			spannableString.setSpan(new LegalLinkSpan(2), start, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.darkGrey)),start, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			start = end2;
		}

		termsText.setText(spannableString);
		// LinkMovementMethod is needed for the clickable spans to receive taps.
		termsText.setMovementMethod(LinkMovementMethod.getInstance());

		return rootView;
	}

	@Override
	public void onResume() {

		super.onResume();
		// config is set in onCreateView, which runs before onResume.
		String headerTitle = config.getConfigString("screen_title_setup_welcome");
		AnalyticsTracker.getInstance().setCurrentScreen(screenName, headerTitle);
		AnalyticsTracker.getInstance().trackScreenView(getActivity());

        ((BaseActivity) getActivity()).hideRootView();
	}

	/**
	 * Type 1 opens the legal screen with "eua_statement", and type 2 opens it with
	 * "privacy_statement"; any other value does nothing. In both cases the argument is put into
	 * the map just before it is checked, so it is always passed on.
	 */
	public class LegalLinkSpan extends ClickableSpan {

		public int linkType;
		public LegalLinkSpan(int linkType) {
			this.linkType = linkType;
		}

		public void onClick(View widget) {

			switch (linkType) {

				case 1:
					AnalyticsTracker.getInstance().trackLinkTap("End User Agreement");
					NavController navController = NavHostFragment.findNavController(WelcomeFragment.this);
					Map<String, String> params = new HashMap<>();
					params.put("legal_type", "eua_statement");
					Bundle arguments = new Bundle();
					if (params.containsKey("legal_type")) {
						arguments.putString("legal_type", params.get("legal_type"));
					}
					navController.navigate(R.id.navigate_to_legal_information, arguments);
					break;

				case 2:
					AnalyticsTracker.getInstance().trackLinkTap("App Privacy Statement");
					NavController navController1 = NavHostFragment.findNavController(WelcomeFragment.this);
					Map<String, String> params1 = new HashMap<>();
					params1.put("legal_type", "privacy_statement");
					Bundle arguments1 = new Bundle();

					if (params1.containsKey("legal_type")) {
						arguments1.putString("legal_type", params1.get("legal_type"));
					}

					navController1.navigate(R.id.navigate_to_legal_information, arguments1);
					break;

			}
		}
	}
}
