/*
 * Builds a screen for an account that the config texts describe as ceased for more than twelve
 * months. Every visible text comes from the shared ConfigModel. The button opens the configured
 * mobile plan offers URL, and a clickable line hands control to CeasedUserLinkSpan, which receives
 * this fragment. Whether the host LoginActivity was opened to add an account decides both the
 * wording of that line and whether a close icon is shown. onResume records the screen view and
 * hides the base activity's root view.
 */
package net.belbefen.plusnetmobile.ui.login.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.dialog.LinkUtils;
import app.ui.base.BaseActivity;
import app.ui.login.spans.CeasedUserLinkSpan;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;

/**
 * This is Ceased Account screen.
 */
public class CeasedUserFragment extends Fragment {

    public View rootView;
    public ConfigModel configModel;
    public String screenName;
    public Button ceasedButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This static tracker flag is true on a fresh creation and false when the fragment is
        // rebuilt from saved state; it is set here, before onResume asks for a screen view.
        AnalyticsTracker.screenViewEnabled = savedInstanceState == null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_ceased_user, container, false);
        // The same name is handed to the tracker in onResume, which always runs after onCreateView
        // has set it.
        screenName = "SetupCeasedAccount";

        configModel = ConfigManager.getInstance().getConfig();
        TextView ceasedHeaderTextView = rootView.findViewById(R.id.tv_ceased_header);
        ceasedHeaderTextView.setText(configModel.getConfigString("ceased_account_greater_than_12_months_header_new"));

        //set button title
        ceasedButton = rootView.findViewById(R.id.btn_ceased);
        ceasedButton.setText(configModel.getConfigString("button_title_ceased_account_greater_than_12_months_view_latest_mobile_deals"));

        //set content data
        TextView ceasedMsgTextView = rootView.findViewById(R.id.tv_ceased_msg);
        ceasedMsgTextView.setText(configModel.getConfigString("ceased_account_greater_than_12_months_body_new"));

        //'log into another account' link
        TextView loginIntoAnotherAccView = rootView.findViewById(R.id.tv_log_into_another_account);
        String inactivityMessage;
        // Here and for the close icon below, the host is cast to LoginActivity, so any other host
        // would throw ClassCastException. isFromAddAccount selects the switch-account wording;
        // otherwise the log-in-to-another-account wording is used.
        if (getActivity() != null && ((LoginActivity) getActivity()).isFromAddAccount) {
            inactivityMessage = configModel.getConfigString("ceased_account_greater_than_12_months_switch_account");
        } else {
            inactivityMessage = configModel.getConfigString("ceased_account_greater_than_12_months_log_in_to_another_account");
        }

        SpannableString spannableString = new SpannableString(inactivityMessage);
        // Both spans cover the whole string, from 0 to its length, so the entire line is white and
        // the entire line is tappable; an empty config string gives zero-length spans and nothing
        // to tap.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0,
                inactivityMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CeasedUserLinkSpan(this), 0, inactivityMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginIntoAnotherAccView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route taps to the clickable span in its
        // text.
        loginIntoAnotherAccView.setMovementMethod(LinkMovementMethod.getInstance());

        //button view deals
        ceasedButton.setOnClickListener(viewDeals ->
        {
            // The button's current label is what gets tracked, so the analytics value follows
            // whatever text the config supplied.
            AnalyticsTracker.getInstance().trackCtaTap(ceasedButton.getText().toString(), "SetupCeasedAccountViewLatestDeals");
            LinkUtils.openUrl(getActivity(), configModel.getConfigURL("mobile_plan_offers"));
        });

        if (getActivity() != null && ((LoginActivity) getActivity()).isFromAddAccount) {
            ImageView closeIcon = rootView.findViewById(R.id.close_button);
            closeIcon.setVisibility(View.VISIBLE);
            // Closing finishes the whole host activity rather than moving back within the
            // navigation graph.
            closeIcon.setOnClickListener(v -> getActivity().finish());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().setCurrentScreen(screenName, "");
        AnalyticsTracker.getInstance().trackScreenView(getActivity());
        if (getActivity() != null) {
            // Forces the soft keyboard hidden while this screen shows, whatever input mode an
            // earlier screen left on the shared window.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        ((BaseActivity) getActivity()).hideRootView();
    }
}
