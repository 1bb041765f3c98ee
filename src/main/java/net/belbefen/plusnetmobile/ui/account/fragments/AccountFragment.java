/*
 * Shows the account landing screen: a plan summary with allowances, a banner about pending or
 * running plan changes, and a menu of account actions with a PIN switch, logout and an add-account
 * flow. Data starts in loadCustomerDetails, which either hands a cached CustomerDetails that
 * passes CommonUtils.isCacheValid to the view model's ioManager listener or requests it over the
 * network through the same ioManager; the view model's customer LiveData then drives
 * bindPlanDetails. Shared LiveData on AccountViewModel ties the parts together: loading opens the
 * too-many-accounts dialog, logoutLoading locks the menu during logout, contentVisibility carries
 * a remote config flag to the external links, and deauthenticated feeds AccountFragmentObserver.
 * onCreate must run first because it creates the view models that onCreateView and onResume use,
 * and onResume reloads the data whenever a current destination exists.
 */
package net.belbefen.plusnetmobile.ui.account.fragments;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.navigation.AccountDirections;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ui.callbacks.ActionListener;
import app.ui.callbacks.ResultCallback;
import app.ui.base.AccountState;
import app.ui.base.FlagViewModel;
import app.account.links.AccountSupportFragment;
import app.account.links.AccountFragmentObserver;
import app.account.links.ImportantInfoSpan;
import app.account.links.InfoBannerClickListener;
import app.account.links.PinToggleListener;
import app.account.viewmodel.AccountViewModel;
import app.cydevio.ui.CommonUtils;
import app.dashboard.AccountSummary;
import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.callbacks.CustomerCallback;
import app.network.endpoint.Endpoint;
import app.network.endpoint.EndpointParams;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.network.request.VolleyRequestHandler;
import network.client.NetworkCall;
import app.dialog.CryptoUtils;
import app.dialog.Log;
import app.dialog.PreferenceManager;
import app.dialog.TimeOffset;
import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.accounts.Account;
import net.belbefen.plusnetmobile.network.datamodels.User.CustomerDetails;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

/**
 * Acts as the click listener for every menu row and the see-more button, and overrides handleError
 * and retry, which here start the logout request and undo its menu lock.
 */
