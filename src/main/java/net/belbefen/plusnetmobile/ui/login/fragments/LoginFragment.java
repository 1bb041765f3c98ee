/*
 * Runs the username and password login form. Text watchers keep the log-in button enabled only
 * while both fields hold text. A tap stores the trimmed credentials and fresh PKCE values, then
 * sends an OAuth authorize request through VolleyRequestHandler with the view model's
 * LoginCallback as handler. Outcomes come back through the activity-scoped LoginViewModel, whose
 * screenState is observed by handleAuthState to lock the form, navigate on, show errors or save
 * credentials with Smart Lock. On start, unless a resolution is pending or state is being
 * restored, saved credentials are requested to prefill the fields.
 */
package net.belbefen.plusnetmobile.ui.login.fragments;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.dialog.DialogCancelHandler;
import app.dialog.DismissAndReloadLogin;
import app.dialog.Log;
import app.network.endpoint.AuthState;
import app.network.endpoint.Endpoint;
import app.network.endpoint.EndpointParams;
import app.network.endpoint.PkceCodes;
import app.mobile.core.network.callbacks.LoginCallback;
import app.network.request.VolleyRequestHandler;
import app.ui.base.BaseActivity;
import app.ui.base.ProgressDialogFragment;
import app.ui.callbacks.StateObserver;
import app.ui.login.spans.ForgotPasswordSpan;
import app.ui.login.smartlock.SmartLockSaveListener;
import app.ui.login.viewmodel.LoginViewModel;
import app.ui.login.viewmodel.LoginViewModel.LoginScreenState;

import java.util.HashMap;
import java.util.UUID;

import androidx.lifecycle.ViewModelProvider;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.login.AuthorizeResponse;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import network.client.NetworkCall;

/**
 * showProgressDialog and the dialog field used in handleAuthState are inherited from
 * ProgressDialogFragment, and the overridden onDialogCancelled and applyStatusBarColor come from
 * that class or from StateObserver.
 */
public class LoginFragment extends ProgressDialogFragment implements StateObserver {
    public static final String TAG = LoginFragment.class.getSimpleName();

    public String screenName;
    public View rootView;
    public Button loginButton;
    public ProgressBar progressBar;
    public EditText usernameField;
    public EditText passwordField;
    public TextView forgotPasswordLink;
    public TextView showHideLabel;
    public ConfigModel configModel;
    public LoginViewModel viewModel;
    /**
     * Set in onCreate when state is being restored. The first password focus change clears it, so
     * that restore-driven focus fires no keyboard change or analytics, and while it stays true
     * onStart requests no saved credentials.
     */
    public boolean restoringState;
    public CredentialsClient credentialsClient;

    /**
     * Both fields share this watcher, so any edit to either one re-runs updateLoginButtonState.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButtonState();
        }
    };

    @Override
    public void onDialogCancelled() {
        // Resetting screenState stops the last navigation or error state from being acted on
        // again, since LiveData hands its latest value to an observer that becomes active again.
        viewModel.screenState.setValue(LoginScreenState.DEFAULT);
    }

    @Override
    public void applyStatusBarColor() {
        if (getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.primaryMaroon));
        }
    }

    /**
     * Returns whether both fields hold text and sets the button to match. Whitespace counts as
     * text here, because trimming happens only in onLoginClicked. onPasswordEditorAction uses the
     * result as its guard before submitting.
     */
    public final Boolean updateLoginButtonState() {

        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();

        if (username.equals("") || password.equals("")) {
            loginButton.setEnabled(false);
            return false;
        } else {
            loginButton.setEnabled(true);
            return true;
        }
    }

