package net.belbefen.plusnetmobile.ui.verification.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.cydevio.ui.CommonUtils;
import app.network.endpoint.AuthState;
import app.ui.base.BaseActivity;
import app.ui.base.ProgressDialogFragment;
import app.verification.ui.ChangeDetailsSpan;
import app.verification.ui.VerificationChoiceFragmentArgs;
import app.verification.viewmodel.VerificationChoiceViewModel;
import app.verification.viewmodel.VerificationChoiceViewModel.VerificationChoiceState;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;

/**
 * Where the one-time code goes: a text to the account's phone or an e-mail. A new code is sent at
 * most once in thirty seconds.
 */
public class VerificationChoiceFragment extends ProgressDialogFragment {

  public static final long RESEND_BLOCK_MILLIS = 30000;

  public ConfigModel configModel;
  public VerificationChoiceViewModel viewModel;
  public View rootView;
  public Button textButton, emailButton;
  public ProgressBar progressBar;
  public String otpChoice = "";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = new ViewModelProvider(this).get(VerificationChoiceViewModel.class);
    viewModel.stateLiveData.observe(this, this::handleState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_verification_choice, container, false);
    configModel = ConfigManager.getInstance().getConfig();
    VerificationChoiceFragmentArgs args = VerificationChoiceFragmentArgs.fromBundle(requireArguments());
    viewModel.pendingPhone = args.getPhoneNumber() == null ? "" : args.getPhoneNumber();
    viewModel.pendingEmail = args.getEmail() == null ? "" : args.getEmail();

    ((TextView) rootView.findViewById(R.id.tv_header_choice)).setText(configModel.getConfigString("setup_request_otp_header"));
    ((TextView) rootView.findViewById(R.id.tv_body_choice)).setText(configModel.getConfigString("setup_request_otp_body"));
    progressBar = rootView.findViewById(R.id.progress_bar);

    textButton = rootView.findViewById(R.id.btn_otp_text);
    textButton.setText(configModel.getConfigString("button_title_setup_request_otp_text") + " "
        + (viewModel.pendingPhone.isEmpty() ? "" : CommonUtils.formatPhoneNational(viewModel.pendingPhone)));
    textButton.setVisibility(viewModel.pendingPhone.isEmpty() ? View.GONE : View.VISIBLE);
    textButton.setOnClickListener(v -> onChoice(textButton, "Text", viewModel.pendingPhone));

    emailButton = rootView.findViewById(R.id.btn_otp_email);
    emailButton.setText(configModel.getConfigString("button_title_setup_request_otp_email") + " " + viewModel.pendingEmail);
    emailButton.setVisibility(viewModel.pendingEmail.isEmpty() ? View.GONE : View.VISIBLE);
    emailButton.setOnClickListener(v -> onChoice(emailButton, "Email", viewModel.pendingEmail));

    String changeDetailsText = configModel.getConfigString("setup_request_otp_incorrect_details");
    SpannableString changeDetails = new SpannableString(changeDetailsText);
    changeDetails.setSpan(new ChangeDetailsSpan(this), 0, changeDetailsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    TextView changeDetailsView = rootView.findViewById(R.id.tv_change_details);
    changeDetailsView.setText(changeDetails);
    changeDetailsView.setMovementMethod(LinkMovementMethod.getInstance());

    if (getActivity() != null && ((LoginActivity) getActivity()).isFromAddAccount) {
      ImageView closeButton = rootView.findViewById(R.id.close_button);
      closeButton.setVisibility(View.VISIBLE);
      closeButton.setOnClickListener(view -> getActivity().finish());
    }
    return rootView;
  }

  public void onChoice(Button button, String choice, String destination) {
    AnalyticsTracker.getInstance().trackCtaTap(button.getText().toString(), "SetupRequestOtp" + choice);
    otpChoice = choice;
    if (System.currentTimeMillis() - AuthState.getInstance().requestTime < RESEND_BLOCK_MILLIS) {
      viewModel.stateLiveData.setValue(VerificationChoiceState.SHOW_THIRTY_SECOND_BLOCKER);
    } else {
      viewModel.requestOtp(destination);
    }
  }

  public void setInputsEnabled(boolean enabled) {
    if (!isAdded() || textButton == null) return;
    textButton.setEnabled(enabled);
    emailButton.setEnabled(enabled);
    progressBar.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
  }

  @Override
  public void onDialogCancelled() {
    viewModel.stateLiveData.setValue(VerificationChoiceState.DEFAULT);
  }

  public final void handleState(VerificationChoiceState state) {
    switch (state) {
      case LOADING:
        setInputsEnabled(false);
        break;
      case GO_TO_VERIFY_SCREEN:
        if (isAdded()) {
          Bundle args = new Bundle();
          args.putString("otp_choice", otpChoice);
          NavHostFragment.findNavController(this).navigate(R.id.navigate_to_verify_otp, args);
        }
        onDialogCancelled();
        break;
      case SHOW_THIRTY_SECOND_BLOCKER:
        showProgressDialog(configModel.getConfigString("error_login_otp_resend_blocked_header"),
            configModel.getConfigString("error_login_otp_resend_blocked_body"));
        break;
      case ERROR_DIALOG:
        showProgressDialog(viewModel.errorMessage, viewModel.errorDebugCode);
        setInputsEnabled(true);
        break;
      case ERROR_DIALOG_AND_RETURN_TO_LOGIN:
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
          dialog = CommonUtils.createInfoDialog(getActivity(), viewModel.errorMessage, viewModel.errorDebugCode);
          dialog.setOnDismissListener(d -> NavHostFragment.findNavController(this).popBackStack(R.id.login_dest, false));
          dialog.setOnCancelListener(d -> onDialogCancelled());
          dialog.show();
        }
        break;
      default:
        setInputsEnabled(true);
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsTracker.getInstance().setCurrentScreen("SetupRequestOTP", configModel.getConfigString("setup_request_otp_header"));
    AnalyticsTracker.getInstance().trackScreenView(getActivity());
    ((BaseActivity) getActivity()).hideRootView();
  }
}
