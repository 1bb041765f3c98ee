/*
 * Runs the one-time-code entry screen. onCreateView fills the labels from the view model and
 * remote config, then wires the resend link, the verify button and the pin field. The verify
 * button passes the entered pin and the chosen method to the view model. handleState, subscribed
 * in onCreate, turns each state the view model posts on stateLiveData into loading, a success
 * exit, max-attempt navigation, error dialogs or an input-error shake. Cancelling a dialog resets
 * that state, and dismissing the info dialog pops back to the login destination.
 */
package net.belbefen.plusnetmobile.ui.verification.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.ui.base.BaseActivity;
import app.ui.base.ProgressDialogFragment;
import app.cydevio.ui.CommonUtils;
import app.verification.ui.OtpTextWatcher;
import app.verification.ui.PinAnimationListener;
import app.verification.ui.ResendLinkSpan;
import app.verification.viewmodel.VerifyOtpViewModel;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import net.belbefen.plusnetmobile.ui.verification.customviews.CustomPinEntryView;

public class VerifyOTPFragment extends ProgressDialogFragment {

  /**
   * Delivery method read from the "otp_choice" argument. It stays empty when the fragment has no
   * arguments, and it is both copied into the view model and sent with each validation.
   */
  public String otpChoice = "";
  public ConfigModel configModel;
  public TextView headerText, bodyText, subheaderText, resendText;
  public String screenName;
  public Button verifyButton;
  public ProgressBar progressBar;
  public CustomPinEntryView pinEntryView;
  public VerifyOtpViewModel viewModel;
  public View rootView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The view model is scoped to this fragment, so it and its state survive configuration
    // changes. Observing with the fragment as owner delivers states only once it is started, which
    // is after onCreateView has set the view fields.
    viewModel = new ViewModelProvider(this).get(VerifyOtpViewModel.class);
    viewModel.stateLiveData.observe(this, this::handleState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    applyStatusBarColor();
    rootView = inflater.inflate(R.layout.fragment_verify_otp, container, false);
    screenName = "SetupVerifyOTP";

    if (getArguments() != null) {
      otpChoice = getArguments().getString("otp_choice");
    }

    // Set before the header, body and resend texts are requested below, so the view model already
    // knows the method when it produces them.
    viewModel.otpMethod = otpChoice;
    configModel = ConfigManager.getInstance().getConfig();
    headerText = rootView.findViewById(R.id.tv_header_enter_code);
    bodyText = rootView.findViewById(R.id.tv_body_enter_code);
    subheaderText = rootView.findViewById(R.id.tv_subheader_enter_code);
    headerText.setText(viewModel.getHeaderText());
    bodyText.setText(viewModel.getBodyText());
    subheaderText.setText(configModel.getConfigString("setup_verify_otp_header"));

    resendText = rootView.findViewById(R.id.tv_text_it_again);

    String linkText = viewModel.getResendText();
    SpannableString spannable = new SpannableString(viewModel.getResendText());

    // Both spans cover the whole resend text, so the entire label is one dark grey link. The
    // LinkMovementMethod set below is what lets that link receive taps.
    spannable.setSpan(new ResendLinkSpan(this, linkText), 0, linkText.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.darkGrey)), 0,
        linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    resendText.setText(spannable);
    resendText.setMovementMethod(LinkMovementMethod.getInstance());

    verifyButton = rootView.findViewById(R.id.btn_verify_my_account);
    verifyButton.setText(
        configModel.getConfigString("button_title_setup_verify_otp_verify_account"));
    verifyButton.setOnClickListener(this::onVerifyClick);

    progressBar = rootView.findViewById(R.id.progress_bar);

    pinEntryView = rootView.findViewById(R.id.txt_pin_entry);
    pinEntryView.setFocusableInTouchMode(true);
    pinEntryView.requestFocus();
    pinEntryView.callOnClick();
    pinEntryView.setOnClickListener(
        v -> AnalyticsTracker.getInstance().trackInputTap(subheaderText.getText().toString()));
    pinEntryView.addTextChangedListener(new OtpTextWatcher(this));
    pinEntryView.setContentDescription(
        configModel.getConfigString("accessibility_label_setup_verify_otp_enter_code"));

    // The close button appears only when the hosting LoginActivity was opened to add an account,
    // and tapping it just finishes that activity.
    if (getActivity() != null && ((LoginActivity) getActivity()).isFromAddAccount) {
      ImageView closeButton;
      closeButton = rootView.findViewById(R.id.close_button);
      closeButton.setVisibility(View.VISIBLE);
      closeButton.setOnClickListener(view -> getActivity().finish());
    }