    /**
     * Undoes the lock applied by handleAuthState's first case. The isAdded check means a state
     * change arriving after the fragment is detached touches no views.
     */
    public final void enableInputs() {
        if (isAdded()) {
            loginButton.setEnabled(true);
            usernameField.setFocusableInTouchMode(true);
            passwordField.setFocusableInTouchMode(true);
            passwordField.setEnabled(true);
            usernameField.setEnabled(true);
            forgotPasswordLink.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        applyStatusBarColor();
        rootView = layoutInflater.inflate(R.layout.fragment_login, container, false);
        screenName = "Login";
        configModel = ConfigManager.getInstance().getConfig();

        showHideLabel = rootView.findViewById(R.id.tv_label_show_hide);
        showHideLabel.setText(getString(R.string.show));
        usernameField = rootView.findViewById(R.id.ed_user_id);
        // A phone number carried by the host LoginActivity prefills the username; otherwise the
        // user_id string resource is shown.
        if (getActivity() != null && !((LoginActivity)getActivity()).phoneNumber.equals("")) {
            usernameField.setText(((LoginActivity)getActivity()).phoneNumber);
        } else {
            usernameField.setText(getResources().getString(R.string.user_id));
        }
        // The text is shown as typed, and the selection is then moved to the end so typing
        // continues after the prefilled value.
        usernameField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        usernameField.setSelection(usernameField.getText().length());
        usernameField.addTextChangedListener(textWatcher);

        passwordField = rootView.findViewById(R.id.ed_password);
        // Prefilled from a string resource, with the cursor placed at its end like the username.
        passwordField.setText(getResources().getString(R.string.user_password));
        passwordField.setSelection(passwordField.getText().length());
        passwordField.addTextChangedListener(textWatcher);

        forgotPasswordLink = rootView.findViewById(R.id.tv_forgot_password);
        loginButton = rootView.findViewById(R.id.btn_login);
        progressBar = rootView.findViewById(R.id.progress_bar);

        TextView loginHeader = rootView.findViewById(R.id.tv_login_header);
        TextView loginLabelUsername = rootView.findViewById(R.id.tv_label_username);
        TextView loginLabelPassword = rootView.findViewById(R.id.tv_label_password);

        loginHeader.setText(configModel.getConfigString("setup_login_header"));
        // Announces the config-driven header to accessibility services as the form is built.
        loginHeader.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        loginLabelUsername.setText(configModel.getConfigString("setup_login_username_label"));
        loginLabelPassword.setText(configModel.getConfigString("setup_login_password_label"));
        loginButton.setText(configModel.getConfigString("button_title_setup_login_log_in"));
        // The prefills above ran before the watchers were attached and before loginButton was
        // looked up, so the initial enabled state has to be set explicitly here.
        updateLoginButtonState();

        final String forgotPasswordText = configModel.getConfigString("setup_login_forgotten_password");
        SpannableString forgotPasswordSpan = new SpannableString(forgotPasswordText);
        // The span receives this fragment, and it and the colour span both cover the full text, so
        // the whole line is white and tappable.
        ForgotPasswordSpan spannableClick = new ForgotPasswordSpan(this);
        forgotPasswordSpan.setSpan(spannableClick, 0, forgotPasswordText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgotPasswordSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                0, forgotPasswordText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgotPasswordLink.setText(forgotPasswordSpan);
        // LinkMovementMethod is what delivers taps to the clickable span.
        forgotPasswordLink.setMovementMethod(LinkMovementMethod.getInstance());

        usernameField.setContentDescription(configModel.getConfigString("setup_login_username_label"));
        passwordField.setContentDescription(configModel.getConfigString("setup_login_password_label"));
        showHideLabel.setContentDescription(configModel.getConfigString("accessibility_label_setup_login_toggle_password_visibility_show"));

        usernameField.setOnFocusChangeListener(this::onUsernameFocusChanged);
        passwordField.setOnFocusChangeListener(this::onPasswordFocusChanged);
        usernameField.setOnEditorActionListener(this::onUsernameEditorAction);
        passwordField.setOnEditorActionListener(this::onPasswordEditorAction);
        showHideLabel.setOnClickListener(v -> togglePasswordVisibility());
        loginButton.setOnClickListener(this::onLoginClicked);

        // When touch exploration is on, the header is made focusable so the screen reader can land
        // on it.
        if ((getActivity() != null) && (((AccessibilityManager)getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled())) {
            loginHeader.setFocusable(true);
            loginHeader.setFocusableInTouchMode(true);
        }

        if (getActivity() != null && ((LoginActivity) getActivity()).isFromAddAccount) {
            ImageView closeIcon = rootView.findViewById(R.id.close_button);
            closeIcon.setVisibility(View.VISIBLE);
            // Closing finishes the whole host activity, as on the ceased-account screen.
            closeIcon.setOnClickListener(v -> getActivity().finish());
        }

        // Restores the pending-resolution flag written in onSaveInstanceState. viewModel is
        // already set here because onCreate runs before onCreateView.
        if (savedInstanceState != null) {
            viewModel.isResolving = savedInstanceState.getBoolean("is_resolving");
        }

        // Borrowed from the host LoginActivity. onStart uses it, which works because onCreateView
        // runs before onStart.
        credentialsClient = ((LoginActivity)getActivity()).credentialsClient;

        return rootView;
    }

    /**
     * Each time the username gains focus the keyboard is forced visible and the tap is tracked;
     * unlike the password field, restoringState is not checked here.
     */
    public void onUsernameFocusChanged(View view, boolean hasFocus) {
        Boolean hasUsernameFocus = hasFocus;
        if (hasUsernameFocus) {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            AnalyticsTracker.getInstance().trackInputTap(configModel.getConfigString("setup_login_username_label"));
        }
    }

    public void onPasswordFocusChanged(View view, boolean hasFocus) {
        Boolean hasPasswordFocus = hasFocus;
        // During restore, the first password focus event is treated as programmatic and skipped.
        // restoringState is cleared on any focus change, gained or lost, so only that first event
        // is suppressed.
        if (hasPasswordFocus && !restoringState) {
            if (getActivity() != null) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            AnalyticsTracker.getInstance().trackInputTap(configModel.getConfigString("setup_login_password_label"));
        }
        restoringState = false;
    }

    public boolean onUsernameEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        boolean enterKeyPressed = false;
        // IME_NULL is what Android reports for a hardware Enter key. In that case focus moves to
        // the password field and the event is consumed; any other action is left to default
        // handling.
        if (actionId == EditorInfo.IME_NULL) {
            passwordField.requestFocus();
            enterKeyPressed = true;
        }
        return enterKeyPressed;
    }

    public boolean onPasswordEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // This is the reverse of the username handler. A hardware Enter (IME_NULL) is consumed and
        // does nothing. Any other keyboard action, such as Done, submits through the button's
        // click only when both fields hold text, and returns false so default handling still runs.
        boolean enterKeyPressed = true;
        if (actionId != EditorInfo.IME_NULL) {
            enterKeyPressed = false;
            if (updateLoginButtonState()) {
                loginButton.callOnClick();
            }
        }
        return enterKeyPressed;
    }

    public void openForgottenPassword() {
        if (isAdded()) {
            String url = ConfigManager.getInstance().getConfig().getConfigURL("forgotten_password");
            String title = ConfigManager.getInstance().getConfig().getConfigString("screen_title_setup_forgotten_password");
            // If either config entry is missing, the method fails with IllegalArgumentException
            // instead of navigating with null arguments.
            if (url == null) {
                throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
            }
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }

            NavController navController = NavHostFragment.findNavController(this);
            Bundle webviewArgs = new Bundle();
            webviewArgs.putString("url", url);
            webviewArgs.putString("title", title);
            // Hands the URL and title to the web view destination under the keys url and title.
            navController.navigate(R.id.navigate_to_webview_activity, webviewArgs);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 matches the one onStart passes to startSmartLockResolution, and code 1 is
        // treated as a credential-save result. Both branches clear isResolving so a later onStart
        // may request credentials again.
        switch (requestCode) {
            // credential save
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Log.logInfo(TAG, "SMARTLOCK: Credential Save: Success");
                } else {
                    Log.logDebug(TAG, "SMARTLOCK: Credential Save: Failed");
                }
                viewModel.isResolving = false;
                break;
            // credential read
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // Only reached with RESULT_OK, when the returned Intent carries the chosen
                    // Credential.
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    usernameField.setText(credential.getId());
                    passwordField.setText(credential.getPassword());
                } else {
                    Log.logDebug(TAG, "SMARTLOCK: Credential Read: Failed");
                }
                viewModel.isResolving = false;
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to the activity, so the same LoginViewModel instance is shared
        // with any other component that requests it from that activity. Both observers are tied to
        // this fragment's lifecycle rather than to its view's.
        viewModel = new ViewModelProvider(getActivity()).get(LoginViewModel.class);
        viewModel.screenState.observe(this, this::handleAuthState);
        viewModel.loadingState.observe(this, this::applyPasswordVisibility);
        // Marks a restore so that onStart and onPasswordFocusChanged skip their first-run actions.
        restoringState = (savedInstanceState != null);
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenTitle = (configModel.getConfigString("screen_title_setup_login"));
        // The screen title for analytics comes from config, while the screen name is the fixed
        // value set in onCreateView.
        AnalyticsTracker.getInstance().setCurrentScreen(screenName, screenTitle);
        AnalyticsTracker.getInstance().trackScreenView(getActivity());
        ((BaseActivity) getActivity()).hideRootView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Saving isResolving keeps a recreated fragment from starting another Smart Lock request
        // while a resolution is still pending.
        bundle.putBoolean("is_resolving", viewModel.isResolving);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skipped while a resolution is pending or the fragment is being restored, so a fresh
        // start asks only once.
        if (!viewModel.isResolving && !restoringState) {
            // Requests saved username and password credentials only.
            CredentialRequest request = new CredentialRequest.Builder()
                    .setPasswordLoginSupported(true)
                    .build();

            credentialsClient.request(request).addOnCompleteListener(task -> {
                // A direct result means one credential could be returned without user interaction;
                // it is written straight into both fields.
                if (task.isSuccessful() && task.getResult() != null) {
                    Log.logVerbose(TAG, "SMARTLOCK: Successfully read the credential without any user interaction");
                    Credential credential = task.getResult().getCredential();
                    fillCredentials(credential);
                } else {
                    Exception e = task.getException();
                    // A resolvable error hands off to the host activity to show a picker with
                    // request code 3, and the outcome returns through onActivityResult. Other
                    // ApiExceptions, SIGN_IN_REQUIRED included, are only logged and leave the
                    // fields untouched.
                    if (e instanceof ResolvableApiException) {
                        Log.logVerbose(TAG, "SMARTLOCK: user has multiple saved credentials and needs to pick one");
                        ResolvableApiException rae = (ResolvableApiException) e;
                        if (getActivity() != null) {
                            ((LoginActivity) getActivity()).startSmartLockResolution(rae, 3);
                        }
                    } else if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        final int statusCode = apiException.getStatusCode();
                        if (statusCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
                            Log.logVerbose(TAG, "SMARTLOCK: SIGN_IN_REQUIRED ");

                        } else {
                            Log.logVerbose(TAG, "SMARTLOCK: Unexpected status code: " + statusCode);
                        }
                    }
                }
            });
        }
    }

    public final void onLoginClicked(View view) {
        Button loginButton = (Button) view;
        String loginButtonText = loginButton.getText().toString();
        AnalyticsTracker.getInstance().trackCtaTap(loginButtonText, "LoginLogIn");

        LoginViewModel viewModel = this.viewModel;
        // The trimmed values are both sent in the request and kept on the view model for later
        // steps.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        // Set before the request is queued, so the observer locks the form while it runs.
        viewModel.screenState.setValue(LoginScreenState.LOADING);
        viewModel.username = username;
        viewModel.password = password;

        LoginCallback loginCallback = viewModel.loginCallback;
        Endpoint endpoint = Endpoint.AUTHORIZE;
        // The tag is the callback tag, an underscore, then the endpoint's string form.
        // cancelRequests below uses it with the callback tag so that matching requests are cleared
        // before the new one is queued.
        String requestTag = loginCallback.tag + "_" + endpoint;

        // fresh PKCE values and state for this authorization
        PkceCodes pkceCodes = new PkceCodes();
        // A new PKCE verifier and challenge, plus a random state UUID, are written to the
        // AuthState singleton before each authorize call, replacing the values from any previous
        // attempt.
        AuthState.getInstance().codeChallenge = pkceCodes.codeChallenge;
        AuthState.getInstance().codeVerifier = pkceCodes.codeVerifier;
        AuthState.getInstance().state = UUID.randomUUID().toString();

        EndpointParams endpointParams = new EndpointParams(endpoint, username, password);
        HashMap<String, String> headers = new HashMap<>();
        // The header value is a random UUID, a hyphen and the current epoch milliseconds, so each
        // attempt gets a distinct value.
        headers.put("APIGW-Tracking-Header", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        VolleyRequestHandler.getInstance().cancelRequests(loginCallback.tag, requestTag);
        // The lambda forwards the authorize response or error to the callback's
        // handleAuthorizeResponse; the same callback is also passed twice more as listeners.
        VolleyRequestHandler.getInstance()
                .createOAuthRequest(1, "https://api.example/v1/identity/authorize", headers, endpointParams.params,
                (AuthorizeResponse response, NetworkCall error, Endpoint requestEndpoint, int statusCode) ->
                        loginCallback.handleAuthorizeResponse(response, error, requestEndpoint, statusCode),
                loginCallback, loginCallback, null, requestTag, endpoint, AuthorizeResponse.class);
    }

    /**
     * Writing the fields fires the shared text watcher, so the log-in button state follows the
     * filled values.
     */
    public final void fillCredentials(Credential credential) {
        usernameField.setText(credential.getId());
        passwordField.setText(credential.getPassword());
    }

    public final void togglePasswordVisibility() {
        // If the label reads show, the password is hidden now and the tap asks to reveal it. The
        // choice is posted to loadingState and applied by its observer, applyPasswordVisibility.
        boolean showPassword = showHideLabel.getText().toString().equals(getString(R.string.show));
        viewModel.loadingState.setValue(showPassword);
    }

    public final void applyPasswordVisibility(boolean showPassword) {
        String showHideButtonText = showHideLabel.getText().toString();
        // The text tracked is the label before it flips, which names the action that was tapped.
        AnalyticsTracker.getInstance().trackCtaTap(showHideButtonText, "LoginShowPasswordToggle");

        if (showPassword) {
            showHideLabel.setText(getString(R.string.hide));
            showHideLabel.setContentDescription(configModel.getConfigString("accessibility_label_setup_login_toggle_password_visibility_hide"));
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // In both branches the selection moves to the end after the switch, so editing
            // continues at the end of the password.
            passwordField.setSelection(passwordField.getText().length());
        } else {
            showHideLabel.setText(getString(R.string.show));
            showHideLabel.setContentDescription(configModel.getConfigString("accessibility_label_setup_login_toggle_password_visibility_show"));
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordField.setSelection(passwordField.getText().length());
        }
    }

    public final void handleAuthState(LoginScreenState loginScreenState) {
        // The switch uses the enum's ordinal, so the case numbers follow the declaration order of
        // LoginScreenState; reordering that enum changes which branch runs.
        switch (loginScreenState.ordinal()) {
            case 0:
                // request in progress: lock the form
                loginButton.setEnabled(false);
                usernameField.setFocusableInTouchMode(false);
                passwordField.setFocusableInTouchMode(false);
                passwordField.setEnabled(false);
                usernameField.setEnabled(false);
                forgotPasswordLink.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 1: {
                // one-time password step
                String emailAddress = viewModel.emailAddress;
                String phoneNumber = viewModel.phoneNumber;
                if (isAdded()) {
                    NavController navController = NavHostFragment.findNavController(this);
                    Bundle otpArgs = new Bundle();
                    otpArgs.putString("phone_number", phoneNumber);
                    otpArgs.putString("email", emailAddress);
                    navController.navigate(R.id.navigate_to_generate_otp, otpArgs);
                }
                // After navigating, the state is reset through onDialogCancelled so the navigation
                // is not repeated if the observer sees the value again.
                forgotPasswordLink.setEnabled(false);
                onDialogCancelled();
                break;
            }
            case 2:
                if (isAdded() && getActivity() != null) {
                    NavController navController = NavHostFragment.findNavController(this);
                    navController.navigate(R.id.navigate_to_navigation_activity, new Bundle());
                }
                forgotPasswordLink.setEnabled(false);
                onDialogCancelled();
                break;
            case 3:
                // The isFinishing check avoids navigating from an activity that is already being
                // torn down.
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    NavController navController = NavHostFragment.findNavController(this);
                    navController.navigate(R.id.navigate_to_ceased_customer_screen, new Bundle());
                }
                onDialogCancelled();
                break;
            case 4:
                // The error message and code feed the inherited progress dialog, and then the form
                // is unlocked for another attempt.
                showProgressDialog(viewModel.errorMessage, viewModel.errorCode);
                enableInputs();
                break;
            case 5: {
                String title = viewModel.errorMessage;
                // errorMessage becomes the dialog title and errorCode its body; the body is added
                // only when it is non-null.
                String message = viewModel.errorCode;
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    String forgottenPasswordTitle = ConfigManager.getInstance().getConfig()
                            .getConfigString("button_title_setup_login_forgotten_password_prompt");
                    MaterialDialog errorDialog = new MaterialDialog(getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR());
                    errorDialog.title(null, title);
                    errorDialog.negativeButton(null, "Dismiss", DialogCancelHandler.INSTANCE);
                    // Dismiss goes through DialogCancelHandler, while the positive button,
                    // labelled with the forgotten-password prompt, uses DismissAndReloadLogin with
                    // this fragment.
                    errorDialog.positiveButton(null, forgottenPasswordTitle, new DismissAndReloadLogin(this));
                    if (message != null) {
                        errorDialog.message(null, message, null);
                    }
                    // Kept in the inherited dialog field; cancelling the dialog resets screenState
                    // through onDialogCancelled.
                    dialog = errorDialog;
                    errorDialog.setOnCancelListener(dialogInterface -> onDialogCancelled());
                    dialog.show();
                }
                enableInputs();
                break;
            }
            case 6:
                // Unlocks the form without showing anything.
                enableInputs();
                break;
            case 7:
                // The Smart Lock picker's result, kept by LoginActivity, is applied here.
                onActivityResult(viewModel.requestCode, viewModel.requestCount, viewModel.pendingIntent);
                break;
            case 8: {
                // store the entered credentials with Smart Lock
                LoginActivity activity = (LoginActivity) getActivity();
                // The credential is built from the host activity's view model username and
                // password and saved through the activity's CredentialsClient.
                // SmartLockSaveListener receives the outcome.
                Credential credential = new Credential.Builder(activity.viewModel.username)
                        .setPassword(activity.viewModel.password)
                        .build();
                activity.credentialsClient.save(credential).addOnCompleteListener(new SmartLockSaveListener(activity));
                onDialogCancelled();
                break;
            }
            default:
                break;
        }
    }
}
