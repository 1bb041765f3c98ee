package app.ui.login.viewmodel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.accounts.AccountManager;
import app.callbacks.AuthCallback;
import app.cydevio.ui.CommonUtils;
import app.dialog.PreferenceManager;
import app.mobile.core.network.callbacks.LoginCallback;
import app.network.endpoint.AuthState;
import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.login.LoginResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.OTPResponse;
import net.belbefen.plusnetmobile.network.datamodels.login.TokenResponse;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

/**
 * The login form's state, shared by LoginActivity and LoginFragment: the answer to the authorize
 * call (a code step, a token, an error) reaches the fragment as a screenState value.
 */
public class LoginViewModel extends ViewModel implements AuthCallback {

    /** LoginFragment.handleAuthState switches on the ordinals: keep the order. */
    public enum LoginScreenState {
        LOADING,
        GO_TO_OTP,
        GO_TO_HOME_SCREEN,
        CEASED_USER,
        ERROR_DIALOG,
        INVALID_CREDENTIALS_DIALOG,
        DEFAULT,
        SMARTLOCK_READ,
        SMARTLOCK_SAVE
    }

    public MutableLiveData<LoginScreenState> screenState = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    // A Smart Lock resolution is showing, so none is launched or requested again.
    public boolean isResolving;
    public String username = "";
    public String password = "";
    public String emailAddress;
    public String phoneNumber;
    public String errorMessage = "";
    public String errorCode;
    public int requestCode;
    public int requestCount;
    public Intent pendingIntent;

    public LoginCallback loginCallback = new LoginCallback(this, "LOGIN");

    public void navigateToOtp() {
        screenState.setValue(LoginScreenState.GO_TO_OTP);
    }

    /**
     * The account needs a one-time code: where it can be sent comes with the answer. The login is
     * offered to Smart Lock first; its listener then moves on to the code step.
     */
    public void onCodeRequired(LoginResponse response) {
        emailAddress = response.getEmailAddress();
        phoneNumber = response.getPhoneNumber();
        screenState.setValue(LoginScreenState.SMARTLOCK_SAVE);
    }

    /**
     * A ceased account only gets the ceased screen; any other is stored and selected.
     */
    @Override
    public void onTokenReceived(TokenResponse token) {
        if (token.isCeased()) {
            screenState.setValue(LoginScreenState.CEASED_USER);
            return;
        }
        AccountManager.setAccessToken(token);
        PreferenceManager.getInstance().putBoolean("welcome_complete", true);
        AuthState.instance = null;
        screenState.setValue(LoginScreenState.GO_TO_HOME_SCREEN);
    }

    @Override
    public void onOtpReceived(OTPResponse data) {
        // the code itself is requested and checked on the verification screens
    }

    @Override
    public void onError(Endpoint endpoint, PlusnetErrorResponse error) {
        boolean showVerboseErrors = FirebaseRemoteConfig.getInstance().getBoolean("bool_show_verbose_error_messages");
        errorMessage = error.getDisplayMessage();
        errorCode = error.getDebugCode(showVerboseErrors);
        screenState.setValue(error.getErrorType() == ErrorType.INVALID_CREDENTIALS_ERROR
                ? LoginScreenState.INVALID_CREDENTIALS_DIALOG : LoginScreenState.ERROR_DIALOG);
    }

    @Override
    public void onBaseError(Endpoint endpoint, BaseError error) {
        errorMessage = CommonUtils.getErrorMessage(error);
        errorCode = error.getMessage();
        screenState.setValue(LoginScreenState.ERROR_DIALOG);
    }
}
