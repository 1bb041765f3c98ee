/*
 * Hosts the login navigation graph and passes Google Smart Lock credential resolution results to
 * LoginViewModel. onCreate locks phones to portrait, gets the view model and restores its
 * isResolving flag. It also builds a CredentialsClient with the save dialog forced on, reads the
 * launch extras and sets the graph. startSmartLockResolution launches a resolution dialog unless
 * one is already in progress, and onActivityResult hands the outcome to the view model and clears
 * the flag.
 */
package net.belbefen.plusnetmobile.ui.login.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.common.api.ResolvableApiException;

import app.dialog.Log;
import app.ui.base.BaseActivity;
import app.ui.login.viewmodel.LoginViewModel;

import net.belbefen.plusnetmobile.R;

/**
 * Login activity hosting the login navigation graph.
 */
public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();

    public LoginViewModel viewModel;

    public CredentialsClient credentialsClient;

    /**
     * Stays empty unless the launching intent carries a non-null phone_number extra.
     */
    public String phoneNumber = "";

    public boolean isFromAddAccount;

    public boolean isFromSetupFlow;


    /**
     * Request code 1 moves the login flow to the OTP step. Code 3 stores the request code, the
     * result code (in requestCount) and the returned data on the view model, then sets
     * SMARTLOCK_READ so observers of screenState can handle the credential.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                viewModel.navigateToOtp();
                break;
            case 3:
                // Smart lock read: resolved
                viewModel.requestCode = requestCode;
                viewModel.requestCount = resultCode;
                viewModel.pendingIntent = data;
                viewModel.screenState.setValue(LoginViewModel.LoginScreenState.SMARTLOCK_READ);
                break;
        }
        // The flag is cleared for every result, including unknown codes, so a later
        // startSmartLockResolution can launch again.
        viewModel.isResolving = false;

    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Allow landscape on tablets.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        // Restore the resolving flag from saved state.
        if (savedInstanceState != null) {
            // The flag is kept across recreation so a resolution dialog still open during a
            // configuration change is not launched a second time.
            viewModel.isResolving = savedInstanceState.getBoolean("is_resolving");
        }

        // Init Credentials API
        credentialsClient = Credentials.getClient(this, new CredentialsOptions.
                Builder().forceEnableSaveDialog().build());

        rootView = findViewById(R.id.custom_actionbar);



        isFromAddAccount = getIntent().getBooleanExtra("is_from_add_account", false);
        isFromSetupFlow = getIntent().getBooleanExtra("is_from_setup_flow", false);
        if(getIntent().getStringExtra("phone_number")!=null) phoneNumber = getIntent().getStringExtra("phone_number");
        NavController navController = Navigation.findNavController(this, R.id.standard_login_fragment);


        navController.setGraph(R.navigation.login_navigation, null);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_resolving", viewModel.isResolving);
    }

    /**
     * Launches dialog to resolve retrieved smartLock credentials.
     * @param e resolvable API exception. {@link ResolvableApiException}
     * @param requestCode value to be returned in callback
     */
    public void startSmartLockResolution(ResolvableApiException e, int requestCode) {


        if (viewModel.isResolving) {
            Log.logVerbose(TAG, "SmartLock: resolveResult: already resolving.");
            return;
        }

        try {
            e.startResolutionForResult(this, requestCode);
            // The flag is set only after the launch succeeds. If SendIntentException is thrown it
            // stays false, so another attempt can be made.
            viewModel.isResolving = true;
        } catch (IntentSender.SendIntentException sie) {
            Log.logWarning(TAG, "SmartLock: STATUS: Failed to send resolution.", sie);
        }
    }

}
