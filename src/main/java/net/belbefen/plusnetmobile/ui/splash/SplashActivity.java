/*
 * Runs app start-up: starts the remote config and content downloads, checks the app and OS
 * versions against rules from remote config, shows any resulting dialog, and then routes to
 * maintenance, welcome, login or home. Control passes through LiveData. A true maintenanceMode
 * value runs checkAppVersion, which posts an Outcome to VersionCheckerViewModel.result.
 * showVersionDialog handles that Outcome and, when no dialog is needed or a warning is cancelled,
 * calls resolveStartDestination. That sets LandingViewModel.screen, and navigateForState opens the
 * chosen activity and finishes this one. The downloads and remote config set-up run only on a
 * fresh start, not after recreation.
 */
package net.belbefen.plusnetmobile.ui.splash;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.afollestad.materialdialogs.MaterialDialog;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import app.AppConfig;
import app.accounts.AccountManager;
import app.config.ConfigManager;
import app.config.HelpContentManager;
import app.mobile.core.network.callbacks.ConfigCallback;
import app.mobile.core.network.callbacks.HelpItemsCallback;
import app.network.endpoint.Endpoint;
import app.network.request.VolleyRequestHandler;
import app.remoteconfig.RemoteConfigCallback;
import app.remoteconfig.RemoteConfigManager;
import app.ui.base.BaseActivity;
import app.cydevio.ui.CommonUtils;
import app.landing.LandingViewModel;
import app.versioncheck.VersionCheckerViewModel;
import app.versioncheck.VersionCheckerViewModelFactory;
import app.dialog.CryptoUtils;
import app.dialog.Log;
import app.dialog.PreferenceManager;
import app.dialog.UrlFinishAction;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.VersionChecker.Android;
import net.belbefen.plusnetmobile.network.datamodels.VersionChecker.Strings;
import net.belbefen.plusnetmobile.network.datamodels.VersionChecker.VersionChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SplashActivity extends BaseActivity {

    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Carries welcomeShown, maintenanceMode and screen, and is also passed to the remote config
     * manager as its callback.
     */
    public LandingViewModel splashViewModel;
    public VersionCheckerViewModel versionCheckerViewModel;
    public PreferenceManager preferenceManager;
    /**
     * Kept as a field so onDestroy can dismiss whichever dialog is open.
     */
    public MaterialDialog dialog;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_splash);

        // Phones are locked to portrait; tablets keep free rotation.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        splashViewModel = new ViewModelProvider(this).get(LandingViewModel.class);
        // Here welcomeShown carries whether file logging is on. LiveData hands the value set below
        // to setupLogDirectory once the activity reaches the started state.
        splashViewModel.welcomeShown.observe(this, this::setupLogDirectory);
        if (AppConfig.fileLogging) {
            splashViewModel.welcomeShown.setValue(Boolean.TRUE);
        } else {
            splashViewModel.welcomeShown.setValue(Boolean.FALSE);
        }
        // maintenanceMode feeds the version check and screen feeds the routing, so a route is
        // chosen only after the version check has produced an Outcome.
        splashViewModel.maintenanceMode.observe(this, this::checkAppVersion);
        splashViewModel.screen.observe(this, this::navigateForState);

        // An instance kept across rotation is reused, and the factory's OS and app version
        // arguments apply only when it is first created.
        ViewModelProvider.Factory factory =
                new VersionCheckerViewModelFactory(Build.VERSION.RELEASE, CommonUtils.appVersionName(this));
        ViewModel viewModel = new ViewModelProvider(this, factory).get(VersionCheckerViewModel.class);

        versionCheckerViewModel = ((VersionCheckerViewModel) viewModel);
        versionCheckerViewModel.result.observe(this, this::showVersionDialog);

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(this.getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    if (pendingDynamicLinkData != null) {
                        pendingDynamicLinkData.getLink();
                    }
                })
                .addOnFailureListener(this, e -> Log.logTrace(TAG, "getDynamicLink:onFailure", e));

        // On recreation the view models keep their state, so the remote config set-up and the
        // downloads are not started again.
        if (savedInstanceState == null) {
            Log.logInfo(TAG, "Calling initiation");
            RemoteConfigCallback remoteConfigCallback = splashViewModel;
            RemoteConfigManager remoteConfigManager = RemoteConfigManager.INSTANCE;
            Log.logInfo("FirebaseRemoteConfigManager", "Initialising Firebase remote config");
            // A minimum fetch interval of 3600 seconds means a fetch within one hour of the last
            // successful one is served from the cached values.
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L).build();
            // The complete listener fires whether applying the settings succeeded or failed, and
            // hands that task to setDefaultsAndFetch, which reports back through the
            // LandingViewModel callback.
            FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(settings)
                    .addOnCompleteListener(task -> remoteConfigManager.setDefaultsAndFetch(remoteConfigCallback, task));

            ConfigManager configManager = ConfigManager.getInstance();
            // Read straight away, before the fetch started above completes, so the URL comes from
            // the values already active on the device.
            String configUrl = FirebaseRemoteConfig.getInstance().getString("url_content_file_production_01");
            ConfigCallback configCallback = configManager.loader;
            Endpoint configEndpoint = Endpoint.CONFIG;
            // Each tag is the callback's tag, an underscore and the endpoint's string form;
            // cancelRequests gets the same tags the new request will carry.
            String configRequestTag = configCallback.tag + "_" + configEndpoint;
            VolleyRequestHandler.getInstance().cancelRequests(configCallback.tag, configRequestTag);
            VolleyRequestHandler.getInstance().createRequestWithoutHeaders(0, configUrl, String.class, configCallback, configCallback,
                    configCallback, null, configRequestTag, configEndpoint, "");

            HelpItemsCallback helpItemsCallback = HelpContentManager.getInstance().loader;
            // Help content is requested only when its loader exists; otherwise only the config
            // file is downloaded.
            if (helpItemsCallback != null) {
                Endpoint helpEndpoint = Endpoint.HELP_CONTENT;
                String helpRequestTag = helpItemsCallback.tag + "_" + helpEndpoint;
                VolleyRequestHandler.getInstance().cancelRequests(helpItemsCallback.tag, helpRequestTag);
                VolleyRequestHandler.getInstance()
                        .createRequestWithoutHeaders(0, "https://www.isp.example/content/help/json/index.json", String.class,
                                helpItemsCallback, helpItemsCallback, helpItemsCallback, null, helpRequestTag,
                                helpEndpoint, "");
            }
        }
        // navigateForState reads this in the HOME case to check the PIN setting.
        preferenceManager = PreferenceManager.getInstance();
    }

    /**
     * Navigate to new activity
     */
    public void navigateForState(LandingViewModel.Screen screen) {
        NavController controller;
        // Each case checks isFinishing so a screen value arriving after this activity has started
        // to finish opens nothing more.
        switch (screen) {
            case LOGIN:
                if (!isFinishing()) {
                    Log.logInfo(TAG, "opening login activity");
                    controller = Navigation.findNavController(this, R.id.fragment_container);
                    controller.navigate(R.id.navigate_to_login_activity, new Bundle());
                    finish();
                }
                break;
            case HOME:
                if (!isFinishing()) {
                    Log.logInfo(TAG, "opening home activity");

                    // The PIN screen is used only when the pin_enable flag is set and the
                    // decrypted stored PIN is non-empty; otherwise home opens directly.
                    if (preferenceManager.getBoolean("pin_enable", false) && !TextUtils.isEmpty(CryptoUtils.decryptStored("pin_preference"))) {
                        controller = Navigation.findNavController(this, R.id.fragment_container);
                        controller.navigate(R.id.navigate_to_validate_pin_activity, new Bundle());
                    } else {
                        controller = Navigation.findNavController(this, R.id.fragment_container);
                        controller.navigate(R.id.navigate_to_navigation_activity, new Bundle());
                    }

                    finish();
                }
                break;
            case WELCOME:
                if (!isFinishing()) {
                    Log.logInfo(TAG, "opening welcome activity");
                    controller = Navigation.findNavController(this, R.id.fragment_container);
                    controller.navigate(R.id.navigate_to_welcome_activity, new Bundle());
                    finish();
                }
                break;
            case MAINTENANCE:
                String nextScreen;
                // Picks where MaintenanceActivity goes once maintenance ends: an empty account key
                // with welcome not completed gives "WELCOME", an empty key with welcome completed
                // gives "LOGIN", and any non-empty key gives "HOME".
                if (AccountManager.selectedAccount.getAccountKey().equals("")
                        && !PreferenceManager.getInstance().getBoolean("welcome_complete", false)) {
                    nextScreen = "WELCOME";
                } else {
                    nextScreen = AccountManager.selectedAccount.getAccountKey().equals("")
                            && PreferenceManager.getInstance().getBoolean("welcome_complete", false) ? "LOGIN" : "HOME";
                }
                if (!isFinishing()) {
                    Log.logInfo(TAG, "opening maintenance activity");

                    // The keys match the extras MaintenanceActivity reads in onCreate;
                    // maintenance_is_post_login false makes it open nextScreen instead of only
                    // finishing.
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("maintenance_is_post_login", false);
                    extras.put("maintenance_next_screen", nextScreen);

                    controller = Navigation.findNavController(this, R.id.fragment_container);

                    Bundle bundle = new Bundle();
                    if (extras.containsKey("maintenance_is_post_login")) {
                        bundle.putBoolean("maintenance_is_post_login", (Boolean) extras.get("maintenance_is_post_login"));
                    }
                    if (extras.containsKey("maintenance_next_screen")) {
                        bundle.putString("maintenance_next_screen", (String) extras.get("maintenance_next_screen"));
                    }

                    controller.navigate(R.id.navigate_to_maintenance_activity, bundle);
                    finish();
                }
                break;
        }
    }

    /**
     * Sets the app log directory, or deletes the stored logs when logging to file is off
     */
    public final void setupLogDirectory(boolean success) {
        // Runs only while external storage is mounted and the app-specific external directory
        // exists; otherwise logging paths are left unchanged.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && getExternalFilesDir(null) != null) {
            if (success) {
                // True points the log directory at a folder under the app's external files
                // directory; false deletes the logs in that same folder.
                Log.LOG_DIRECTORY = Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath() + "/Acme-Logs/";
            } else {
                Log.deleteLogs(Objects.requireNonNull(getExternalFilesDir(null)).getAbsolutePath() + "/Acme-Logs/");
            }
        }
    }

    /**
     * Acts only on true; a false value neither checks versions nor routes from here.
     */
    public void checkAppVersion(Boolean result) {
        if (result) {
            Log.logInfo(TAG, "Creating version checker");
            VersionCheckerViewModel viewModel = versionCheckerViewModel;
            String versionCheckerString = FirebaseRemoteConfig.getInstance().getString("json_version_checker");
            VersionCheckerViewModel.Severity warning = VersionCheckerViewModel.Severity.WARNING;
            VersionCheckerViewModel.Severity blocker = VersionCheckerViewModel.Severity.BLOCKER;
            VersionCheckerViewModel.Outcome continueToApp = VersionCheckerViewModel.Outcome.CONTINUE_TO_APP;
            Log.logInfo(viewModel.tag, "version check json string: " + versionCheckerString);
            // Rules are tested in a fixed order and the first match wins: OS blocker, app blocker,
            // OS warning, app warning. A device below both the minimum OS and the minimum app
            // version therefore sees only the OS blocker.
            try {
                VersionChecker checker = new Gson().fromJson(versionCheckerString, VersionChecker.class);
                if (checker != null) {
                    Android androidVersionChecker = checker.getAndroidVersionChecker();
                    Strings strings = androidVersionChecker.getStrings();
                    String appStoreUrl = androidVersionChecker.getAppStoreUrl();
                    String helpWithOsUpdatesUrl = androidVersionChecker.getHelpWithOsUpdatesUrl();
                    String minOsSupported = androidVersionChecker.getMinOsSupported();
                    String minAppVersionSupported = androidVersionChecker.getMinAppVersionSupported();
                    String updateReminderForThisAppVersionAndBelow = androidVersionChecker.getUpdateReminderForThisAppVersionAndBelow();
                    String updateReminderForThisOsVersionAndBelow = androidVersionChecker.getUpdateReminderForThisOsVersionAndBelow();
                    // Each check passes a version from the config and the device's OS or app
                    // version held by the view model, plus the severity of the rule being tested.
                    if (viewModel.isVersionRestricted(minOsSupported, viewModel.osVersion, blocker)) {
                        String osNoLongerSupportedBody = strings.getOsNoLongerSupportedBody();
                        viewModel.message = viewModel.formatMessage(osNoLongerSupportedBody);
                        viewModel.result.setValue(VersionCheckerViewModel.Outcome.OS_VERSION_BLOCKER);
                    } else if (viewModel.isVersionRestricted(minAppVersionSupported, viewModel.appVersion, blocker)) {
                        String updateMandatoryBody = strings.getUpdateMandatoryBody();
                        viewModel.message = viewModel.formatMessage(updateMandatoryBody);
                        // title carries the URL that showVersionDialog attaches to the dialog's
                        // button or link, here the app store page.
                        viewModel.title = appStoreUrl;
                        viewModel.result.setValue(VersionCheckerViewModel.Outcome.APP_VERSION_BLOCKER);
                    } else if (viewModel.isVersionRestricted(updateReminderForThisOsVersionAndBelow, viewModel.osVersion, warning)) {
                        String osUpdateRecommendedBody = strings.getOsUpdateRecommendedBody();
                        viewModel.message = viewModel.formatMessage(osUpdateRecommendedBody);
                        viewModel.title = helpWithOsUpdatesUrl;
                        viewModel.result.setValue(VersionCheckerViewModel.Outcome.OS_VERSION_WARNING);
                    } else if (viewModel.isVersionRestricted(updateReminderForThisAppVersionAndBelow, viewModel.appVersion, warning)) {
                        viewModel.title = appStoreUrl;
                        String updateReminderBody = strings.getUpdateReminderBody();
                        viewModel.message = viewModel.formatMessage(updateReminderBody);
                        viewModel.result.setValue(VersionCheckerViewModel.Outcome.APP_VERSION_WARNING);
                    } else {
                        viewModel.result.setValue(continueToApp);
                    }
                } else {
                    // Gson returns null for empty input, so an empty json_version_checker value
                    // leads here and the app continues; any exception while parsing or reading the
                    // rules also continues.
                    viewModel.result.setValue(continueToApp);
                }
            } catch (Exception e) {
                e.getMessage();
                viewModel.result.setValue(continueToApp);
            }
        }
    }

    /**
     * Method that displays the version check dialog popups
     */
    public final void showVersionDialog(VersionCheckerViewModel.Outcome result) {
        // checkAppVersion stores message and title before posting the Outcome, so they match the
        // case handled below.
        String body = versionCheckerViewModel.message;
        String url = versionCheckerViewModel.title;

        // Both blockers are neither cancelable nor dismissable by an outside tap and never call
        // resolveStartDestination, so start-up stops there. The OS blocker has no button, and the
        // app blocker's button uses UrlFinishAction with the URL. Warnings continue routing when
        // cancelled, and CONTINUE_TO_APP routes at once through the default case.
        switch (result) {
            case OS_VERSION_BLOCKER:
                if (!isFinishing()) {
                    Log.logInfo(TAG, "Minimum OS version warning body - " + body);
                    dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
                    dialog.message(null, body, null);
                    dialog.cancelable(false);
                    dialog.cancelOnTouchOutside(false);
                    dialog.show();
                }
                break;
            case APP_VERSION_BLOCKER:
                if (!isFinishing()) {
                    Log.logInfo(TAG, "Minimum APP version warning");
                    dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
                    dialog.message(null, body, null);
                    dialog.positiveButton(null, "Go to Play Store", new UrlFinishAction(url, this));
                    dialog.cancelable(false);
                    dialog.cancelOnTouchOutside(false);
                    dialog.show();
                }
                break;
            case OS_VERSION_WARNING:
                if (!isFinishing()) {
                    Log.logInfo(TAG, "Its Advised to update the OS");
                    dialog = CommonUtils.createLinkDialog(this, url, body, "Learn how to update");
                    // Routing continues only when the warning dialog is cancelled.
                    dialog.setOnCancelListener(dialogInterface -> resolveStartDestination());
                    dialog.show();
                }
                break;
            case APP_VERSION_WARNING:
                if (!isFinishing()) {
                    Log.logInfo(TAG, "Its Advised to update the app");
                    dialog = CommonUtils.createLinkDialog(this, url, body, "Go to Play Store");
                    dialog.setOnCancelListener(dialogInterface -> resolveStartDestination());
                    dialog.show();
                }
                break;
            default:
                resolveStartDestination();
                break;
        }

    }

    public void resolveStartDestination() {
        LandingViewModel viewModel = splashViewModel;
        // The remote maintenance flag overrides everything else. Otherwise, an empty decrypted
        // multiple_accounts value gives WELCOME when welcome is not completed and LOGIN when it
        // is, and any stored value gives HOME.
        if (FirebaseRemoteConfig.getInstance().getBoolean("bool_maintenance_mode_on")) {
            viewModel.screen.setValue(LandingViewModel.Screen.MAINTENANCE);
        } else if (CryptoUtils.decryptStored("multiple_accounts").equals("")
                && !PreferenceManager.getInstance().getBoolean("welcome_complete", false)) {
            viewModel.screen.setValue(LandingViewModel.Screen.WELCOME);
        } else if (CryptoUtils.decryptStored("multiple_accounts").equals("")
                && PreferenceManager.getInstance().getBoolean("welcome_complete", false)) {
            viewModel.screen.setValue(LandingViewModel.Screen.LOGIN);
        } else {
            viewModel.screen.setValue(LandingViewModel.Screen.HOME);
        }
        Log.logInfo("a", "Calling restart app counter from splash");
    }

    @Override
    public void onDestroy() {
        // Any open dialog is dismissed when the activity is destroyed, since it belongs to this
        // activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
