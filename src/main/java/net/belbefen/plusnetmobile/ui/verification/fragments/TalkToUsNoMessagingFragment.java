package net.belbefen.plusnetmobile.ui.verification.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.dialog.LinkUtils;
import app.ui.base.BaseActivity;
import app.verification.ui.TalkToUsSpan;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

/**
 * How to reach customer services when no messaging is offered (outside the app's tabs: from the
 * login's "change details" link and from the maintenance screen): call us, and a link to more
 * detail.
 */
public class TalkToUsNoMessagingFragment extends Fragment {

  public ConfigModel configModel;
  public View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_talk_to_us_no_messaging, container, false);
    configModel = ConfigManager.getInstance().getConfig();

    ((TextView) rootView.findViewById(R.id.tv_header)).setText(configModel.getConfigString("talk_to_us_header"));
    ((TextView) rootView.findViewById(R.id.tv_body)).setText(configModel.getConfigString("talk_to_us_static_body"));

    Button callUsButton = rootView.findViewById(R.id.btn_callus_now);
    callUsButton.setText(configModel.getConfigString("button_title_talk_to_us_phone"));
    callUsButton.setOnClickListener(view -> {
      AnalyticsTracker.getInstance().trackCtaTap(callUsButton.getText().toString(), "TalkToUsCallUs");
      LinkUtils.dial(getActivity(), configModel.getConfigURL("call_plusnet_mobile_customer_services"));
    });

    // The info text links its token to the page with more detail.
    String infoText = configModel.getConfigString("notification_talk_to_us_info_body");
    String token = configModel.getConfigToken("notification_talk_to_us_info");
    SpannableString info = new SpannableString(infoText);
    int start = infoText.indexOf(token);
    if (start >= 0 && !token.isEmpty()) {
      info.setSpan(new TalkToUsSpan(this), start, start + token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    TextView infoView = rootView.findViewById(R.id.tv_info_body);
    infoView.setText(info);
    infoView.setMovementMethod(LinkMovementMethod.getInstance());
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsTracker.getInstance().setCurrentScreen("TalkToUs", configModel.getConfigString("screen_title_talk_to_us"));
    AnalyticsTracker.getInstance().trackScreenView(getActivity());
    BaseActivity activity = (BaseActivity) getActivity();
    activity.showHeader(configModel.getConfigString("screen_title_talk_to_us"));
    activity.setupBackButton();
    activity.showBackButton();
  }
}
