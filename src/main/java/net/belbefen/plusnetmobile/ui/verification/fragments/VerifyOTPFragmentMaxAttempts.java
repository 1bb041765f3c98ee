/*
 * Shows the screen that VerifyOTPFragment navigates to when the maximum number of attempts is
 * reached, with config texts for an invalid or expired code and a get-new-code button. The button
 * and the intercepted system back press both leave through navigation actions toward the
 * verification choice, rather than by a plain pop. In the add-account flow, a close button
 * finishes the hosting LoginActivity.
 */
package net.belbefen.plusnetmobile.ui.verification.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.cydevio.ui.CommonUtils;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;

public class VerifyOTPFragmentMaxAttempts extends Fragment {

  public View rootView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The callback is enabled from the start and registered with this fragment as lifecycle owner.
    // It therefore intercepts back only while the fragment is started, and it is removed when the
    // fragment is destroyed.
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        // Navigates with an action instead of popping, so back goes to that action's destination
        // rather than to the previous back-stack entry.
        NavHostFragment.findNavController(VerifyOTPFragmentMaxAttempts.this)

            .navigate(R.id.pop_back_to_verification_choice, new Bundle());
      }
    };
    requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fragment_verify_otp_max_attempts, container, false);

    final ConfigModel configModel = ConfigManager.getInstance().getConfig();
    final TextView headerText = rootView.findViewById(R.id.tv_header_invalid_code);
    headerText.setText(
        configModel.getConfigString("error_login_otp_invalid_expired_header"));
    final TextView bodyText = rootView.findViewById(R.id.tv_body_invalid_code);
    bodyText.setText(configModel.getConfigString("error_login_otp_invalid_expired_body"));

    final Button getNewCodeButton = rootView.findViewById(R.id.btn_get_new_code);
    getNewCodeButton.setText(
        configModel.getConfigString("button_title_setup_verify_otp_get_new_code"));
    // The tap is logged and the navigation runs only while the fragment is attached to an
    // activity. The action comes from CommonUtils rather than from the resource id used for back.
    getNewCodeButton.setOnClickListener(view -> {
      if (getActivity() != null) {
        AnalyticsTracker.getInstance()
            .trackCtaTap(getNewCodeButton.getText().toString(), "SetupVerifyAccountGetNewCode");
        NavHostFragment.findNavController(this).navigate(CommonUtils.getPopBackToVerificationChoiceAction());
      }
    });

    // The close button is shown only in the add-account flow, and tapping it finishes the whole
    // LoginActivity.
    if (getActivity() != null && ((LoginActivity) getActivity()).isFromAddAccount) {
      ImageView closeButton;
      closeButton = rootView.findViewById(R.id.close_button);
      closeButton.setVisibility(View.VISIBLE);
      closeButton.setOnClickListener(view -> getActivity().finish());
    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

  }
}
