/*
 * Displays one of two legal texts from the shared config, chosen by the "legal_type" argument.
 * onCreateView picks the body text, and onResume repeats the same test to set the header title and
 * analytics screen name, so both depend on legalType being set first. Any value other than
 * "eua_statement" selects the privacy statement.
 */
package net.belbefen.plusnetmobile.ui.welcome.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.ui.base.BaseActivity;
import app.ui.base.ProgressDialogFragment;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

public class LegalInformationFragment extends ProgressDialogFragment {

  public ConfigModel config;
  public String legalType;
  public View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    applyStatusBarColor();
    rootView = inflater.inflate(R.layout.fragment_info_display, container, false);
    Bundle bundle = getArguments();
    config = ConfigManager.getInstance().getConfig();

    // A missing bundle or key leaves legalType unchanged.
    if(bundle != null){
      String type = bundle.getString("legal_type");
      if(type != null){
        legalType = type;
      }
    }

    TextView body = rootView.findViewById(R.id.tv_body);

    if(legalType.equals("eua_statement")){
      body.setText(config.getConfigString("legal_eula"));

    }else{
      body.setText(config.getConfigString("legal_privacy_statement"));

    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    ((BaseActivity) getActivity()).showRootView();
    ((BaseActivity) getActivity()).setupBackButton();
    ((BaseActivity) getActivity()).showBackButton();
    String currentScreen;

    // The same test as in onCreateView keeps the header in step with the body text shown.
    if(legalType.equals("eua_statement")){
      ((BaseActivity) getActivity()).showHeader(
              config.getConfigString("screen_title_setup_end_user_agreement"));

      currentScreen = "EndUserAgreement";
    }else{
      ((BaseActivity) getActivity()).showHeader(
              config.getConfigString("screen_title_setup_app_privacy_statement"));

      currentScreen = "AppPrivacyStatement";
    }

    // The header text is read back after showHeader so analytics records the title actually
    // displayed.
    AnalyticsTracker.getInstance().setCurrentScreen(currentScreen, ((BaseActivity) getActivity()).getHeaderText());
    AnalyticsTracker.getInstance().trackScreenView(getActivity());
  }
}