    return rootView;
  }

  @Override
  public void applyStatusBarColor() {
    if (getActivity() != null) {
      getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.primaryMaroon));
    }
  }

  public void onVerifyClick(View view) {
    // Logs the tap under the button's current label, then asks the view model to check the pin it
    // holds against the chosen method.
    AnalyticsTracker.getInstance()
        .trackCtaTap(verifyButton.getText().toString(), "SetupVerifyAccountVerifyAccount");
    viewModel.validateOtp(viewModel.enteredPin, otpChoice);
  }

  /**
   * Locks the verify button and resend link and shows the spinner while a request runs.
   * restoreInputState reverses each of these three changes.
   */
  public final void showLoading() {
    if (!isAdded()) return;
    verifyButton.setEnabled(false);
    progressBar.setVisibility(View.VISIBLE);
    resendText.setEnabled(false);
  }

  public void restoreInputState() {
    if (!isAdded()) return;
    verifyButton.setEnabled(true);
    progressBar.setVisibility(View.INVISIBLE);
    resendText.setEnabled(true);
  }

  private void onDismissSupportDetailsDialog(DialogInterface dialogInterface) {
    // Pops back to login_dest but keeps it on the stack (inclusive is false), so verification is
    // abandoned once the info dialog closes.
    NavHostFragment.findNavController(this).popBackStack(R.id.login_dest, false);
  }

  @Override
  public void onDialogCancelled() {
    // setValue delivers synchronously to handleState while the fragment is started, so the screen
    // re-renders for DEFAULT at once. Like any setValue call, it must run on the main thread.
    viewModel.stateLiveData.setValue(VerifyOtpViewModel.VerifyOtpState.DEFAULT);
  }

  // Reacts to the view model's state, matched by its position in the enum
  public final void handleState(VerifyOtpViewModel.VerifyOtpState state) {
    switch (state.ordinal()) {
      case 0:
        showLoading();
        break;
      case 1:
        // On success, the add-account flow flags accounts for refresh, and a login outside the
        // setup flow opens the navigation activity. All three branches then finish the hosting
        // activity.
        if (isAdded() && getActivity() != null) {
          if (null != getActivity() && ((LoginActivity) getActivity()).isFromAddAccount) {
            AccountManager.isRefreshing = true;
          } else if (!((LoginActivity) getActivity()).isFromSetupFlow && getView() != null)
            Navigation.findNavController(getView()).navigate(R.id.navigate_to_navigation_activity, new Bundle());

          getActivity().finish();
        }
        // The state is reset afterwards because LiveData hands its last value to an observer that
        // becomes active again, which would otherwise repeat the success handling.
        onDialogCancelled();
        break;
      case 3:
        if (isAdded()) {
          final Bundle data = new Bundle();
          NavHostFragment.findNavController(this)
              .navigate(R.id.navigate_to_max_attempts_reached, data);
        }
        break;
      case 4:
        // The message and debug code are read from view-model fields, so those fields must be
        // filled before these states are posted.
        showProgressDialog(viewModel.errorMessage, viewModel.errorDebugCode);
        break;
      case 5:
        showDialog(viewModel.errorMessage, viewModel.errorDebugCode);
        break;
      case 6:
        restoreInputState();
        break;
      case 2:
        if (!isAdded()) return;

        // The shake and a 500 ms vibration run only when a pin was actually entered; an empty pin
        // just refreshes the texts.
        if (!viewModel.enteredPin.equals("")) {
          Animation animation =
              AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
          pinEntryView.startAnimation(animation);
          if (getActivity() != null) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // API 26 and later take a VibrationEffect, while older releases use the millisecond
            // overload.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
              vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
              vibrator.vibrate(500);
            }
          }
          // Attached just after startAnimation. The animation begins on the next drawn frame, so
          // the listener still receives its callbacks.
          animation.setAnimationListener(new PinAnimationListener(this));
        }

        // Texts are read again from the view model so that any change it made along with this
        // state is shown.
        headerText.setText(viewModel.getHeaderText());
        bodyText.setText(viewModel.getBodyText());
        break;
      default:
        break;
    }
  }

  private void showDialog(String message, String debugString) {
    // Returns early when the fragment is detached or its activity is finishing, because showing a
    // dialog on a finishing window fails.
    if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;

    dialog = CommonUtils.createInfoDialog(getActivity(), message, debugString);
    // Android's cancel also dismisses, so a cancelled dialog resets the state and then still pops
    // back to login.
    dialog.setOnDismissListener(this::onDismissSupportDetailsDialog);
    dialog.setOnCancelListener(dialogInterface -> onDialogCancelled());
    dialog.show();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Each resume reports the screen with its config title and asks the base activity to hide its
    // root view.
    if (getActivity() != null) {
      AnalyticsTracker.getInstance().setCurrentScreen(screenName,
          configModel.getConfigString("screen_title_setup_verify_otp"));
      AnalyticsTracker.getInstance().trackScreenView(getActivity());
      ((BaseActivity) getActivity()).hideRootView();
    }
  }
}
