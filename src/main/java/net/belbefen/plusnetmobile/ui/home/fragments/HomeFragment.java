/*
 * Runs the home screen for the selected account. It picks a layout for ceased or active accounts
 * and fetches the usage summary from the response cache or the network through the view model's
 * tracker. The presentation that arrives on the view model's usageAlert LiveData is drawn into the
 * data, minutes and texts cards, the bill cards and the usage-limit banner. Taps go through
 * onClick and through navigation that only fires while home is the current destination. Each
 * render also counts app visits in preferences to decide when to schedule a feedback prompt.
 */
package net.belbefen.plusnetmobile.ui.home.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import app.account.links.AccountSupportFragment;
import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;
import app.cydevio.ui.CommonUtils;
import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.mobile.core.network.callbacks.UsageCacheCallback;
import app.callbacks.UsageLoadCallback;
import app.config.ConfigManager;
import app.dashboard.BundlePresentation;
import app.dashboard.UsagePresentation;
import app.dialog.CryptoUtils;
import app.dialog.DialogCloser;
import app.dialog.Log;
import app.dialog.PreferenceManager;
import app.home.HomeViewModel;
import app.network.endpoint.Endpoint;
import app.network.endpoint.EndpointParams;
import app.network.request.VolleyRequestHandler;
import app.rating.RatingFlags;
import app.rating.RatingHelper;
import app.ui.base.AccountState;
import app.ui.base.FlagViewModel;
import app.ui.callbacks.ResultCallback;
import app.ui.navigation.BooleanDefaults;
import app.usage.banner.UsageBanner;
import app.usage.banner.UsageBannerDismissals;
import app.usage.nav.NavigateToNextBillDirections;

import java.util.HashMap;

import net.belbefen.plusnetmobile.PlusnetMobileApp;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import network.client.NetworkCall;

import org.joda.time.DateTime;

/**
 * Inherits rootView, viewModel, configModel, screenName and the shared show-state methods from its
 * base fragment. It is the click listener for its own cards and buttons, and a ResultCallback
 * whose handleError and retry overrides drive the logout path.
 */
public class HomeFragment extends AccountSupportFragment implements View.OnClickListener, ResultCallback {

    /**
     * Holds the environment-mismatch dialog built in onEnvironmentChecked so it is still reachable
     * after it is shown.
     */
    public MaterialDialog environmentDialog;
    public View dataLayout;
    public View minutesLayout;
    public View textsLayout;
    public Button tryAgainButton;
    public View previousBillsLayout;
    public View nextBillLayout;
    /**
     * Each card holds both a limited and an unlimited sub-layout, and updateUi makes one of each
     * pair visible and hides the other for every bundle present.
     */
    public View minutesUnlimitedAllowance;
    public View minutesLimitedAllowance;
    public View textsUnlimitedAllowance;
    public View textsLimitedAllowance;
    /**
     * ceasedButton and logOutLink are bound only when the ceased-account layout is inflated; with
     * the active layout they are never assigned here.
     */
    public Button ceasedButton;
    public View dataUnlimitedAllowance;
    public View dataLimitedAllowance;
    public TextView dataHeader;
    public TextView minutesHeader;
    public TextView textsHeader;
    public TextView minutesValue;
    public TextView dataValue;
    public TextView textsValue;
    public TextView dataLabel;
    public TextView textsLabel;
    public TextView dataTotalLabel;
    public TextView minutesTotalLabel;
    public TextView textsTotalLabel;
    public TextView logOutLink;
    public ProgressBar dataProgress;
    public ProgressBar minutesProgress;
    public ProgressBar textsProgress;
    /**
     * Comes from the activity's ViewModelProvider in onCreate, so every fragment of the same
     * activity asking for FlagViewModel gets this instance.
     */
    public FlagViewModel flagViewModel;
    public final String logTag = HomeFragment.class.getName();
    /**
     * Banner state from the latest presentation. It is null until updateUi first runs, which is
     * why updateBannerVisibility checks it before use.
     */
    public UsageBanner bannerState;
    /**
     * Set from the latest presentation's paymentStatus and sent with the analytics event when the
     * previous-bill card is tapped. It stays empty if no bill has been shown.
     */
    public String latestBillId = "";

    /**
     * Shows the environment mismatch dialog when the check reports a mismatch.
     * The stored environment is reset to "release" in either case.
     *
     * @param isEnvironmentMismatchHeaderPresent whether the environment check found a mismatch
     */
    public final void onEnvironmentChecked(Boolean isEnvironmentMismatchHeaderPresent) {
        // Runs as the observer of the view model's loadingState, registered in onCreate. The
        // Boolean is auto-unboxed here, so a null value would throw.
        if (isEnvironmentMismatchHeaderPresent) {
            // The account number replaces the previous-environment token in the localised message,
            // and the literal "release" replaces the current-environment token.
            String message = ((HomeViewModel) viewModel).accountNumber;
            String content = getResources().getString(R.string.env_check_msg);
            String envToken = getResources().getString(R.string.env_check_token_PreEnv);
            String curEnvToken = getResources().getString(R.string.env_check_token_CurEnv);
            content = content.replace(envToken, message);
            content = content.replace(curEnvToken, "release");
            FragmentActivity activity = getActivity();
            ConfigModel model = ConfigManager.getInstance().getConfig();
            MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog.title(null, model.getConfigString("error_build_config_environment_mismatch"));
            dialog.message(null, content, null);
            dialog.positiveButton(null, model.getConfigString("button_title_common_dismiss"), DialogCloser.INSTANCE);
            environmentDialog = dialog;
            // The preference is written on dismissal rather than when the dialog is shown, so the
            // stored environment only changes once the user closes the dialog.
            dialog.setOnDismissListener(dismissedDialog -> PreferenceManager.getInstance().putString("environment", "release"));
            environmentDialog.show();
        } else {
            PreferenceManager.getInstance().putString("environment", "release");
        }
    }