public class AccountFragment extends AccountSupportFragment
        implements View.OnClickListener, ResultCallback, ActionListener {
    public LinearLayout hiddenSection;
    public View changePlanItem;
    public View smartCapItem;
    public View editAccountItem;
    public View editPersonalItem;
    public View makePaymentItem;
    public View directDebitItem;
    public TextView logoutText;
    public TextView changePlanText;
    public TextView editAccountText;
    public TextView editPersonalText;
    public TextView makePaymentText;
    public TextView directDebitText;
    public TextView pinEnableText;
    public TextView aboutAppText;
    public View aboutAppItem;
    public View logoutItem;
    public View pinEnableItem;
    public View contactPreferencesItem;
    public View feedbackItem;
    public View medalliaItem;
    public TextView contactPreferencesText;
    public TextView feedbackText;
    /**
     * Set by showLoadingDialog, which builds a new dialog for each true value of loading;
     * dismissing it writes false back to loading.
     */
    public MaterialDialog loadingDialog2;
    public View addAccountItem;
    public TextView addAccountText;
    public TextView medalliaText;
    public Button tryAgainButton;
    public ProgressBar logoutSpinner;
    /**
     * Filled from AccountSummary.hasPendingPackage in bindPlanDetails and read by onClick to
     * decide whether tapping change plan opens the in-progress dialog. It starts as FALSE so
     * onClick can unbox it before any data has arrived.
     */
    public Boolean changeScheduled = Boolean.FALSE;
    public View messageLayout;
    /**
     * Scoped to the activity, so the flag that setMenuEnabled writes (false while logout runs,
     * true afterwards) is shared with other fragments of that activity.
     */
    public FlagViewModel switcherViewModel;
    /**
     * Assigned only when bindPlanDetails shows the change banner. Until then it is null, and
     * view.equals(null) in onClick never matches.
     */
    public MaterialButton seeMoreButton;
    public View externalLinksContainer;
    public SwitchCompat pinSwitch;
    /**
     * Holds the in-progress plan dialog that onClick builds for the change plan row.
     */
    public MaterialDialog pinDialog;
    /**
     * Assigned in onCreateView. onResume and handleError read it, so both depend on the view
     * having been created.
     */
    public PreferenceManager preferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // Uses the activity as the ViewModelStoreOwner so the switcher flag outlives this
            // fragment.
            switcherViewModel = new ViewModelProvider(getActivity()).get(FlagViewModel.class);
        }

        /** Observe updates from  a logout **/
        viewModel = new ViewModelProvider(getActivity()).get(AccountViewModel.class);
        ((AccountViewModel) viewModel).logoutLoading.observe(this, this::setMenuEnabled);
        // The remote config flag goes into contentVisibility instead of straight to the view.
        // LiveData keeps the last value, so the observer added in onCreateView applies it once the
        // view exists, and again after each view recreation.
        Boolean showExternalLinks = FirebaseRemoteConfig
                .getInstance()
                .getBoolean("bool_show_external_my_account_links");
        if (!showExternalLinks) {
            ((AccountViewModel) viewModel).contentVisibility.setValue(View.GONE);
        } else {
            ((AccountViewModel) viewModel).contentVisibility.setValue(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Evaluated before inflating. It is true only while rootView has not been set, and the end
        // of this method uses it to choose between a full reload and refreshView.
        boolean shouldRefresh = rootView == null;
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        screenName = "Account";
        bindDeauthenticatedViews();
        ((NavigationActivity) this.getActivity()).hideBackButton();
        changePlanItem = rootView.findViewById(R.id.change_plan_menu_item);
        externalLinksContainer = rootView.findViewById(R.id.container_external_links);
        editAccountItem = rootView.findViewById(R.id.edit_account_details_menu_item);
        editPersonalItem = rootView.findViewById(R.id.edit_personal_details_menu_item);
        makePaymentItem = rootView.findViewById(R.id.make_payment_menu_item);
        directDebitItem = rootView.findViewById(R.id.change_direct_debit_date_menu_item);
        smartCapItem = rootView.findViewById(R.id.smart_cap_menu_item);
        contactPreferencesItem = rootView.findViewById(R.id.contact_preferences_menu_item);
        logoutItem = rootView.findViewById(R.id.logout_menu_item);
        aboutAppItem = rootView.findViewById(R.id.about_the_app_menu_item);
        pinEnableItem = rootView.findViewById(R.id.pin_enable_item);
        feedbackItem = rootView.findViewById(R.id.feedback_menu_item);
        medalliaItem = rootView.findViewById(R.id.medallia_menu_item);
        tryAgainButton = rootView.findViewById(R.id.try_again_button);
        tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));
        addAccountItem = rootView.findViewById(R.id.add_account_menu_item);

        hiddenSection = rootView.findViewById(R.id.hidden_section_from_home_journey);
        logoutText = logoutItem.findViewById(R.id.tv_menu_item_text);
        pinSwitch = pinEnableItem.findViewById(R.id.switchPin);

        editAccountItem.setOnClickListener(this);
        editPersonalItem.setOnClickListener(this);
        makePaymentItem.setOnClickListener(this);
        directDebitItem.setOnClickListener(this);
        changePlanItem.setOnClickListener(this);
        smartCapItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        aboutAppItem.setOnClickListener(this);
        contactPreferencesItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        medalliaItem.setOnClickListener(this);
        addAccountItem.setOnClickListener(this);
        messageLayout = rootView.findViewById(R.id.msg_layout);
        logoutSpinner = logoutItem.findViewById(R.id.logout_spinner);
        // MULTIPLY tints the spinner's indeterminate drawable grey, matching the greyed logout
        // label that setMenuEnabled sets while it spins.
        logoutSpinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(),
                R.color.mediumGrey), PorterDuff.Mode.MULTIPLY);

        preferences = PreferenceManager.getInstance();
        // The switch shows as on only when the pin_enable preference is true and the stored
        // encrypted PIN decrypts to non-empty text. If either is missing it shows as off.
        boolean isPinEnabled = preferences.getBoolean("pin_enable", false);
        pinSwitch.setChecked(isPinEnabled
                && !TextUtils.isEmpty(CryptoUtils.decryptStored("pin_preference")));

        // The listener is attached after setChecked, so setting the initial state above does not
        // invoke PinToggleListener.
        pinSwitch.setOnCheckedChangeListener(new PinToggleListener(this));

        TextView yourPlanText = rootView.findViewById(R.id.tv_your_plan);
        yourPlanText.setText(configModel.getConfigString("account_landing_plan_details_header"));

        TextView smartCapText = smartCapItem.findViewById(R.id.tv_menu_item_text);
        smartCapText.setText(configModel.getConfigString("account_landing_menu_item_smart_cap"));

        aboutAppText = aboutAppItem.findViewById(R.id.tv_menu_item_text);
        aboutAppText.setText(configModel.getConfigString("account_landing_menu_item_about_the_app"));

        pinEnableText = pinEnableItem.findViewById(R.id.tv_menu_item_text);
        pinEnableText.setText(configModel.getConfigString("account_landing_menu_item_enable_pin"));

        TextView statusTag = pinEnableItem.findViewById(R.id.tv_menu_item_tag);
        statusTag.setText(configModel.getConfigString("account_landing_new"));
        // The tag label on the PIN row is made visible on every view creation, with its text from
        // config.
        statusTag.setVisibility(View.VISIBLE);

        TextView menuItemLogout = logoutItem.findViewById(R.id.tv_menu_item_text);
        menuItemLogout.setText(configModel.getConfigString("account_landing_menu_item_log_out"));

        changePlanText = changePlanItem.findViewById(R.id.tv_menu_item_text);
        changePlanText.setText(configModel.getConfigString("account_landing_menu_item_change_plan"));

        editAccountText = editAccountItem.findViewById(R.id.tv_menu_item_text);
        editAccountText.setText(configModel.
                getConfigString("account_landing_menu_item_edit_account_details"));

        editPersonalText = editPersonalItem.findViewById(R.id.tv_menu_item_text);
        editPersonalText.setText(configModel.
                getConfigString("account_landing_menu_item_edit_personal_details"));

        makePaymentText = makePaymentItem.findViewById(R.id.tv_menu_item_text);
        makePaymentText.setText(configModel.
                getConfigString("account_landing_menu_item_make_payment"));

        directDebitText = directDebitItem.findViewById(R.id.tv_menu_item_text);
        directDebitText.setText(configModel.
                getConfigString("account_landing_menu_item_change_direct_debit_date"));

        contactPreferencesText = contactPreferencesItem.findViewById(R.id.tv_menu_item_text);
        contactPreferencesText.setText(configModel.
                getConfigString("account_landing_menu_item_contact_preferences"));

        feedbackText = feedbackItem.findViewById(R.id.tv_menu_item_text);
        feedbackText.setText(configModel.
                getConfigString("account_landing_menu_item_send_feedback_android"));

        medalliaText = medalliaItem.findViewById(R.id.tv_menu_item_text);
        medalliaText.setText(configModel.
                getConfigString("account_landing_menu_item_launch_medallia_survey"));

        addAccountText = addAccountItem.findViewById(R.id.tv_menu_item_text);
        addAccountText.setText(configModel.
                getConfigString("account_switcher_menu_item_add_account"));

        setupSwipeRefresh();

        String importantInfoText = configModel.
                getConfigString("change_plan_plan_picker_link_important_info");
        String importantInfoString = importantInfoText;
        SpannableString spannableString = new SpannableString(importantInfoString);
        TextView textImportantInfo = rootView.findViewById(R.id.tv_important_info);

        // The span covers the whole string, because indexOf of a string within itself is 0. For a
        // 20-character link text the range is 0 to 20, so the entire text becomes both the
        // ImportantInfoSpan target and underlined.
        int indexOf = spannableString.toString().indexOf(importantInfoString);
        int indexOfEnd = indexOf + importantInfoString.length();
        spannableString.setSpan(new ImportantInfoSpan(this, "", importantInfoText),
                indexOf, indexOfEnd, 0);
        spannableString.setSpan(new UnderlineSpan(), indexOf, indexOfEnd, 0);

        textImportantInfo.setText(spannableString);
        // LinkMovementMethod lets the TextView pass taps on its text to the clickable spans inside
        // it.
        textImportantInfo.setMovementMethod(LinkMovementMethod.getInstance());

        /** Observe updates from  an account API call **/
        if (((AccountViewModel) viewModel).customer.hasObservers()) {
            ((AccountViewModel) viewModel).customer.removeObservers(this);
        }
        ((AccountViewModel) viewModel).customer.observe(this, this::bindPlanDetails);
        ((AccountViewModel) viewModel).loading.observe(getViewLifecycleOwner(), this::showLoadingDialog);
        ((AccountViewModel) viewModel).contentVisibility.observe(getViewLifecycleOwner(), this::setExternalLinksVisibility);

        // customer above and deauthenticated here are observed with the fragment as owner, and the
        // fragment outlives each of its views. Observers from an earlier onCreateView are
        // therefore removed before new ones are added; otherwise each recreation would stack
        // another bindPlanDetails or AccountFragmentObserver call. loading and contentVisibility
        // use the view lifecycle owner and are dropped along with the view.
        if (((AccountViewModel) viewModel).deauthenticated.hasObservers()) {
            ((AccountViewModel) viewModel).deauthenticated.removeObservers(this);
        }
        ((AccountViewModel) viewModel).deauthenticated.observe(this, new AccountFragmentObserver(this));

        observeUiState();
        // Reloads fully when this is the first view and isStateEmpty reports nothing loaded, or
        // when AccountManager.isSynced is set. refreshAfterMaintenance clears isSynced, so the
        // flag triggers a single reload. A recreated view without the flag only calls refreshView.
        // A first view with existing state and no flag does neither.
        if ((shouldRefresh && isStateEmpty()) || AccountManager.isSynced) {
            refreshAfterMaintenance();
        } else if (!shouldRefresh) {
            refreshView();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.logInfo(tag, "on destroy called");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here runs the dismiss listener set in showLoadingDialog, so loading goes back
        // to false as the fragment pauses.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * Fed by logoutLoading. True means a logout request is running: the menu rows are disabled,
     * the switcher flag is cleared, and the spinner and grey label replace the red logout label.
     * False restores all of them. The isAdded checks skip callbacks that arrive when the fragment
     * is not attached and getActivity could be null.
     */
    public final void setMenuEnabled(boolean isEnabled) {
        if (isEnabled) {
            if (isAdded()) {
                logoutItem.setEnabled(false);
                changePlanItem.setEnabled(false);
                smartCapItem.setEnabled(false);
                editAccountItem.setEnabled(false);
                editPersonalItem.setEnabled(false);
                makePaymentItem.setEnabled(false);
                directDebitItem.setEnabled(false);
                aboutAppItem.setEnabled(false);
                pinEnableItem.setEnabled(false);
                contactPreferencesItem.setEnabled(false);
                feedbackItem.setEnabled(false);
                addAccountItem.setEnabled(false);
                switcherViewModel.flag.setValue(false);
                /** Add spinner here*/
                logoutSpinner.setVisibility(View.VISIBLE);
                logoutText.setTextColor(ContextCompat.getColor(getActivity(), R.color.mediumGrey));
            }
        } else {
            if (isAdded()) {
                logoutItem.setEnabled(true);
                changePlanItem.setEnabled(true);
                smartCapItem.setEnabled(true);
                editAccountItem.setEnabled(true);
                editPersonalItem.setEnabled(true);
                makePaymentItem.setEnabled(true);
                directDebitItem.setEnabled(true);
                aboutAppItem.setEnabled(true);
                pinEnableItem.setEnabled(true);
                addAccountItem.setEnabled(true);
                contactPreferencesItem.setEnabled(true);
                feedbackItem.setEnabled(true);
                switcherViewModel.flag.setValue(true);
                logoutSpinner.setVisibility(View.GONE);
                logoutText.setTextColor(ContextCompat.getColor(getActivity(), R.color.logoutRed));
            }
        }
    }

    @Override
    public void onResume() {
        // Makes this screen visible to accessibility services again, undoing the
        // NO_HIDE_DESCENDANTS that onClick sets before navigating away.
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        NavController navController = NavHostFragment.findNavController(this);
        // Uses the graph's start destination, not the current one. When the graph starts at
        // home_dest, this screen gets a back button, hides hiddenSection and takes the change-plan
        // title. Otherwise it hides the back button, shows hiddenSection and takes the account
        // title.
        int destinationId = navController.getGraph().getStartDestination();
        if (navController.getCurrentDestination() != null) {
            Log.logInfo(tag, "ESCATEST start destination" + destinationId);
            if (destinationId == R.id.home_dest) {
                ((NavigationActivity) this.getActivity()).showBackButton();
                hiddenSection.setVisibility(View.GONE);
                ((NavigationActivity) this.getActivity()).
                        showHeader(configModel.getConfigString("screen_title_change_plan"));

            } else {
                ((NavigationActivity) this.getActivity()).hideBackButton();
                hiddenSection.setVisibility(View.VISIBLE);
                ((NavigationActivity) this.getActivity()).
                        showHeader(configModel.getConfigString("screen_title_account"));
            }
            // Runs on every resume that has a current destination: the loading state is shown and
            // the cache is bypassed.
            refreshAfterMaintenance();
        }

        if (pinEnableItem != null) {
            // Re-reads the PIN state on each resume. The listener is attached by now, so
            // setChecked calls PinToggleListener whenever the new value differs from the switch's
            // current state.
            boolean isPinEnabled = preferences.getBoolean("pin_enable", false);
            pinSwitch.setChecked(isPinEnabled
                    && !TextUtils.isEmpty(CryptoUtils.decryptStored("pin_preference")));
        }
        super.onResume();
    }

    /**
     * Reacts only to true. False does nothing here, because the user closes the dialog and its
     * dismiss listener writes false. Each true builds and shows a new dialog from
     * CommonUtils.createTooManyAccountsDialog, for example after onClick finds 5 or more accounts.
     */
    public final void showLoadingDialog(boolean showDialog) {
        if (getActivity() != null && !getActivity().isFinishing() && showDialog) {
            loadingDialog2 = CommonUtils.createTooManyAccountsDialog(getActivity());
            loadingDialog2.setOnDismissListener((dialogInterface) -> updateProgressState(false));
            loadingDialog2.show();
        }
    }

    /**
     * Writes loading, which the observer from onCreateView passes to showLoadingDialog. Skipped
     * when the activity is gone or finishing.
     */
    public void updateProgressState(boolean value) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AccountViewModel accountViewModel = (AccountViewModel) viewModel;
            accountViewModel.loading.setValue(value);
        }
    }

    @Override
    public void refreshAfterMaintenance() {
        // Clearing the flag here stops a later onCreateView from forcing another reload for the
        // same sync.
        AccountManager.isSynced = false;
        if (isAdded()) {
            Log.logInfo(tag, "Calling first time load!");
            // Loads with the loading state set and the cache ignored.
            loadCustomerDetails(true, false);
        }
    }

    @Override
    public void showError() {
        if (isAdded()) {
            // After the base error handling, main_content stays visible while the plan details are
            // hidden behind the error.
            super.showError();
            rootView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
            hideAccountDetails();
        }
    }

    @Override
    public void showDeauthenticatedError() {
        if (isAdded()) {
            // The deauthenticated layout's button, header and subheader take their texts from
            // config before the plan details are hidden.
            super.showDeauthenticatedError();
            ((Button) deauthenticatedLayout.findViewById(R.id.login_button))
                    .setText(configModel.getConfigString("button_title_deauthenticated_log_in"));
            ((TextView) deauthenticatedLayout.findViewById(R.id.tv_error_header))
                    .setText(configModel.getConfigString("error_header_login_deauthenticated"));
            ((TextView) deauthenticatedLayout.findViewById(R.id.tv_error_subheader))
                    .setText(configModel.getConfigString("error_login_deauthenticated_short"));

            rootView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
            hideAccountDetails();
        }
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            super.showLoading();
            rootView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
            hideAccountDetails();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the plan area keeps its size during loading or errors.
     * The bind methods later set each piece back to VISIBLE, or to GONE for empty allowances.
     */
    public final void hideAccountDetails() {
        rootView.findViewById(R.id.account_data_layout).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.account_minutes_layout).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.account_text_layout).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.ll_amt_per_month).setVisibility(View.INVISIBLE);
        ((ImageView) rootView.findViewById(R.id.img_plan_sim)).setVisibility(View.INVISIBLE);
        ((TextView) smartCapItem.findViewById(R.id.tv_smart_cap_amount)).setVisibility(View.INVISIBLE);

    }

    public final void loadCustomerDetails(boolean showLoadingDialog, boolean useCache) {
        if (isAdded()) {
            Log.logInfo(tag, "Calling get customer details");
            AccountViewModel accountViewModel = (AccountViewModel) viewModel;
            // An account that is not authenticated never reaches the network: the state becomes
            // DEAUTHENTICATED and nothing is requested.
            if (!AccountManager.selectedAccount.isAuthenticated()) {
                accountViewModel.state.setValue(AccountState.DEAUTHENTICATED);
            } else {
                Log.logInfo("AccountViewModel", "Calling get customer details");
                // onRefresh passes false here, which leaves the state unchanged so the current
                // content stays on screen while data loads.
                if (showLoadingDialog) {
                    accountViewModel.state.setValue(AccountState.LOADING);
                }
                String accountKey = AccountManager.selectedAccount.getAccountKey();
                String url = "https://api.carrier.example/mobile/v1/customers/" + accountKey;
                AccountUpdateCallback customerCallback = accountViewModel.ioManager;
                Endpoint endpoint = Endpoint.CUSTOMER_DETAILS;
                // The key joins the callback tag and the endpoint with an underscore. The same key
                // is used to cancel earlier requests and to name the new one.
                String requestKey = customerCallback.tag + "_" + endpoint;
                CacheEntry cacheEntry = ResponseCache.instance.entries.get(url);
                // The cache is keyed by URL and used only when all four conditions hold: an entry
                // exists, it holds CustomerDetails, CommonUtils.isCacheValid accepts its
                // timestamp, and the caller passed useCache. The cached value then goes straight
                // to the callback's listener, cast to CustomerCallback, and no request is made.
                if (cacheEntry != null && cacheEntry.value instanceof CustomerDetails
                        && CommonUtils.isCacheValid(cacheEntry.timestamp) && useCache) {
                    ((CustomerCallback) customerCallback.listener)
                            .onCustomerDetails(endpoint, (CustomerDetails) cacheEntry.value, accountKey);
                } else {
                    Log.logInfo("u", "Creating new request " + endpoint);
                    // Requests under this tag and key are cancelled through the handler before the
                    // new one is created.
                    VolleyRequestHandler.getInstance().cancelRequests(customerCallback.tag, requestKey);
                    // The lambda captures accountKey at request time and passes it to
                    // onCustomerDetailsResponse together with the parsed details, the error, the
                    // endpoint and the status code.
                    VolleyRequestHandler.getInstance().createFunctionalRequest(0, url,
                            (CustomerDetails customerDetails, NetworkCall error, Endpoint requestEndpoint,
                             int statusCode) -> customerCallback.onCustomerDetailsResponse(accountKey,
                                    customerDetails, error, requestEndpoint, statusCode),
                            customerCallback, customerCallback, null, requestKey, endpoint,
                            CustomerDetails.class, accountKey);
                }
            }
        }
    }

    public final void setExternalLinksVisibility(Integer visibility) {
        // Receives View.GONE or View.VISIBLE, as set in onCreate from the remote config flag.
        externalLinksContainer.setVisibility(visibility);
    }

    @Override
    public void showContentAndStopRefresh() {
        if (isAdded()) {
            super.showContentAndStopRefresh();
            rootView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        }
    }

    public final void bindPlanDetails(AccountSummary accountSummary) {
        Log.logInfo(tag, "Updating the UI");
        // Content is shown and refreshing stops before the sections are filled.
        showContentAndStopRefresh();

        /** Top section **/
        String planPrice = accountSummary.planCost;
        // The contract label is the plan length followed by the SIM type, wrapped by
        // CommonUtils.wrapInParentheses.
        String planName = accountSummary.planLength
                + CommonUtils.wrapInParentheses(accountSummary.getSimType());
        bindPlanNameAndPrice(planPrice, planName);

        /** Smart cap section **/
        String usageCap = accountSummary.usageCap;
        bindSmartCap(usageCap);

        /** Data section **/
        String dataAmount = accountSummary.dataAllowance;
        bindData(dataAmount);

        /** Minutes section **/
        String minutesAmount = accountSummary.minutesAllowance;
        bindMinutes(minutesAmount);

        /** Text section **/
        String messagesAmount = accountSummary.textsAllowance;
        bindTexts(messagesAmount);

        changeScheduled = accountSummary.hasPendingPackage();
        // Boolean.TRUE.equals treats a null from isPricePlanInProgress as false.
        boolean changePlanInProgress = Boolean.TRUE.equals(accountSummary.isPricePlanInProgress());

        View layoutMessageSuccess = rootView.findViewById(R.id.msg_layout_upgrade_success);
        // The selected account's package change type chooses the banner. CHANGE or empty, with a
        // pending or running change, shows the info banner. UPGRADE shows either the
        // running-change notice or the success banner. Any other value hides both.
        String privateMessage = AccountManager.selectedAccount.getPackageChangeType();
        Log.logInfo(tag, "ESCATEST packageChangeType============ "
                + privateMessage);

        // Example: hasPendingPackage true with the type "change" enters this branch, and so does a
        // null type with isPricePlanInProgress true, since TextUtils.isEmpty counts null as empty.
        if ((changePlanInProgress || changeScheduled)
                && ("CHANGE".equalsIgnoreCase(privateMessage)
                || TextUtils.isEmpty(privateMessage))) {
            messageLayout.setVisibility(View.VISIBLE);
            layoutMessageSuccess.setVisibility(View.GONE);

            TextView tvErrorBody =
                    messageLayout.findViewById(R.id.tv_error_body);
            tvErrorBody.setTextColor(getActivity().
                    getResources().getColor(R.color.body_text_colour));

            TextView bufferTitleChangeTariffTariffChangeHeader =
                    messageLayout.findViewById(R.id.tv_error_subheader);
            bufferTitleChangeTariffTariffChangeHeader.
                    setText(configModel.getConfigString(
                            "notification_change_tariff_tariff_change_scheduled_future_header"));
            bufferTitleChangeTariffTariffChangeHeader.setTypeface(
                    bufferTitleChangeTariffTariffChangeHeader.getTypeface(), Typeface.BOLD);

            // The try_again_button inside messageLayout is reused as the see-more button, and its
            // clicks go through onClick.
            seeMoreButton = messageLayout.findViewById(R.id.try_again_button);
            seeMoreButton.setVisibility(View.VISIBLE);
            seeMoreButton.setText(configModel.getConfigString(
                    "notification_change_tariff_tariff_change_see_more_details"));
            seeMoreButton.setTypeface(bufferTitleChangeTariffTariffChangeHeader.getTypeface(), Typeface.BOLD);
            seeMoreButton.setOnClickListener(this);

            ImageView errorIcon =
                    messageLayout.findViewById(R.id.error_icon);
            errorIcon.setImageDrawable(
                    AppCompatResources.getDrawable(getActivity(), R.drawable.ic_info_smart_cap));

            // For a scheduled change, the config token for date in the body is replaced by
            // pendingPackageStart formatted by formatDateShortYear, and the button shows. For a
            // change that is only in progress, the buffer-time body shows and the button is
            // hidden.
            if (changeScheduled) {
                seeMoreButton.setVisibility(View.VISIBLE);
                tvErrorBody.setText(
                        (configModel.getConfigString(
                                "notification_change_tariff_tariff_change_scheduled_future_body")
                        ).replace(configModel.getConfigToken("date"),
                                CommonUtils.formatDateShortYear(
                                        accountSummary.pendingPackageStart)));
            } else {
                seeMoreButton.setVisibility(View.GONE);
                tvErrorBody.setText(
                        configModel.getConfigString(
                                "notification_change_tariff_tariff_change_buffer_time_body"));
            }
        } else if ("UPGRADE".equalsIgnoreCase(privateMessage)) {
            // Read before the branch below may overwrite it; only the success check uses this
            // snapshot.
            Boolean deauthenticated =
                    ((AccountViewModel) viewModel).deauthenticated.getValue();
            if (changePlanInProgress) {
                ((AccountViewModel) viewModel).deauthenticated.setValue(false);
                messageLayout.setVisibility(View.VISIBLE);
                layoutMessageSuccess.setVisibility(View.GONE);

                seeMoreButton = messageLayout.findViewById(R.id.try_again_button);
                seeMoreButton.setVisibility(View.GONE);


                TextView tvErrorBody =
                        messageLayout.findViewById(R.id.tv_error_body);
                tvErrorBody.setTextColor(getActivity().
                        getResources().getColor(R.color.body_text_colour));
                tvErrorBody.setText(configModel.getConfigString(
                        "notification_change_tariff_tariff_change_buffer_time_body"));

                TextView tvErrorSubheader = messageLayout
                        .findViewById(R.id.tv_error_subheader);
                tvErrorSubheader.setText(configModel.
                        getConfigString("notification_change_tariff_tariff_change_scheduled_future_header"));
                tvErrorSubheader.setTypeface(tvErrorSubheader.getTypeface(), Typeface.BOLD);

                ImageView errorIcon = messageLayout.findViewById(R.id.error_icon);
                errorIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity()
                        , R.drawable.ic_info_smart_cap));
            } else if (!changePlanInProgress
                    && ((AccountViewModel) viewModel).deauthenticated.getValue() != null
                    && deauthenticated != null
                    && !deauthenticated) {
                // The success banner appears only when deauthenticated holds a non-null false, for
                // example after the branch above set it on an earlier bind. When it is null or
                // true, neither layout is touched and both keep their earlier visibility.
                messageLayout.setVisibility(View.GONE);
                layoutMessageSuccess.setVisibility(View.VISIBLE);

                ImageView cancelAccountDetails = layoutMessageSuccess.
                        findViewById(R.id.cancel_button_icon);
                cancelAccountDetails.setVisibility(View.VISIBLE);
                // The close icon's InfoBannerClickListener receives the success layout as the view
                // to act on.
                cancelAccountDetails.setOnClickListener(
                        new InfoBannerClickListener(this, layoutMessageSuccess));
                TextView infoSubheader =
                        layoutMessageSuccess.findViewById(R.id.tv_info_subheader);
                infoSubheader.setText(configModel.getConfigString(
                        "notification_change_tariff_tariff_change_scheduled_immediate"));
                infoSubheader.setTypeface(infoSubheader.getTypeface(), Typeface.BOLD);

                ImageView infoSuccessIcon =
                        layoutMessageSuccess.findViewById(R.id.info_icon);
                infoSuccessIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity()
                        , R.drawable.ic_icon_functional_success_24));
            }
        } else {
            // Any other package change type hides both the info and the success banners.
            messageLayout.setVisibility(View.GONE);
            layoutMessageSuccess.setVisibility(View.GONE);
        }
    }

    private void bindSmartCap(String usageCap) {
        if (isAdded()) {
            // Fills the smart cap amount and makes it visible again after hideAccountDetails.
            TextView smartCapAmount = smartCapItem.findViewById(R.id.tv_smart_cap_amount);
            smartCapAmount.setText(usageCap);
            smartCapAmount.setVisibility(View.VISIBLE);
        }
    }

    private void bindPlanNameAndPrice(String planPrice, String planName) {
        if (isAdded()) {
            // Makes the price row and SIM image visible again after hideAccountDetails, and sets
            // the per-month unit from a string resource rather than config.
            rootView.findViewById(R.id.ll_amt_per_month).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_rate)).setText(planPrice);
            ((TextView) rootView.findViewById(R.id.tv_rate_unit)).
                    setText(getResources().getString(R.string.account_label_per_month));
            ((TextView) rootView.findViewById(R.id.tv_contract)).
                    setText(planName);
            ((ImageView) rootView.findViewById(R.id.img_plan_sim)).setVisibility(View.VISIBLE);
        }
    }

    private void bindData(String value) {
        if (isAdded()) {
            View accountItem = rootView.findViewById(R.id.account_data_layout);
            accountItem.setVisibility(View.VISIBLE);

            TextView tvAmount = accountItem.findViewById(R.id.tv_allowance_amount_text);
            TextView tvType = accountItem.findViewById(R.id.tv_allowance_type_label);

            // The row is first made visible and then set to GONE if the value is empty. Only the
            // data row also switches its texts to the heading colour.
            if (!value.isEmpty()) {
                accountItem.setVisibility(View.VISIBLE);
                tvAmount.setText(value);
                tvType.setText(getString(R.string.account_data));
                tvAmount.setTextColor(getResources().getColor(R.color.heading_text_with_colour));
                tvType.setTextColor(getResources().getColor(R.color.heading_text_with_colour));
            } else {
                accountItem.setVisibility(View.GONE);
            }
        }
    }

    private void bindMinutes(String value) {
        if (isAdded()) {
            View accountItem = rootView.findViewById(R.id.account_minutes_layout);
            accountItem.setVisibility(View.VISIBLE);

            TextView tvAmount =
                    (TextView) accountItem.findViewById(R.id.tv_allowance_amount_text);
            TextView tvType = accountItem.findViewById(R.id.tv_allowance_type_label);

            // Same visibility rule as bindData, without the colour change.
            if (!value.isEmpty()) {
                accountItem.setVisibility(View.VISIBLE);
                tvAmount.setText(value);
                tvType.setText(getString(R.string.account_minutes));
            } else {
                accountItem.setVisibility(View.GONE);
            }
        }
    }

    private void bindTexts(String value) {
        if (isAdded()) {
            View accountItem = rootView.findViewById(R.id.account_text_layout);
            accountItem.setVisibility(View.VISIBLE);

            TextView tvAmount = accountItem.findViewById(R.id.tv_allowance_amount_text);
            TextView tvType = accountItem.findViewById(R.id.tv_allowance_type_label);

            // Same visibility rule as bindData, without the colour change.
            if (!value.isEmpty()) {
                accountItem.setVisibility(View.VISIBLE);
                tvAmount.setText(value);
                tvType.setText(getString(R.string.account_text));
            } else {
                accountItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh(boolean useCache) {
        // The cache choice comes from the caller. No loading state is set, so the visible content
        // stays while the request runs.
        if (isAdded() && viewModel != null) {
            Log.logInfo(tag, "We're starting the refresh shouldCache: " + useCache);
            loadCustomerDetails(false, useCache);
        }
    }

    @Override
    public void handleError(MaterialDialog dialog) {
        if (isAdded()) {
            List<Account> accounts = AccountManager.accounts;
            // Only when exactly one account is stored is the PIN preference turned off and the
            // stored PIN overwritten with an empty string. A null list counts as 0 accounts, so
            // the PIN is kept.
            if ((accounts != null ? accounts.size() : 0) == 1) {                         // Last Account
                preferences.putBoolean("pin_enable", false);
                CryptoUtils.encryptAndStore("pin_preference", "");        // Remove an existing preference
            }
            ((AccountViewModel) viewModel).logoutLoading.setValue(true);
            // Once logoutLoading is true, setMenuEnabled locks the menu. The revoke request asks
            // for a String response and hands it, with any error and the status code, to
            // onRevokeTokenResponse on the view model's ioManager.
            AccountUpdateCallback customerCallback = ((AccountViewModel) viewModel).ioManager;
            Endpoint endpoint = Endpoint.REVOKE_TOKEN;
            String requestKey = customerCallback.tag + "_" + endpoint;
            // The request body comes from EndpointParams built for REVOKE_TOKEN with two null
            // arguments.
            EndpointParams params = new EndpointParams(endpoint, null, null);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("APIGW-Tracking-Header", "-");
            // Basic auth with the client credentials
            headers.put("Authorization", "Basic " + CryptoUtils.base64Encode("CLIENT_ID:CLIENT_SECRET"));
            VolleyRequestHandler.getInstance().createOAuthRequest(1,
                    "https://api.carrier.example/v1/identity/revoke", headers, params.body,
                    (String response, NetworkCall error, Endpoint requestEndpoint, int statusCode) ->
                            customerCallback.onRevokeTokenResponse(response, error, requestEndpoint, statusCode),
                    customerCallback, customerCallback, null, requestKey, endpoint, String.class);
        }
    }

    @Override
    public void retry() {
        if (isAdded()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Puts the screen back to content and sets logoutLoading to false, which
                // re-enables the menu through setMenuEnabled.
                viewModel.state.setValue(AccountState.SHOW_CONTENT);
                ((AccountViewModel) viewModel).logoutLoading.setValue(false);
            }
        }
    }

    @Override
    public void onClick(View view) {

        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        NavController appNavController = NavHostFragment.findNavController(this);
        // Rows that navigate act only while CommonUtils.isCurrentDestination accepts account_dest.
        // Logout, try again, feedback, survey, add account and see more skip this check.
        boolean isCurrentDestination = CommonUtils.isCurrentDestination(appNavController,
                R.id.account_dest);

        if (view.equals(changePlanItem) && isCurrentDestination) {
            String packageType = AccountManager.selectedAccount.getPackageChangeType();
            // Tapping change plan while the banner is visible and a change is scheduled, or the
            // type is CHANGE, opens the in-progress dialog instead of navigating.
            if (messageLayout.getVisibility() == View.VISIBLE
                    && (changeScheduled || (packageType != null
                    && packageType.equalsIgnoreCase("CHANGE")))) {
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    String packageDate = AccountManager.getPlanChangedOn();
                    if (!TextUtils.isEmpty(packageDate)) {
                        // packageDate must hold a decimal long; Long.parseLong throws on anything
                        // else.
                        long convertedDate = Long.parseLong(packageDate);
                        String actualDate = TimeOffset.INSTANCE.adjust(convertedDate).toString();
                        // The dialog flag is true when the change date, shifted by TimeOffset, is
                        // the same day as now according to CommonUtils.isSameDay. An empty date
                        // passes false.
                        boolean isSameDay =
                                CommonUtils.isSameDay(actualDate, System.currentTimeMillis());
                        if (isSameDay) {
                            pinDialog = CommonUtils.createInProgressPlanDialog(getActivity(), this, true);
                        } else {
                            pinDialog = CommonUtils.createInProgressPlanDialog(getActivity(), this, false);
                        }
                    } else {
                        pinDialog = CommonUtils.createInProgressPlanDialog(getActivity(), this, false);
                    }
                    pinDialog.show();
                }
            } else {
                Object customer = ((AccountViewModel) viewModel).customer.getValue();
                // Navigates only after customer data has loaded. Before that, the tap does
                // nothing.
                if (customer != null) {
                    analyticsTracker.trackCardTap(changePlanText.getText().toString(), 0);
                    // Hides this screen and its children from accessibility services while the
                    // next destination is on top; onResume sets them back.
                    rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    appNavController.navigate(R.id.navigate_to_change_plan, new Bundle());
                }
            }
        } else if (view.equals(editAccountItem) && isCurrentDestination) {
            analyticsTracker.trackCardTap(editAccountText.getText().toString(), 0);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            appNavController.navigate(AccountDirections.toAccountExternalLinks("edit_account_details"));
        } else if (view.equals(editPersonalItem) && isCurrentDestination) {
            analyticsTracker.trackCardTap(editPersonalText.getText().toString(), 0);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            appNavController.navigate(AccountDirections.toAccountExternalLinks("edit_personal_details"));
        } else if (view.equals(makePaymentItem) && isCurrentDestination) {
            analyticsTracker.trackCardTap(makePaymentText.getText().toString(), 0);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            appNavController.navigate(AccountDirections.toAccountExternalLinks("make_a_payment"));
        } else if (view.equals(directDebitItem) && isCurrentDestination) {
            analyticsTracker.trackCardTap(directDebitText.getText().toString(), 0);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            appNavController.navigate(AccountDirections.toAccountExternalLinks("change_direct_debit_date"));
        } else if (view.equals(smartCapItem) && isCurrentDestination) {
            // The analytics label here is a fixed literal, not the row's displayed text.
            analyticsTracker.trackCardTap("Smart Cap", 0);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            appNavController.navigate(R.id.navigate_to_smart_cap, new Bundle());
        } else if (view.equals(logoutItem)) {
            analyticsTracker.trackCardTap(logoutText.getText().toString(), 0);
            requestLogout();
        } else if (view.equals(tryAgainButton)) {
            // tryAgainButton is checked before seeMoreButton, so a tap on a view equal to both
            // runs the retry. The retry shows the loading state and bypasses the cache.
            analyticsTracker.trackCtaTap(tryAgainButton.getText().toString(), "AccountLandingRetry");
            loadCustomerDetails(true, false);
        } else if (view.equals(aboutAppItem) && isCurrentDestination) {
            analyticsTracker.trackCardTap(aboutAppText.getText().toString(), 0);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            appNavController.navigate(R.id.navigate_to_about_the_app, new Bundle());
        } else if (view.equals(contactPreferencesItem) && isCurrentDestination) {
            analyticsTracker.trackCardTap(contactPreferencesText.getText().toString(), 0);
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            appNavController.navigate(R.id.navigate_to_contact_preferences, new Bundle());
        } else if (view.equals(feedbackItem)) {
            analyticsTracker.trackCardTap(feedbackText.getText().toString(), 0);
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Sets isEligible on viewModel2 only while the activity is alive and not
                // finishing.
                viewModel2.isEligible.setValue(true);
            }
        } else if (view.equals(medalliaItem)) {
            analyticsTracker.trackCardTap(medalliaText.getText().toString(), 0);

            //for setting the form id of medallia based on Night Mode status.
            Activity activity = getActivity();
            Resources resources = activity.getResources();
            // uiMode masked with 0x30 (Configuration.UI_MODE_NIGHT_MASK) equals 32
            // (UI_MODE_NIGHT_YES) when night mode is on, which picks the first form id; any other
            // result picks the second.
            if ((resources.getConfiguration().uiMode & 0x30) == 32) {
                showForm("2132");
            } else {
                showForm("1632");
            }
        } else if (view.equals(addAccountItem)) {
            analyticsTracker.trackCardTap(addAccountText.getText().toString(), 0);
            // Fewer than 5 accounts opens the login modal with true and an empty string. At 5 or
            // more, updateProgressState(true) sets loading, which shows the too-many-accounts
            // dialog. Example: 4 accounts navigate, 5 show the dialog.
            if (AccountManager.accounts.size() < 5) {
                appNavController.navigate(AccountDirections.openLoginModal(true, ""));

            } else {
                updateProgressState(true);
            }
        } else if (view.equals(seeMoreButton)) {
            // Checks that the customer LiveData field exists, not that it holds a value, before
            // tracking the tap and opening yourNewPlanFragment.
            if (((AccountViewModel) viewModel).customer != null) {
                analyticsTracker.trackCtaTap(seeMoreButton.getText().toString(),
                        "NotificationSeeMoreDetails");
                appNavController.navigate(R.id.action_account_dest_to_yourNewPlanFragment, new Bundle());
            }
        }
    }
}