    @Override
    public void showDeauthenticatedError() {
        super.showDeauthenticatedError();
        // Hides the usage-limit banner so a warning from an earlier load is not left visible next
        // to the deauthenticated message.
        rootView.findViewById(R.id.usage_limit_banner).setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        super.showError();
        // Same banner hiding as the deauthenticated case, applied to the general error state.
        rootView.findViewById(R.id.usage_limit_banner).setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Looked up with a null check, so the call does nothing when the current layout has no
        // banner.
        View usageLimitBanner = rootView.findViewById(R.id.usage_limit_banner);
        if (usageLimitBanner != null) {
            usageLimitBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAfterMaintenance() {
        // Clearing isLoaded marks the shared account data as stale. loadUsage(true, true) then
        // shows the loading state and still allows a valid cached response to be served.
        AccountManager.isLoaded = false;
        if (isAdded()) {
            loadUsage(true, true);
        }
    }

    @Override
    public void onRefresh(boolean isFreshLaunch) {
        // Swipe-refresh path: isLoadingState false keeps the current content on screen while the
        // request runs, and isFreshLaunch is passed through from the caller.
        if (isAdded() && viewModel != null) {
            loadUsage(false, isFreshLaunch);
        }
    }

    public void onUsageBannerDismissed(View v) {
        if (getActivity() != null) {
            // The visibility is set on the shared bannerState, not only on the view, so the banner
            // stays hidden when onResume reapplies the state.
            bannerState.visibility = View.GONE;
            updateBannerVisibility();
            UsageBannerDismissals.trackBannerDismissals(bannerState);
        }
    }

    /**
     * Requests the usage summary for the selected account. An unauthenticated account only moves
     * the state to DEAUTHENTICATED and sends no request. Otherwise the result, cached or fetched,
     * goes to the view model's screenTracker, and rendering happens later through the usageAlert
     * observer rather than in this method.
     */
    public final void loadUsage(boolean isLoadingState, boolean isFreshLaunch) {
        HomeViewModel homeViewModel = (HomeViewModel) this.viewModel;
        if (!AccountManager.selectedAccount.isAuthenticated()) {
            homeViewModel.state.setValue(AccountState.DEAUTHENTICATED);
        } else {
            // With isLoadingState false the state is left as it is, so the existing content stays
            // visible during the request.
            if (isLoadingState) {
                homeViewModel.state.setValue(AccountState.LOADING);
            }
            String accountKey = AccountManager.selectedAccount.getAccountKey();
            // The {{id}} placeholder in the path is replaced with the account key before the base
            // address is prepended.
            String url = "https://api.provider.example"
                    + "/brand/v1/customers/{{id}}/usage-summary".replace("{{id}}", accountKey);
            UsageCacheCallback tracker = homeViewModel.screenTracker;
            Endpoint endpoint = Endpoint.USAGE_SUMMARY;
            // Joins the tracker tag and the endpoint's string form with an underscore. This key
            // tags the network request, while the cache lookup below uses the full URL.
            String cacheKey = String.format("%s_%s", tracker.tag, endpoint);
            CacheEntry entry = ResponseCache.instance.entries.get(url);
            // Serve a still valid cached response unless a fresh load was requested
            if (entry != null && entry.value instanceof Usage && CommonUtils.isCacheValid(entry.timestamp) && isFreshLaunch) {
                // As written, the cache is read only when isFreshLaunch is true and the entry
                // holds a Usage whose timestamp CommonUtils still treats as valid. The retry
                // button passes false and so always goes to the network.
                Log.logInfo("c0", "Reading from cache " + endpoint);
                // The cached Usage goes straight to the tracker's listener with the same endpoint
                // and account key a network result would carry, skipping tracker.onUsageLoaded.
                tracker.listener.onUsageLoaded(endpoint, (Usage) entry.value, accountKey);
            } else {
                Log.logInfo("c0", "Creating new request " + endpoint);
                // Any pending request under this tag and key is cancelled before the new one is
                // queued.
                VolleyRequestHandler.getInstance().cancelRequests(tracker.tag, cacheKey);
                // The lambda passes the parsed Usage or the error, together with the endpoint and
                // status code, to tracker.onUsageLoaded. It adds the account key captured above so
                // the result can be matched to the account it was requested for.
                VolleyRequestHandler.getInstance().createFunctionalRequest(
                        Request.Method.GET,
                        url,
                        (Usage usage, NetworkCall error, Endpoint requestEndpoint, int statusCode) ->
                                tracker.onUsageLoaded(accountKey, usage, error, requestEndpoint, statusCode),
                        tracker,
                        tracker,
                        null,
                        cacheKey,
                        endpoint,
                        Usage.class,
                        accountKey);
            }
        }
    }

    /**
     * Opens the bolt-on flow from the usage banner. The banner is marked gone and its dismissal
     * recorded before navigating, so it stays hidden when onResume reapplies visibility on return.
     */
    public final void onAddBoltOnClicked(Button addBoltOnButton) {
        if (getActivity() != null) {
            // Hides the home content from accessibility services while another screen takes over.
            // onResume sets it back to IMPORTANT_FOR_ACCESSIBILITY_YES.
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            AnalyticsTracker.getInstance().trackCtaTap(addBoltOnButton.getText().toString(), "NotificationAllowanceAlertAddBoltOn");
            NavController navController = NavHostFragment.findNavController(this);
            // The navigation actions belong to the home destination. A second quick tap after
            // navigation has started therefore returns here instead of firing an action from the
            // wrong destination.
            if (!CommonUtils.isCurrentDestination(navController, R.id.home_dest)) return;
            UsageBannerDismissals.trackBannerDismissals(bannerState);
            bannerState.visibility = View.GONE;
            // An empty allowance type opens the general bolt-ons landing page with a back arrow.
            // Otherwise the banner's typeLabel picks the bolt-on list for that allowance.
            if (bannerState.allowanceType.isEmpty()) {
                HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("should_show_back_arrow", Boolean.TRUE);
                Bundle bundle = new Bundle();
                if (arguments.containsKey("should_show_back_arrow")) {
                    bundle.putBoolean("should_show_back_arrow", (Boolean) arguments.get("should_show_back_arrow"));
                }
                navController.navigate(R.id.navigate_to_bolt_ons_landing, bundle);
            } else {
                String boltOnType = bannerState.typeLabel;
                HashMap<String, Object> arguments = new HashMap<>();
                // A null typeLabel with a non-empty allowance type throws instead of navigating
                // without the required argument.
                if (boltOnType == null) {
                    throw new IllegalArgumentException("Argument \"bolt_on_type\" is marked as non-null but was passed a null value.");
                }
                arguments.put("bolt_on_type", boltOnType);
                Bundle bundle = new Bundle();
                if (arguments.containsKey("bolt_on_type")) {
                    bundle.putString("bolt_on_type", (String) arguments.get("bolt_on_type"));
                }
                navController.navigate(R.id.navigate_to_bolt_on_values, bundle);
            }
        }
    }

    /**
     * Opens this month's usage detail for "data", "voice" or "sms", the values onClick passes. The
     * whole usage model travels as a Gson JSON string in the bundle, so the detail screen receives
     * the same data shown on home.
     */
    public final void openUsage(String type) {
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        NavController navController = NavHostFragment.findNavController(this);
        HomeViewModel homeViewModel = (HomeViewModel) this.viewModel;
        String usageJson = new Gson().toJson(homeViewModel.usage);
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("usage_type", type);
        if (usageJson == null) {
            throw new IllegalArgumentException("Argument \"usage_json_string\" is marked as non-null but was passed a null value.");
        }
        arguments.put("usage_json_string", usageJson);
        // Unlike onAddBoltOnClicked, the destination check comes after serialisation, so the JSON
        // is built even when the tap is ignored.
        if (!CommonUtils.isCurrentDestination(navController, R.id.home_dest)) return;
        Bundle bundle = new Bundle();
        if (arguments.containsKey("usage_type")) {
            bundle.putString("usage_type", (String) arguments.get("usage_type"));
        }
        if (arguments.containsKey("usage_json_string")) {
            bundle.putString("usage_json_string", (String) arguments.get("usage_json_string"));
        }
        navController.navigate(R.id.navigate_to_this_months_usage, bundle);
    }

    /**
     * Applies bannerState.visibility to the banner view. Before the first presentation arrives,
     * bannerState is null and the banner keeps its layout visibility.
     */
    public final void updateBannerVisibility() {
        if (bannerState != null) {
            rootView.findViewById(R.id.usage_limit_banner).setVisibility(bannerState.visibility);
        }
    }

    /**
     * Observer of logoutLoading. A value of true, set by handleError while a logout runs, disables
     * the ceased-account button and the log-out link and sets the shared flag to false. A value of
     * false, set by retry, enables them again and sets the flag to true. Nothing changes while the
     * fragment is detached.
     */
    public final void setButtonsEnabled(boolean isEnabled) {
        if (isEnabled) {
            if (isAdded()) {
                flagViewModel.flag.setValue(false);
                ceasedButton.setEnabled(false);
                logOutLink.setEnabled(false);
            }
        } else {
            if (isAdded()) {
                flagViewModel.flag.setValue(true);
                ceasedButton.setEnabled(true);
                logOutLink.setEnabled(true);
            }
        }
    }

    /**
     * Draws one UsagePresentation, delivered by the usageAlert observer, into every home section.
     * Each block re-checks isAdded before touching views, because getString and resource lookups
     * throw when the fragment is not attached.
     */
    public final void updateUi(UsagePresentation presentation) {
        Log.logInfo(logTag, "Updating UI");
        bannerState = presentation.bundleGroup;
        String latestRenewalDate = presentation.getRenewalDate2();
        // Example: on first run the stored value is "", which differs from any real date. The date
        // is then saved and all six dismissal flags (80 and 100 percent for data, voice and text)
        // are cleared, so dismissed banners can appear again in the new period.
        String previousRenewalDate = PreferenceManager.getInstance().getString("package_renewal_date", "");
        // A new renewal period resets the dismissed usage banners
        if (!TextUtils.equals(latestRenewalDate, previousRenewalDate)) {
            PreferenceManager.getInstance().putString("package_renewal_date", latestRenewalDate);
            PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_data", false);
            PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_voice", false);
            PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_text", false);
            PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_data", false);
            PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_voice", false);
            PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_text", false);
        }

        if (isAdded() && getActivity() != null) {
            View usageLimitBanner = rootView.findViewById(R.id.usage_limit_banner);
            // Visibility is applied before the content is filled, and the content is set only when
            // the banner is visible, so a hidden banner keeps its previous text.
            updateBannerVisibility();
            if (bannerState.visibility == View.VISIBLE) {
                TextView warningText = usageLimitBanner.findViewById(R.id.tv_warning_text);
                ImageView warningIcon = usageLimitBanner.findViewById(R.id.warning_icon);
                Button addBoltOnButton = usageLimitBanner.findViewById(R.id.add_bolt_on_button);
                warningText.setText(bannerState.message);
                addBoltOnButton.setText(configModel.getConfigString("button_title_notification_allowance_alert_add_bolt_on"));
                warningIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), bannerState.iconRes));
                // The listeners are attached on every render. setOnClickListener replaces the
                // previous listener, so they do not stack up.
                addBoltOnButton.setOnClickListener(v -> onAddBoltOnClicked(addBoltOnButton));
                ImageView dismissIcon = usageLimitBanner.findViewById(R.id.dismiss_icon);
                dismissIcon.setOnClickListener(this::onUsageBannerDismissed);
            }
        }
       //Update Header UI
        String header = presentation.usageHeader;
        if (isAdded())
            ((TextView) rootView.findViewById(R.id.tv_header_hello)).setText(header);
        //Update Sub Header UI
        String subHeaderStr = presentation.usageSubheader;
        String subheaderStrToBold = presentation.timeRemaining;

        if (isAdded()) {
            TextView allowanceSubheaderTV = rootView.findViewById(R.id.tv_allowance_renewal);
            SpannableString subHeaderSpannable = new SpannableString(subHeaderStr);
            // Bolds only the first occurrence of timeRemaining inside the subheader, for example
            // "12 days" within a sentence ending "renews in 12 days".
            CommonUtils.boldFirstOccurrence(subHeaderSpannable, subHeaderStr, subheaderStrToBold);
            allowanceSubheaderTV.setText(subHeaderSpannable);
        }
        //Bills and payments
        String billHeader = presentation.nextBillHeader;
        String nextBillBody = presentation.nextBillBody;
        String nextBillTimeRemaining = presentation.nextBillTimeRemaining;

        if (isAdded()) {
            TextView tvBillsAndPayments = rootView.findViewById(R.id.tv_bills_and_payments_subheader);
            TextView billHeaderTV = rootView.findViewById(R.id.tv_days_until_text_bill);
            TextView nextBillBodyTV = rootView.findViewById(R.id.tv_next_bill_body);
            SpannableString billHeaderSpannable = new SpannableString(billHeader);
            // highlightText is inherited and marks nextBillTimeRemaining inside the bill header.
            highlightText(billHeaderSpannable, billHeader, nextBillTimeRemaining);
            billHeaderTV.setText(billHeaderSpannable);
            nextBillBodyTV.setText(nextBillBody);
            tvBillsAndPayments.setText(configModel.getConfigString("home_billing_section_header"));
        }
        //Minutes Bundle
        if (presentation.hasMinutesBundle) {
            BundlePresentation minutesPresentation = presentation.minutesPresentation;
            // Unlimited bundles use the unlimited sub-layout. Its views are looked up inside the
            // card because the three cards reuse the same child ids. Only the used amount is
            // shown, with no progress bar.
            if (minutesPresentation.unlimited) {
                String minutesTVValue = minutesPresentation.usedText;
                if (isAdded()) {
                    minutesLimitedAllowance.setVisibility(View.GONE);
                    minutesUnlimitedAllowance.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.minutes_bottom_separator).setVisibility(View.VISIBLE);
                    TextView tvUnlimitedMinutes = minutesLayout.findViewById(R.id.tv_value_unlimited);
                    TextView tvUnlimitedMinutesHeader = minutesLayout.findViewById(R.id.tv_header_unlimited);
                    minutesLayout.setVisibility(View.VISIBLE);
                    tvUnlimitedMinutes.setText(minutesTVValue);
                    tvUnlimitedMinutesHeader.setText(getString(R.string.unlimited_minutes));
                }
            } else {
                String validMinutesTVValue = minutesPresentation.usedText;
                String minutesTotal = minutesPresentation.limitText;
                // percentUsed goes straight to setProgress, which ProgressBar clamps to 0..max
                // (100 by default). progressDrawable is a drawable resource id chosen by the
                // presentation.
                int minutesProgressbar = minutesPresentation.percentUsed;
                int minutesProgressbarSrc = minutesPresentation.progressDrawable;
                if (isAdded()) {
                    rootView.findViewById(R.id.minutes_bottom_separator).setVisibility(View.VISIBLE);
                    minutesLimitedAllowance.setVisibility(View.VISIBLE);
                    minutesUnlimitedAllowance.setVisibility(View.GONE);
                    minutesLayout.setVisibility(View.VISIBLE);
                    minutesValue.setText(validMinutesTVValue);
                    minutesTotalLabel.setText(minutesTotal);
                    minutesProgress.setProgress(minutesProgressbar);
                    // The drawable is resolved with the application context rather than the
                    // activity.
                    minutesProgress.setProgressDrawable(ContextCompat.getDrawable(PlusnetMobileApp.getAppContext(), minutesProgressbarSrc));
                    minutesHeader.setText(getString(R.string.minutes_upper_case));
                }
            }
        } else {
            // Without a minutes bundle, the card and its bottom separator are both hidden so no
            // stray divider is left.
            if (isAdded()) {
                rootView.findViewById(R.id.minutes_bottom_separator).setVisibility(View.GONE);
                minutesLayout.setVisibility(View.GONE);
            }
        }
        //Data Bundle
        if (presentation.hasDataBundle) {
            BundlePresentation dataPresentation = presentation.dataPresentation;
            if (dataPresentation.unlimited) {
                String dataUnlimitedTVValue = dataPresentation.usedText;
                if (isAdded()) {
                    dataLimitedAllowance.setVisibility(View.GONE);
                    dataUnlimitedAllowance.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.data_bottom_separator).setVisibility(View.VISIBLE);
                    TextView tvUnlimitedData = dataLayout.findViewById(R.id.tv_value_unlimited);
                    TextView tvUnlimitedDataHeader = dataLayout.findViewById(R.id.tv_header_unlimited);
                    dataLayout.setVisibility(View.VISIBLE);
                    tvUnlimitedData.setText(dataUnlimitedTVValue);
                    tvUnlimitedDataHeader.setText(getString(R.string.unlimited_data));
                }
            } else {
                String validDataTVValue = dataPresentation.usedText;
                String dataTotal = dataPresentation.limitText;
                int dataProgressbar = dataPresentation.percentUsed;
                int dataProgressbarSrc = dataPresentation.progressDrawable;
                if (isAdded()) {
                    dataLimitedAllowance.setVisibility(View.VISIBLE);
                    dataUnlimitedAllowance.setVisibility(View.GONE);
                    rootView.findViewById(R.id.data_bottom_separator).setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.VISIBLE);
                    dataValue.setText(validDataTVValue);
                    dataTotalLabel.setText(dataTotal);
                    dataProgress.setProgress(dataProgressbar);
                    dataProgress.setProgressDrawable(ContextCompat.getDrawable(PlusnetMobileApp.getAppContext(), dataProgressbarSrc));
                    dataLabel.setText(getString(R.string.left_label));
                    dataHeader.setText(getString(R.string.data_upper_case));
                }
            }
        } else {
            if (isAdded()) {
                rootView.findViewById(R.id.data_bottom_separator).setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
            }
        }
        //Texts Bundle
        if (presentation.hasTextsBundle) {
            BundlePresentation textsPresentation = presentation.textsPresentation;
            if (textsPresentation.unlimited) {
                String textsUnlimitedTVValue = textsPresentation.usedText;
                if (isAdded()) {
                    textsLimitedAllowance.setVisibility(View.GONE);
                    textsUnlimitedAllowance.setVisibility(View.VISIBLE);
                    textsLayout.setVisibility(View.VISIBLE);
                    TextView tvUnlimitedTexts = textsLayout.findViewById(R.id.tv_value_unlimited);
                    TextView tvUnlimitedTextsHeader = textsLayout.findViewById(R.id.tv_header_unlimited);
                    // Only the texts card's unlimited view also gets a label, the sent label; the
                    // minutes and data unlimited views leave theirs as laid out.
                    TextView tvUnlimitedTextsLabel = textsLayout.findViewById(R.id.tv_label_unlimited);
                    tvUnlimitedTexts.setText(textsUnlimitedTVValue);
                    tvUnlimitedTextsLabel.setText(getString(R.string.sent_label));
                    tvUnlimitedTextsHeader.setText(getString(R.string.unlimited_texts));
                }
            } else {
                String validTextsTVValue = textsPresentation.usedText;
                String textsTotal = textsPresentation.limitText;
                int textsProgressbar = textsPresentation.percentUsed;
                int textsProgressbarSrc = textsPresentation.progressDrawable;
                if (isAdded()) {
                    textsLimitedAllowance.setVisibility(View.VISIBLE);
                    textsUnlimitedAllowance.setVisibility(View.GONE);
                    textsLayout.setVisibility(View.VISIBLE);
                    textsValue.setText(validTextsTVValue);
                    textsTotalLabel.setText(textsTotal);
                    textsProgress.setProgress(textsProgressbar);
                    textsProgress.setProgressDrawable(ContextCompat.getDrawable(PlusnetMobileApp.getAppContext(), textsProgressbarSrc));
                    textsLabel.setText(getString(R.string.left_label));
                    textsHeader.setText(getString(R.string.texts_upper_case));
                }
            }
        } else {
            // Unlike minutes and data, the texts card has no bottom separator to hide.
            if (isAdded())
                textsLayout.setVisibility(View.GONE);
        }
        //Previous Bills
        if (presentation.hasLatestBill) {
            String previousBillBody = presentation.previousBillBody;
            String previousBillAmount = presentation.previousBillAmount;
            boolean billPaid = presentation.billPaid;
            String paymentStatus = presentation.paymentStatus;
            if (isAdded()) {
                previousBillsLayout.setVisibility(View.VISIBLE);
                TextView previousBillHeader = rootView.findViewById(R.id.tv_previous_bill_header);
                TextView previousBillBodyText = rootView.findViewById(R.id.tv_previous_bill_body);
                TextView previousBillAmountText = rootView.findViewById(R.id.tv_previous_bill_amount);
                ImageView paidLabel = rootView.findViewById(R.id.paid_label);

                previousBillHeader.setText(configModel.getConfigString("home_previous_bill_header"));
                previousBillBodyText.setText(previousBillBody);
                previousBillAmountText.setText(previousBillAmount);
                // The paid stamp needs both a paid bill and the remote-config switch. The paid
                // wording is appended to the amount's content description only when the stamp is
                // visible, so screen readers match what is shown.
                if (billPaid && FirebaseRemoteConfig.getInstance().getBoolean("bool_show_bill_payment_status_stamp")) {
                    paidLabel.setVisibility(View.VISIBLE);
                    previousBillAmountText.setContentDescription(previousBillAmount +
                            configModel.getConfigString("accessibility_label_bill_payment_status_paid"));
                } else {
                    // INVISIBLE rather than GONE keeps the stamp's space in the layout, so the
                    // amount does not move.
                    paidLabel.setVisibility(View.INVISIBLE);
                    previousBillAmountText.setContentDescription(previousBillAmount);
                }
                // This payment status is what a tap on the previous-bill card later sends to
                // analytics as the bill id.
                latestBillId = paymentStatus;
            }
        } else {
            if (isAdded())
                ((ConstraintLayout) rootView.findViewById(R.id.previous_bills_layout)).setVisibility(View.GONE);
        }
        // App feedback: count visits and decide whether to ask for feedback
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            FragmentActivity activity = getActivity();
            // the visit is counted only once per session
            if (!RatingFlags.visitCounted) {
                String earliestDate = PreferenceManager.getInstance().getString(
                        "earliest_date_to_ask_for_feedback_again", "");
                Log.logInfo("AppFeedbackHelper", "earliestDateToAskForFeedbackAgain: " + earliestDate);
                // An empty preference means no waiting period is set, so there is nothing to
                // expire.
                if (!"".equals(earliestDate)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    boolean isDateExpired = false;
                    try {
                        DateTime date = new DateTime(earliestDate);
                        // Example: a date stored six months after a prompt becomes earlier than
                        // now once those months pass. That resets the visit count, the interaction
                        // flag and the stored date.
                        isDateExpired = new DateTime(currentTimeMillis).isAfter(date);
                    } catch (Exception e) {
                        // an unparseable date counts as not expired
                    }
                    // once the waiting period is over the feedback counters start again
                    if (isDateExpired) {
                        PreferenceManager.getInstance().putInt("number_of_app_visits", 0);
                        PreferenceManager.getInstance().putBoolean("has_user_interacted_left_app_to_feedback", false);
                        PreferenceManager.getInstance().putString("earliest_date_to_ask_for_feedback_again", "");
                    }
                }
                // Example: a stored 2 becomes 3, is saved, copied to RatingHelper.sessionCount and
                // passed to recordSessionCount unless the store form has already been shown.
                int appVisits = PreferenceManager.getInstance().getInt("number_of_app_visits", 0) + 1;
                PreferenceManager.getInstance().putInt("number_of_app_visits", appVisits);
                RatingHelper.sessionCount = appVisits;
                // Once the store form has been shown, a second counter is incremented and reported
                // instead of the total. That counter is reset to 0 whenever a prompt is scheduled.
                if (PreferenceManager.getInstance().getBoolean("app_store_form_shown", false)) {
                    int visitsTillMedalliaForm = PreferenceManager.getInstance().getInt("number_of_app_visits_till_medallia_form", 0) + 1;
                    RatingHelper.recordSessionCount(visitsTillMedalliaForm, activity);
                    PreferenceManager.getInstance().putInt("number_of_app_visits_till_medallia_form", visitsTillMedalliaForm);
                } else {
                    RatingHelper.recordSessionCount(appVisits, activity);
                }
                RatingFlags.visitCounted = true;
            } else {
                Log.logInfo("AppFeedbackHelper", "We've already incremented during this session");
            }

            String earliestDateToAskForFeedbackAgain = PreferenceManager.getInstance().getString(
                    "earliest_date_to_ask_for_feedback_again",
                    "");
            int appSessionNo = PreferenceManager.getInstance().getInt("number_of_app_visits", 0);
            Log.logInfo("AppFeedbackHelper", "App sesson no =" + appSessionNo);
            boolean hasInteracted = PreferenceManager.getInstance().getBoolean("has_user_interacted_left_app_to_feedback", false);
            // after an interaction or the 8th visit the next prompt waits six months
            if ("".equals(earliestDateToAskForFeedbackAgain) && (hasInteracted || appSessionNo == 8)) {
                PreferenceManager preferenceManager = PreferenceManager.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                // The date is written only when none is set, so later visits do not push it
                // further out. The empty-string branch applies only to a non-positive clock value.
                preferenceManager.putString("earliest_date_to_ask_for_feedback_again",
                        currentTimeMillis > 0L ? new DateTime(currentTimeMillis).plusMonths(6).toString() : "");
            }

            boolean isFormShown;
            // The prompt decision runs at most once per process and never after the user has
            // interacted with the feedback flow.
            if (!RatingFlags.promptChecked && !hasInteracted) {
                RatingFlags.promptChecked = true;
                // With both form-shown flags set, prompts fall 5 and 10 visits after the stored
                // visit; for example, a stored 3 prompts at 8 or 13. Otherwise prompts fall on
                // visits 3 and 8 of the current count.
                if (PreferenceManager.getInstance().getBoolean("medallia_form_shown", false)
                        && PreferenceManager.getInstance().getBoolean("MEDALLIA_FORM_SHOWN_UNDER_8_VISIT", false)
                        ? appSessionNo == PreferenceManager.getInstance().getInt("visit_when_medallia_form_shown", 0) + 5
                        || appSessionNo == PreferenceManager.getInstance().getInt("visit_when_medallia_form_shown", 0) + 10
                        : appSessionNo == 3 || appSessionNo == 8) {
                    isFormShown = true;
                } else {
                    isFormShown = false;
                }
            } else {
                isFormShown = false;
            }
            if (isFormShown) {
                // The Handler is bound to the calling thread's looper, which is the main thread
                // for LiveData observers, and runs requestFeedback one second later.
                new Handler().postDelayed(this::requestFeedback, 1000L);
                // Marking the store form as shown switches future visits to the separate counter,
                // which is reset to 0 just below.
                PreferenceManager.getInstance().putBoolean("app_store_form_shown", true);

                PreferenceManager.getInstance().putInt("number_of_app_visits_till_medallia_form", 0);
            }
        }
//End of app feedback logic

    }

    @Override
    public void handleError(MaterialDialog dialog) {
        // ResultCallback error path that logs the user out. Setting logoutLoading to true disables
        // the logout controls through setButtonsEnabled, then a token revoke request is posted
        // whose result goes to tracker.onTokenRevoked.
        if (isAdded()) {
            ((HomeViewModel) viewModel).logoutLoading.setValue(true);
            UsageCacheCallback tracker = ((HomeViewModel) viewModel).screenTracker;
            Endpoint endpoint = Endpoint.REVOKE_TOKEN;
            String cacheKey = String.format("%s_%s", tracker.tag, endpoint);
            // The form parameters for the revoke call come from EndpointParams for REVOKE_TOKEN
            // with no extra values.
            EndpointParams params = new EndpointParams(endpoint, null, null);
            HashMap<String, String> apimHeaders = new HashMap<>();
            apimHeaders.put("APIGW-Tracking-Header", "-");
            // HTTP Basic credentials: the client id and secret joined by a colon and
            // Base64-encoded.
            String headerValue = String.format("Basic %s", CryptoUtils.base64Encode(String.format("%s:%s", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")));
            apimHeaders.put("Authorization", headerValue);
            VolleyRequestHandler.getInstance().createOAuthRequest(
                    Request.Method.POST,
                    String.format("%s/v1/identity/revoke", "https://api.provider.example"),
                    apimHeaders, params.params,
                    (String response, NetworkCall error, Endpoint requestEndpoint, int statusCode) ->
                            tracker.onTokenRevoked(response, error, requestEndpoint, statusCode),
                    tracker,
                    tracker,
                    null,
                    cacheKey,
                    endpoint,
                    String.class);
        }
    }

    @Override
    public void retry() {
        // Restores the content state and sets logoutLoading to false, which enables the
        // ceased-account controls again. It is skipped while the activity is finishing.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            this.viewModel.state.setValue(AccountState.SHOW_CONTENT);
            ((HomeViewModel) viewModel).logoutLoading.setValue(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view identity. The card layouts themselves are registered as click targets
        // in onCreateView.
        if (!isAdded()) return;
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        if (view.equals(tryAgainButton)) {
            Log.logInfo(logTag, "Calling get usage details from retry");
            analyticsTracker.trackCtaTap(tryAgainButton.getText().toString(), "HomeRetry");
            // Retry shows the loading state and passes isFreshLaunch false, which always skips the
            // cache.
            loadUsage(true, false);
        } else if (view.equals(dataLayout)) {
            analyticsTracker.trackCardTap("View data usage overview", 0);
            openUsage("data");
        } else if (view.equals(minutesLayout)) {
            analyticsTracker.trackCardTap("View minutes usage overview", 0);
            openUsage("voice");
        } else if (view.equals(textsLayout)) {
            analyticsTracker.trackCardTap("View texts usage overview", 0);
            openUsage("sms");
        } else if (view.equals(previousBillsLayout)) {
            analyticsTracker.trackBillingCardTap("View latest bill overview", 0, latestBillId);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            NavController navController = NavHostFragment.findNavController(this);
            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("is_latest_bill", true);
            // With is_latest_bill true and a null bill id and date, the latest bill is selected.
            // containsKey is still true, so null strings are put into the bundle.
            arguments.put("bill_id", null);
            arguments.put("bill_date", null);
            if (!CommonUtils.isCurrentDestination(navController, R.id.home_dest)) return;
            Bundle bundle = new Bundle();
            if (arguments.containsKey("is_latest_bill")) {
                bundle.putBoolean("is_latest_bill", (Boolean) arguments.get("is_latest_bill"));
            }
            if (arguments.containsKey("bill_id")) {
                bundle.putString("bill_id", (String) arguments.get("bill_id"));
            }
            if (arguments.containsKey("bill_date")) {
                bundle.putString("bill_date", (String) arguments.get("bill_date"));
            }
            navController.navigate(R.id.navigate_to_latest_bill, bundle);
        } else if (view.equals(ceasedButton)) {
            // A tap on the ceased-account button is only recorded for analytics here.
            analyticsTracker.trackCtaTap(ceasedButton.getText().toString(), "HomeCeasedAccountMessageUs");
        } else if (view.equals(nextBillLayout)) {
            analyticsTracker.trackBillingCardTap("View next bill itemised usage", 0, "");
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            NavController navController = NavHostFragment.findNavController(this);
            // The next-bill arguments are built before the destination check, as with the
            // previous-bill card.
            NavigateToNextBillDirections action = new NavigateToNextBillDirections(true, "all", "itemised_usage_next_bill", null, null);
            if (!CommonUtils.isCurrentDestination(navController, R.id.home_dest)) return;
            navController.navigate(action);
        }
    }


    /**
     * Initialise the view model
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.logInfo(logTag, "In onCreate");
        // The view model is scoped to the activity, so usage state outlives this fragment being
        // destroyed and recreated while the activity lives.
        viewModel = new ViewModelProvider(getActivity()).get(HomeViewModel.class);
        if (getActivity() != null) {
            flagViewModel = new ViewModelProvider(getActivity()).get(FlagViewModel.class);
        }
        ((HomeViewModel) viewModel).logoutLoading.observe(this, this::setButtonsEnabled);
        ((HomeViewModel) viewModel).loadingState.observe(this, this::onEnvironmentChecked);
    }

    /**
     * @param inflater           the {@link LayoutInflater} to inflate the root view
     * @param container          root view's container
     * @param savedInstanceState Load the view back from this bundle
     * @return root view
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before rootView is reassigned. A non-null value means the view is being rebuilt
        // for an existing instance, which decides below whether to reload.
        boolean rootViewIsNull = rootView == null;
        // Ceased accounts get their own layout with no usage cards, and the activity's bottom
        // navigation is hidden.
        if (AccountManager.selectedAccount.isCeased()) {
            screenName = "HomeCeasedAccountLessThan12Months";
            rootView = inflater.inflate(R.layout.fragment_ceased_user, container, false);
            NavigationActivity activity = (NavigationActivity) getActivity();
            View bottomNav = activity.getBottomNavigationView();
            if (bottomNav != null) bottomNav.setVisibility(View.GONE);
        } else {
            screenName = "Home";
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        if (AccountManager.selectedAccount.isCeased()) {
            configModel = ConfigManager.getInstance().getConfig();
            // Falls back to a fragment-scoped view model when none is set; onCreate normally
            // supplies the activity-scoped one.
            if (viewModel == null) viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
            //Ceased accounts
            TextView tvCeasedHeader, tvCeasedMsg;
            tvCeasedHeader = rootView.findViewById(R.id.tv_ceased_header);
            tvCeasedMsg = rootView.findViewById(R.id.tv_ceased_msg);
            ceasedButton = rootView.findViewById(R.id.btn_ceased);
            ceasedButton.setOnClickListener(this);
            logOutLink = rootView.findViewById(R.id.tv_log_into_another_account);
            tvCeasedHeader.setText(configModel.getConfigString("ceased_account_less_than_12_months_header"));
            tvCeasedMsg.setText(configModel.getConfigString("ceased_account_less_than_12_months_body"));
            ceasedButton.setText(configModel.getConfigString("button_title_ceased_account_less_than_12_months_send_message"));
            String logoutWording = configModel.getConfigString("button_title_ceased_account_less_than_12_months_log_out");
            SpannableString spannableWording = new SpannableString(logoutWording);
            // The whole wording is a single ClickableSpan, and LinkMovementMethod is what lets the
            // TextView pass taps on to it.
            spannableWording.setSpan(new LogoutSpan(), 0, logoutWording.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //Change color to white
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
            spannableWording.setSpan(foregroundColorSpan, 0, logoutWording.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            logOutLink.setText(spannableWording);
            logOutLink.setMovementMethod(LinkMovementMethod.getInstance());

            // The message button stays visible only when the live-chat remote-config switch is on
            // and BooleanDefaults.falseValue is true.
            if (!FirebaseRemoteConfig.getInstance().getBoolean("bool_live_chat_enabled") || !BooleanDefaults.falseValue)
                ceasedButton.setVisibility(View.GONE);
        } else {
            // bindDeauthenticatedViews and showErrorForScreen are inherited setup for the
            // signed-out and error states.
            bindDeauthenticatedViews();
            View failureLayout = rootView.findViewById(R.id.error_layout);

            tryAgainButton = failureLayout.findViewById(R.id.try_again_button);
            tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));

            dataLayout = rootView.findViewById(R.id.data_layout);
            minutesLayout = rootView.findViewById(R.id.minutes_layout);
            textsLayout = rootView.findViewById(R.id.text_layout);
            previousBillsLayout = rootView.findViewById(R.id.previous_bills_layout);
            nextBillLayout = rootView.findViewById(R.id.next_bill_layout);
            ImageView ivDataIcon, ivMinutesIcon, ivTextsIcon;
            // The three cards share one child layout, so each child view is looked up inside its
            // own card rather than from rootView.
            ivDataIcon = dataLayout.findViewById(R.id.icon);
            ivMinutesIcon = minutesLayout.findViewById(R.id.icon);
            ivTextsIcon = textsLayout.findViewById(R.id.icon);
            minutesUnlimitedAllowance = minutesLayout.findViewById(R.id.unlimited_allowance);
            minutesLimitedAllowance = minutesLayout.findViewById(R.id.limited_allowance);
            textsUnlimitedAllowance = textsLayout.findViewById(R.id.unlimited_allowance);
            textsLimitedAllowance = textsLayout.findViewById(R.id.limited_allowance);
            dataUnlimitedAllowance = dataLayout.findViewById(R.id.unlimited_allowance);
            dataLimitedAllowance = dataLayout.findViewById(R.id.limited_allowance);
            dataHeader = dataLayout.findViewById(R.id.tv_header);
            minutesHeader = minutesLayout.findViewById(R.id.tv_header);
            textsHeader = textsLayout.findViewById(R.id.tv_header);
            ivDataIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_data_grey));
            ivMinutesIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_calls_grey));
            ivTextsIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_text_grey));
            dataValue = dataLayout.findViewById(R.id.tv_value);
            minutesValue = minutesLayout.findViewById(R.id.tv_value);
            textsValue = textsLayout.findViewById(R.id.tv_value);
            dataLabel = dataLayout.findViewById(R.id.tv_label);
            textsLabel = textsLayout.findViewById(R.id.tv_label);
            dataTotalLabel = dataLayout.findViewById(R.id.tv_label_total);
            minutesTotalLabel = minutesLayout.findViewById(R.id.tv_label_total);
            textsTotalLabel = textsLayout.findViewById(R.id.tv_label_total);
            dataProgress = dataLayout.findViewById(R.id.progressbar_usage);
            minutesProgress = minutesLayout.findViewById(R.id.progressbar_usage);
            textsProgress = textsLayout.findViewById(R.id.progressbar_usage);
            showErrorForScreen("HOME");
            tryAgainButton.setOnClickListener(this);
            dataLayout.setOnClickListener(this);
            minutesLayout.setOnClickListener(this);
            textsLayout.setOnClickListener(this);
            previousBillsLayout.setOnClickListener(this);
            nextBillLayout.setOnClickListener(this);
            setupSwipeRefresh();
        }

        // The observer is removed and added again because the owner is the fragment, not its view,
        // and this::updateUi creates a new object on each call. Without the removal, each
        // recreated view would add another observer and render twice.
        if (((HomeViewModel) viewModel).usageAlert.hasObservers())
            ((HomeViewModel) viewModel).usageAlert.removeObservers(this);
        if (!((HomeViewModel) viewModel).usageAlert.hasObservers())
            ((HomeViewModel) viewModel).usageAlert.observe(this, this::updateUi);

        observeUiState();
        Log.logInfo(logTag, "In onCreateView savedInstanceState - " + savedInstanceState);
        if (!AccountManager.selectedAccount.isCeased()) {
            // With a previous view or non-empty state and isLoaded false, the old view is
            // refreshed (when one existed) and returned with no request. Otherwise isLoaded is
            // cleared and a full load runs, for example on first creation with empty state.
            if (!rootViewIsNull || !isStateEmpty()) {
                if (!AccountManager.isLoaded) {
                    if (!rootViewIsNull) refreshView();
                    return rootView;
                }
            }
            AccountManager.isLoaded = false;
            if (isAdded()) loadUsage(true, true);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        Log.logInfo(logTag, "In onResume");
        // Undoes the NO_HIDE_DESCENDANTS setting applied before each navigation away from this
        // screen.
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        NavigationActivity sActivity = (NavigationActivity) getActivity();
        sActivity.hideBackButton();
        sActivity.showHeader(configModel.getConfigString("screen_title_home"));

        // Reapplies the banner state on return, so a banner marked gone by the bolt-on button or
        // by dismissal stays hidden.
        updateBannerVisibility();
        super.onResume();
    }

    /**
     * A non-static inner class so the tap can reach the fragment's configModel and requestLogout.
     * It first checks that the fragment is attached and the activity is not finishing.
     */
    public class LogoutSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                AnalyticsTracker.getInstance().trackLinkTap(configModel.getConfigString("button_title_ceased_account_less_than_12_months_log_out"));
                requestLogout();
            }
        }
    }
}
