/*
 * Shows the change-plan screen: the customer's current plan and allowances, and then either a list
 * of available packages filtered by contract term or contact options when no change is allowed.
 * onCreateView binds the views, fills their text from the ConfigManager config and observes the
 * activity-scoped ChangePlanConfirmViewModel. It then sets planChangeState and headerText from the
 * current AccountSummary, and those observers drive what is shown. A FALSE planChangeState leads
 * to loadPlans, which serves the packages from ResponseCache or sends an authenticated request
 * through Volley, with the result handled by the view model's ioManager. Toggle taps change
 * contractTerm, whose observer rebuilds the plan list, and onCreate must run first because
 * onCreateView reads both view models.
 */
package net.belbefen.plusnetmobile.ui.account.fragments.changeplan;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.savvyapps.togglebuttonlayout.Toggle;
import com.savvyapps.togglebuttonlayout.ToggleButtonLayout;

import app.account.changeplan.binding.ChangePlanTextObserver;
import app.account.viewmodel.AccountViewModel;
import app.account.viewmodel.ChangePlanConfirmViewModel;
import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;
import app.cydevio.ui.CommonUtils;
import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.callbacks.ChangePlanCallback;
import app.callbacks.ResultCallback;
import app.changeplan.ui.CpiBottomSheet;
import app.changeplan.ui.PlanDetailsAdapter;
import app.config.ConfigManager;
import app.dashboard.AccountSummary;
import app.decoration.DividerDecoration;
import app.dialog.Log;
import app.dialog.LinkUtils;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.network.endpoint.Endpoint;
import app.network.request.ApiCallRequest;
import app.network.request.VolleyRequestHandler;
import app.ui.base.AccountState;
import app.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.ChangePlan;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

/**
 * Listens to its own clicks (contact cards and the retry button) and to PlanDetailsAdapter
 * callbacks; most visual state comes from LiveData on the shared ChangePlanConfirmViewModel held
 * in the inherited viewModel field.
 */
public class ChangePlanFragment extends BaseFragment implements View.OnClickListener, PlanDetailsAdapter.PlanListener {
    public static final String TAG = ChangePlanFragment.class.getSimpleName();
    /**
     * Activity-scoped AccountViewModel, assigned in onCreate; onCreateView reads its customer
     * value, so it must be non-null by then.
     */
    public AccountViewModel sharedViewModel;
    public RelativeLayout messageUsLayout;
    public RelativeLayout talkToUsLayout;
    public RelativeLayout talkToUsCustomLayout;
    public Button tryAgainButton;
    public ToggleButtonLayout toggleLayout;
    public TextView messageUsTitle;
    public TextView messageUsBody;
    public TextView talkToUsTitle;
    public TextView talkToUsBody;
    public TextView talkToUsCustomTitle;
    public TextView talkToUsCustomBody;
    public ConfigModel configModel;
    /**
     * Snapshot of sharedViewModel.customer taken when the view is created; later updates to that
     * LiveData do not change it, and a null value skips the plan-state setup and loadPlans.
     */
    public AccountSummary currentPlan;
    public RecyclerView plansRecyclerView;
    /**
     * True when the account already has a price-plan change in progress; it forces the picker
     * branch in updatePlanPickerHeader and the info banner in its else branch.
     */
    public Boolean planSelected = false;

    /**
     * Wires the view in a fixed order: views and texts first, then observers, then the LiveData
     * writes that trigger them, then the error and button observers.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_change_plan, container, false);
        this.rootView = view;
        this.screenName = "ChangePlan";
        bindDeauthenticatedViews();
        ((NavigationActivity) getActivity()).showBackButton();

        // Asks the base class to show the configured error for this screen key before any plan
        // data exists; resetErrorMessages calls it again with the same key.
        showErrorForScreen("CHANGE_PLAN");

        // Config is read once here; every config string below and in later handlers comes from
        // this instance.
        this.configModel = ConfigManager.getInstance().getConfig();

        messageUsLayout = rootView.findViewById(R.id.message_us_layout);
        talkToUsLayout = rootView.findViewById(R.id.talk_to_us_layout);
        talkToUsCustomLayout = rootView.findViewById(R.id.talk_to_us_custom_layout);
        tryAgainButton = rootView.findViewById(R.id.try_again_button);

        messageUsLayout.setOnClickListener(this);
        talkToUsLayout.setOnClickListener(this);
        talkToUsCustomLayout.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        final AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        toggleLayout = rootView.findViewById(R.id.toggle_button_layout);
        // The Kotlin listener is adapted to onToggleSelected, which returns Unit, so the lambda
        // can return its result directly.
        toggleLayout.setOnToggledListener((layout, toggle, aBoolean) -> onToggleSelected(analytics, (ToggleButtonLayout) layout, (Toggle) toggle, (Boolean) aBoolean));
        plansRecyclerView = rootView.findViewById(R.id.recycler_view_new_plan);

        final TextView headerCurrentPlanTv = rootView.findViewById(R.id.tv_header_your_current_plan);
        headerCurrentPlanTv.setText(configModel.getConfigString("change_plan_plan_picker_section_header_current_plan"));


        // Populate the message us text views
        messageUsTitle = messageUsLayout.findViewById(R.id.tv_title);
        messageUsTitle.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_message_header"));
        messageUsBody = messageUsLayout.findViewById(R.id.tv_body);
        messageUsBody.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_message_body"));

        // Populate the talk to us text views
        talkToUsTitle = talkToUsLayout.findViewById(R.id.tv_title);
        talkToUsTitle.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_header"));
        talkToUsBody = talkToUsLayout.findViewById(R.id.tv_body);
        talkToUsBody.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_body"));

        // Populate the talk to us custom text views
        talkToUsCustomTitle = talkToUsCustomLayout.findViewById(R.id.tv_title);
        talkToUsCustomTitle.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_header"));
        talkToUsCustomBody = talkToUsCustomLayout.findViewById(R.id.tv_body);
        talkToUsCustomBody.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_body"));

        tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));

        // Populate message us icon
        final ImageView messageUsIcon = messageUsLayout.findViewById(R.id.icon);
        messageUsIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_message_us_pink));

        // Populate T2U icon
        final ImageView talkToUsIcon = talkToUsLayout.findViewById(R.id.icon);
        talkToUsIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));

        final ImageView talkToUsCustomIcon = talkToUsCustomLayout.findViewById(R.id.icon);
        talkToUsCustomIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));

        final String impInfoTxt = configModel.getConfigString("change_plan_plan_picker_link_important_info");
        final SpannableString ss = new SpannableString(impInfoTxt);
        final TextView tvImpInfoTxt = rootView.findViewById(R.id.tv_important_info);

        // Passing the whole text as the target makes the span cover all of it (start 0, end its
        // length), and the empty URL makes a tap open the CPI bottom sheet instead of dialling.
        applyClickableLink(ss, impInfoTxt, "");
        tvImpInfoTxt.setText(ss);
        tvImpInfoTxt.setMovementMethod(LinkMovementMethod.getInstance());
        // The customer value may still be null; then planSelected stays false and the block at the
        // end of this method is skipped.
        AccountSummary customer = sharedViewModel.customer.getValue();
        currentPlan = customer;
        // isPricePlanInProgress returns a boxed Boolean, so null is checked before unboxing it
        // into planSelected.
        if (customer != null && customer.isPricePlanInProgress() != null) {
            planSelected = currentPlan.isPricePlanInProgress();
        }
        observeUiState();
        // The view models are scoped to the activity and outlive this view. Observers owned by
        // this fragment are cleared before observing again, so a recreated view keeps one callback
        // per LiveData. The check sees inactive observers too. These observers are registered
        // before the values set below, and they get the latest value once the fragment is started.
        if (((ChangePlanConfirmViewModel) viewModel).contractTerm.hasObservers()) {
            ((ChangePlanConfirmViewModel) viewModel).contractTerm.removeObservers(this);
        }
        ((ChangePlanConfirmViewModel) viewModel).contractTerm.observe(this, contractTerm -> showAvailablePlans(contractTerm));
        if (((ChangePlanConfirmViewModel) viewModel).showPlanPicker.hasObservers()) {
            ((ChangePlanConfirmViewModel) viewModel).showPlanPicker.removeObservers(this);
        }
        ((ChangePlanConfirmViewModel) viewModel).showPlanPicker.observe(this, showPlanPicker -> updatePlanPickerHeader(showPlanPicker));
        if (((ChangePlanConfirmViewModel) viewModel).toggleBarVisible.hasObservers()) {
            ((ChangePlanConfirmViewModel) viewModel).toggleBarVisible.removeObservers(this);
        }
        ((ChangePlanConfirmViewModel) viewModel).toggleBarVisible.observe(this, isVisible -> setToggleBarVisible(isVisible));
        if (((ChangePlanConfirmViewModel) viewModel).headerText.hasObservers()) {
            ((ChangePlanConfirmViewModel) viewModel).headerText.removeObservers(this);
        }
        ((ChangePlanConfirmViewModel) viewModel).headerText.observe(this, headerText -> setHeaderText(headerText));
        if (((ChangePlanConfirmViewModel) viewModel).planChangeState.hasObservers()) {
            ((ChangePlanConfirmViewModel) viewModel).planChangeState.removeObservers(this);
        }
        ((ChangePlanConfirmViewModel) viewModel).planChangeState.observe(this, state -> onPlanChangeState(state));


        // Chooses the initial screen state; the observers above react once the fragment is
        // started, so a FALSE value leads through onPlanChangeState to loadPlans.
        if(currentPlan!=null)
        {
            ChangePlanConfirmViewModel changePlanViewModel = (ChangePlanConfirmViewModel) viewModel;
            changePlanViewModel.updateInfoBanner(currentPlan.getSimType());
            // Any blocker shows the current plan only: a change in progress, a pending package, or
            // a SIM type equal to "3G" in any case (for example "3g") gives the no-plans header
            // and state TRUE.
            if(Boolean.TRUE.equals(currentPlan.isPricePlanInProgress()) || currentPlan.hasPendingPackage() || (currentPlan.getSimType() != null && currentPlan.getSimType().equalsIgnoreCase("3G"))){
                changePlanViewModel.headerText.setValue(changePlanViewModel.configModel.getConfigString("change_plan_plan_picker_section_header_pick_plan_no_plans"));
                changePlanViewModel.planChangeState.setValue(Boolean.TRUE);
            }else if(!AccountManager.selectedAccount.getHasPlanChangedInThisBillingCycle()){
                changePlanViewModel.planChangeState.setValue(Boolean.FALSE);
            }else{
                changePlanViewModel.headerText.setValue(changePlanViewModel.configModel.getConfigString("change_plan_plan_picker_section_header_pick_plan_no_plans"));
                changePlanViewModel.planChangeState.setValue(Boolean.TRUE);
            }

        }



        ((ChangePlanConfirmViewModel) viewModel).isErrorVisible.removeObservers(this);
        ((ChangePlanConfirmViewModel) viewModel).isErrorVisible.observe(this, hasError -> showErrorState(hasError));
        ((ChangePlanConfirmViewModel) viewModel).showRetry.removeObservers(this);
        ((ChangePlanConfirmViewModel) viewModel).showRetry.observe(this, shouldReset -> resetErrorMessages(shouldReset));
        ((ChangePlanConfirmViewModel) viewModel).buttonText.removeObservers(this);
        ((ChangePlanConfirmViewModel) viewModel).buttonText.observe(this, new ChangePlanTextObserver(this));

        return view;
    }

    /**
     * Maps the tapped toggle to a contract term; the "30 day" toggle sets P1M and the "12 month"
     * toggle sets P12M. Other ids change nothing. The contractTerm observer then calls
     * showAvailablePlans with the new value.
     */
    public Unit onToggleSelected(AnalyticsTracker analytics, ToggleButtonLayout layout, Toggle toggle, Boolean isChecked) {
        Log.logInfo(TAG, "Toggle selected: " + toggle.getId());

        switch (toggle.getId()) {
            case R.id.toggle_minutes:
                analytics.trackRadioButtonTap(toggle.getTitle().toString());
                ((ChangePlanConfirmViewModel) viewModel).setContractTerm("P1M");
                break;

            case R.id.toggle_data:
                analytics.trackRadioButtonTap(toggle.getTitle().toString());
                ((ChangePlanConfirmViewModel) viewModel).setContractTerm("P12M");
                break;
        }


        // The listener expects a Unit result, and null is returned in its place.
        return null;
    }


    /**
     * Fetches the packages for the selected account. A signed-out account gets the DEAUTHENTICATED
     * state instead. showProgressScreen controls only the LOADING state, and isRefresh decides
     * whether a valid cached response may be used. Each call in this class passes false for
     * isRefresh, so these callers always build a new request.
     */
    public final void loadPlans(boolean showProgressScreen, boolean isRefresh) {
        AccountSummary accountSummary = currentPlan;
        if (accountSummary != null) {
            ChangePlanConfirmViewModel changePlanViewModel = (ChangePlanConfirmViewModel) viewModel;
            String msisdn = accountSummary.getMsisdn2();
            // Authentication is checked on AccountManager.selectedAccount, not on currentPlan, so
            // the account key and token below come from that selected account.
            if (!AccountManager.selectedAccount.isAuthenticated()) {
                changePlanViewModel.state.setValue(AccountState.DEAUTHENTICATED);
            } else {
                // Without the progress screen the request runs silently behind the current
                // content.
                if (showProgressScreen) {
                    changePlanViewModel.state.setValue(AccountState.LOADING);
                }
                String accountKey = AccountManager.selectedAccount.getAccountKey();
                // The account key is substituted into the path template; the same URL string is
                // the ResponseCache key, so the cache and network paths share one identity per
                // account.
                String url = "https://api.mobile.example"
                        + "/mobile/v1/customers/{{id}}/packages".replace("{{id}}", accountKey);
                AccountUpdateCallback repository = changePlanViewModel.ioManager;
                Endpoint endpoint = Endpoint.GET_CHANGE_PLAN;
                // The tag combines the repository tag and the endpoint, so a new request for this
                // endpoint can cancel the previous one without touching other endpoints.
                String requestTag = repository.tag + "_" + endpoint;
                // A cache hit needs all of the following: an entry for this URL, a ChangePlan
                // value, a timestamp accepted by CommonUtils.isCacheValid, and isRefresh set to
                // true. The listener then gets the cached value synchronously.
                CacheEntry cacheEntry = ResponseCache.instance.entries.get(url);
                // Serve a still-valid cached response when the caller allows it
                if (cacheEntry != null && cacheEntry.value instanceof ChangePlan && CommonUtils.isCacheValid(cacheEntry.timestamp) && isRefresh) {
                    Log.logInfo("u", "Reading from cache " + endpoint);
                    ((ChangePlanCallback) repository.listener).onChangePlan(endpoint, (ChangePlan) cacheEntry.value);
                } else {
                    Log.logInfo("u", "Creating new request " + endpoint);
                    // Any pending request with the same tags is cancelled first, so repeated
                    // retries leave only the newest response to reach the repository.
                    VolleyRequestHandler.getInstance().cancelRequests(repository.tag, requestTag);
                    VolleyRequestHandler requestHandler = VolleyRequestHandler.getInstance();
                    // The repository's onResponse receives the parsed ChangePlan; it is also
                    // passed twice more to the request constructor below, where its further roles
                    // are defined by ApiCallRequest.
                    ResultCallback<ChangePlan> callback = repository::onResponse;
                    Log.logInfo("j", "Creating functional API request - " + endpoint);
                    Log.logInfo("RequestHeader", "ESCATEST accountNumber == " + accountKey);
                    String accessToken = AccountManager.getAccessKey2(accountKey);
                    HashMap<String, String> headers = new HashMap<>();
                    // Each request gets a fresh tracking value: a random UUID joined to the
                    // current epoch milliseconds with a hyphen.
                    headers.put("APIGW-Tracking-Header", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
                    headers.put("Authorization", "Bearer " + accessToken);
                    headers.put("msisdn", msisdn);
                    // Method 0 is Volley's GET; the response body is parsed into ChangePlan.class.
                    ApiCallRequest<ChangePlan> request = new ApiCallRequest<>(0, url, headers, ChangePlan.class, callback, repository, repository, endpoint, requestTag, accountKey);
                    request.setRetryPolicy(VolleyRequestHandler.retryPolicy);
                    // Falls back to the tag "j" if requestTag is null, so the request always
                    // carries a tag for cancellation.
                    request.setTag(requestTag != null ? requestTag : "j");
                    // While the token is being refreshed the request is postponed
                    if (AccountManager.accountFlags.get(accountKey) != null
                            && AccountManager.accountFlags.get(accountKey).booleanValue()) {
                        requestHandler.postponedRequests.add(request);
                    } else {
                        // The queue is chosen by host: URLs on the API gateway base go to
                        // apiQueue, others to tlsQueue.
                        if (url.contains("https://api.mobile.example")) {
                            VolleyRequestHandler.apiQueue.add(request);
                        } else {
                            VolleyRequestHandler.tlsQueue.add(request);
                        }
                        Log.logInfo("j", "Adding request to request queue " + endpoint);
                    }
                }
            }
        }
    }

    /**
     * Hiding the bar still shows the plan list container; showing it also adds the two term
     * toggles if they are missing and preselects the one matching the current contractTerm.
     */
    public final void setToggleBarVisible(boolean isVisible) {
        if (!isVisible) {
            rootView.findViewById(R.id.toggle_top_bar).setVisibility(View.GONE);
            rootView.findViewById(R.id.rv_available_plans_container).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.toggle_top_bar).setVisibility(View.VISIBLE);
            String contractTerm = ((ChangePlanConfirmViewModel) viewModel).contractTerm.getValue();

            // The findViewById check keeps the toggles from being added twice when this observer
            // fires again or the view is reused.
            if (toggleLayout.findViewById(R.id.toggle_data) == null) {
                Toggle item = new Toggle(R.id.toggle_data, null, "12 month");
                toggleLayout.addToggle(item);

                // A toggle is preselected only when it is created; if both already exist, the
                // current selection is left as it is.
                if (contractTerm.equals("P12M")) {
                    toggleLayout.setToggled(R.id.toggle_data, true);
                }
            }

            // The "12 month" toggle is added before the "30 day" one, so their display order
            // follows these two blocks.
            if (toggleLayout.findViewById(R.id.toggle_minutes) == null) {
                Toggle item = new Toggle(R.id.toggle_minutes, null, "30 day");
                toggleLayout.addToggle(item);

                if (contractTerm.equals("P1M")) {
                    toggleLayout.setToggled(R.id.toggle_minutes, true);
                }
            }

            rootView.findViewById(R.id.rv_available_plans_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides between the plan picker and the help/contact view. The picker is shown when
     * showPlanPicker is true or a plan change is already in progress; otherwise the contact
     * options and help header are shown.
     */
    public final void updatePlanPickerHeader(boolean showPlanPicker) {
        TextView headerNewPlanTv = rootView.findViewById(R.id.tv_header_your_new_plan);
        // planSelected is checked too, so an in-progress change keeps the picker branch even when
        // showPlanPicker is false.
        if (showPlanPicker || planSelected) {
            showMainContent(false);
            talkToUsLayout.setVisibility(View.GONE);
            ChangePlanConfirmViewModel changePlanViewModel = (ChangePlanConfirmViewModel) viewModel;
            // Example: 3 twelve-month and 2 thirty-day packages give the default header and a
            // visible toggle bar so the user can switch terms.
            if (changePlanViewModel.planDetails.getValue().twelveMonthPackages.size() != 0 && changePlanViewModel.planDetails.getValue().thirtyDayPackages.size() != 0) {
                changePlanViewModel.headerText.setValue(changePlanViewModel.configModel.getConfigString("change_plan_plan_picker_section_header_pick_plan_default"));
                changePlanViewModel.toggleBarVisible.setValue(Boolean.TRUE);
            } else {
                // With only one term available the header names that term and no toggle bar is
                // shown; when both lists are empty the header is left unchanged and only the bar
                // is hidden.
                if (changePlanViewModel.planDetails.getValue().twelveMonthPackages.size() != 0 && changePlanViewModel.planDetails.getValue().thirtyDayPackages.size() == 0) {
                    changePlanViewModel.headerText.setValue(changePlanViewModel.configModel.getConfigString("change_plan_plan_picker_section_header_pick_plan_12_month_plans"));
                } else if (changePlanViewModel.planDetails.getValue().twelveMonthPackages.size() == 0 && changePlanViewModel.planDetails.getValue().thirtyDayPackages.size() != 0) {
                    changePlanViewModel.headerText.setValue(changePlanViewModel.configModel.getConfigString("change_plan_plan_picker_section_header_pick_plan_30_day_plans"));
                }
                changePlanViewModel.toggleBarVisible.setValue(Boolean.FALSE);
            }
        } else {
            // Passing planSelected shows the info banner when a change is already in progress, and
            // the import-info container otherwise.
            showMainContent(planSelected);
            rootView.findViewById(R.id.toggle_top_bar).setVisibility(View.GONE);
            rootView.findViewById(R.id.container_external_buttons1).setVisibility(View.VISIBLE);
            talkToUsLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rv_available_plans_container).setVisibility(View.GONE);
            headerNewPlanTv.setText(configModel.getConfigString("change_plan_plan_picker_section_header_help"));
        }

    }


    /**
     * Shows or hides error_layout, then always hides the progress bar, shows the error cards and
     * copies the three error strings from the view model, even when hasError is false.
     */
    public final void showErrorState(Boolean hasError) {

        if (hasError) {
            rootView.findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.error_layout).setVisibility(View.GONE);
        }
        View changePlanDeactivatedLayout = rootView.findViewById(R.id.error_layout);
        // The progress bar is hidden in both cases because an error result, like a success, ends
        // loading.
        rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        rootView.findViewById(R.id.container_custom_error_screen_cards).setVisibility(View.VISIBLE);

        TextView tvHeaderTitle = changePlanDeactivatedLayout.findViewById(R.id.tv_error_header);
        TextView tvHeader = changePlanDeactivatedLayout.findViewById(R.id.tv_error_subheader);
        TextView tvSubHeader = changePlanDeactivatedLayout.findViewById(R.id.tv_error_body);
        tvHeaderTitle.setText(((ChangePlanConfirmViewModel) viewModel).errorHeader.getValue());
        tvHeader.setText(((ChangePlanConfirmViewModel) viewModel).errorSubtext.getValue());
        tvSubHeader.setText(((ChangePlanConfirmViewModel) viewModel).errorBody.getValue());
    }

    /**
     * Leaves loading and error mode and shows main content; hasChangedPlan picks between the info
     * banner about the existing change and the important-info container.
     */
    public final void showMainContent(boolean hasChangedPlan) {
        rootView.findViewById(R.id.error_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        rootView.findViewById(R.id.container_custom_error_screen_cards).setVisibility(View.GONE);
        rootView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);
        View infoBanner = rootView.findViewById(R.id.info_banner);
        // In the banner case the picker, toggle bar and plan list are hidden, and the talk-to-us
        // card and link container are shown.
        if (hasChangedPlan) {
            rootView.findViewById(R.id.container_imp_info).setVisibility(View.GONE);
            infoBanner.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.container_link).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.toggle_top_bar).setVisibility(View.GONE);
            talkToUsLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rv_available_plans_container).setVisibility(View.GONE);
            TextView tvHeader = infoBanner.findViewById(R.id.tv_info_header);
            TextView tvBody = infoBanner.findViewById(R.id.tv_info_body);
            tvHeader.setText(((ChangePlanConfirmViewModel) viewModel).infoBannerHeader.getValue());

            final String impInfoTxt = ((ChangePlanConfirmViewModel) viewModel).infoBannerBody.getValue();
            final SpannableString ss = new SpannableString(impInfoTxt);

            // Only the customer-services number token inside the banner body becomes clickable,
            // and the non-empty call URL makes a tap dial it. applyClickableLink needs the token
            // to occur in the body text.
            applyClickableLink(ss, configModel.getConfigToken("customer_services_number_mobile"), configModel.getConfigURL("call_plusnet_mobile_customer_services"));
            tvBody.setText(ss);
            tvBody.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Without a plan change the important-info link is shown and the banner is hidden; the
            // other sections keep the visibility set by earlier calls.
            rootView.findViewById(R.id.container_imp_info).setVisibility(View.VISIBLE);
            infoBanner.setVisibility(View.GONE);
        }

    }

    /**
     * Observer target for headerText; writes to headerText made in onCreateView and
     * updatePlanPickerHeader reach the view through here.
     */
    public final void setHeaderText(String headerText) {
        TextView headerNewPlanTv = rootView.findViewById(R.id.tv_header_your_new_plan);
        headerNewPlanTv.setText(headerText);
    }

    /**
     * TRUE shows only the current plan, its allowances and the banner, with picker, list, link and
     * talk-to-us hidden; FALSE starts a fresh load with the progress screen.
     */
    public final void onPlanChangeState(Boolean state) {
        if (state) {
            // currentPlan is used here without a null check; onCreateView sets this state only
            // inside its currentPlan != null block.
            showAllowances(currentPlan);
            showMainContent(true);
            talkToUsLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.toggle_top_bar).setVisibility(View.GONE);
            rootView.findViewById(R.id.rv_available_plans_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.container_link).setVisibility(View.GONE);
        } else {
            // isAdded guards against loading after the fragment is detached, since the observer
            // can still hold a reference.
            if (isAdded()) {
                loadPlans(true, false);
            }
        }
    }

    /**
     * Builds a new adapter for the chosen term each time contractTerm changes; the adapter
     * receives all available packages plus the term and reports picks back to this fragment as
     * PlanListener.
     */
    public final void showAvailablePlans(String contractTerm) {
        List<AvailablePackage> plans = ((ChangePlanConfirmViewModel) viewModel).planDetails.getValue().availablePackages;

        // Needs an attached activity for the divider drawable and a loaded package list; otherwise
        // the list is left as it was, but the allowances are still refreshed.
        if (getActivity() != null && plans != null) {
            PlanDetailsAdapter planDetailsRecyclerAdapter = new PlanDetailsAdapter(plans, this, contractTerm);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
            plansRecyclerView.setLayoutManager(linearLayoutManager);
            DividerDecoration itemDecoration = new DividerDecoration(AppCompatResources.getDrawable(getActivity(), R.drawable.divider));
            // The divider is added only once, because this runs on every term change and extra
            // decorations would stack dividers.
            if (plansRecyclerView.getItemDecorationCount() == 0) {
                plansRecyclerView.addItemDecoration(itemDecoration);
            }
            plansRecyclerView.setAdapter(planDetailsRecyclerAdapter);
        }

        // Refreshes the current-plan card with every term change, independent of whether the list
        // was rebuilt.
        showAllowances(currentPlan);


    }

    /**
     * Empties the three error strings in the view model and shows this screen's error again
     * through the base class, so a later showErrorState shows blank texts until new values are
     * set.
     */
    public final void resetErrorMessages(Boolean shouldReset) {
        ChangePlanConfirmViewModel changePlanViewModel = (ChangePlanConfirmViewModel) viewModel;
        changePlanViewModel.errorHeader.setValue("");
        changePlanViewModel.errorSubtext.setValue("");
        changePlanViewModel.errorBody.setValue("");
        showErrorForScreen("CHANGE_PLAN");
    }

    /**
     * Handles four views: the message card only records the tap; either talk-to-us card opens the
     * talk-to-us screen; the retry button reloads or leaves, depending on its text.
     */
    @Override
    public void onClick(final View view) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        // The tracked label is the card title and body joined by a space, with the card index 0.
        if (view.equals(messageUsLayout)) {
            StringBuilder builder = new StringBuilder();
            builder.append(messageUsTitle.getText()).append(" ");
            builder.append(messageUsBody.getText().toString());
            analyticsTracker.trackCardTap(builder.toString(), 0);
            // Hides this screen's content from accessibility services; onResume sets it back to
            // important.
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        } else if (view.equals(talkToUsLayout) || view.equals(talkToUsCustomLayout)) {
            // Both talk-to-us cards track the same label from talkToUsLayout, because the two
            // cards carry the same config texts.
            final NavController navController = NavHostFragment.findNavController(this);
            // Navigates only while this screen is still the current destination, so a second tap
            // after navigation has started does nothing.
            if (CommonUtils.isCurrentDestination(navController, R.id.change_plan_dest)) {

                StringBuilder builder = new StringBuilder();
                builder.append(talkToUsTitle.getText()).append(" ");
                builder.append(talkToUsBody.getText().toString());
                analyticsTracker.trackCardTap(builder.toString(), 0);
                HashMap<String, Object> linkArgs = new HashMap<String, Object>();
                linkArgs.put("hide_navigation_panel", Boolean.TRUE);
                final Bundle args = new Bundle();

                // linkArgs is filled just above with the key set to TRUE, so the talk-to-us screen
                // receives hide_navigation_panel = true.
                if (linkArgs.containsKey("hide_navigation_panel")) {
                    args.putBoolean("hide_navigation_panel", (Boolean) linkArgs.get("hide_navigation_panel"));
                } else {
                    args.putBoolean("hide_navigation_panel", false);
                }

                // The action id is resolved against the current destination, which the check above
                // ensures is change_plan_dest.
                navController.navigate(R.id.navigate_to_talk_to_us, args);
            }
        } else if (view.equals(tryAgainButton)) {
            // The button text selects the action: when it still reads the configured try-again
            // title, the plans are reloaded; any other text is treated as cancel and the screen is
            // left.
            if (tryAgainButton.getText().equals(configModel.getConfigString("button_title_common_try_again"))) {
                analyticsTracker.trackCtaTap(tryAgainButton.getText().toString(), "ChangePlanPlanPickerRetry");
                loadPlans(true, false);

            } else {
                // The cancel tap is tracked under the configured cancel title, not the button's
                // current text, before navigating back.
                AnalyticsTracker.getInstance().trackCtaTap(configModel.getConfigString("button_title_common_cancel"), "Cancel ");
                NavHostFragment.findNavController(this).navigateUp();
            }
        }

    }

    /**
     * Once a refresh reports it has ended, the screen records a cancel and pops itself off the
     * back stack.
     */
    @Override
    public void onRefreshStateChanged(boolean refreshEnded) {
        if (refreshEnded)
        {
            AnalyticsTracker.getInstance().trackCtaTap(configModel.getConfigString("button_title_common_cancel"), "Cancel ");
            NavHostFragment.findNavController(this).navigateUp();
        }

    }

    /**
     * Both view models are taken from the activity's ViewModelProvider, so they survive view
     * recreation and are shared with other fragments of that activity.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Without an activity, neither view model is set and onCreateView would fail on
        // sharedViewModel.
        if (getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity()).get(ChangePlanConfirmViewModel.class);
            sharedViewModel = new ViewModelProvider(getActivity()).get(AccountViewModel.class);
        }



    }

    /**
     * Sets up the activity header for this screen (title, no back button or phone number,
     * secondary text, no bottom navigation) before calling super.onResume.
     */
    @Override
    public void onResume() {
        // Undoes the NO_HIDE_DESCENDANTS set by a message-us tap, so the content is readable again
        // after returning.
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_change_plan"));
        ((NavigationActivity) getActivity()).hideBackButton();
        ((NavigationActivity) getActivity()).hidePhoneNumber();
        ((NavigationActivity) getActivity()).showSecondaryText();
        ((NavigationActivity) getActivity()).hideBottomNavigation();

        // super.onResume runs after the activity chrome is set.
        super.onResume();
    }

    /**
     * After maintenance ends the plans are fetched again with the progress screen, if the fragment
     * is still attached.
     */
    @Override
    public void refreshAfterMaintenance() {
        if (isAdded()) {
            loadPlans(true, false);
        }
    }

    /**
     * Fills the current-plan card from the summary: the data, minutes and texts allowances, the
     * monthly cost, and the contract label made of the plan length followed by the SIM type in
     * parentheses.
     */
    public final void showAllowances(AccountSummary accountSummary) {

            showDataAllowanceValue(accountSummary.dataAllowance);
            showMinutesAllowanceValue(accountSummary.minutesAllowance);
            showTextsAllowanceValue(accountSummary.textsAllowance);

        showRateValue(accountSummary.planCost);

        // The contract text and SIM image are set only while attached, like the allowance helpers,
        // since the calls above also run from observers.
        if (isAdded()) {
            ((TextView) rootView.findViewById(R.id.tv_contract)).setText(accountSummary.planLength+CommonUtils.wrapInParentheses(accountSummary.getSimType()));
            rootView.findViewById(R.id.img_plan_sim).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the plan cost with the per-month unit string from resources; getResources needs an
     * attached fragment, hence the isAdded check.
     */
    private void showRateValue(String tvRateString)
    {
        if (isAdded()) {
            rootView.findViewById(R.id.ll_amt_per_month).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tv_rate)).setText(tvRateString);

            ((TextView) rootView.findViewById(R.id.tv_rate_unit)).setText(getResources().getString(R.string.account_label_per_month));
        }
    }

    /**
     * Populates the data allowance layout from the rootview.
     * Shows the layout in case of allowance present in Account Summary and displays the value.
     * Otherwise hides the allownace layout.
     */
    private void showDataAllowanceValue(String dataAllowance) {
        // The data layout is made visible before its value is known; the block below then sets it
        // from dataAllowance or hides it.
        if (isAdded()) {
            View infoAllowanceView = rootView.findViewById(R.id.account_data_layout1);
            infoAllowanceView.setVisibility(View.VISIBLE);
            TextView tvAllowanceAmount = infoAllowanceView.findViewById(R.id.tv_allowance_amount_text);
            tvAllowanceAmount.setText("55");
        }

        // Resolves the amount and label views inside account_data_layout1, so the same ids can be
        // reused across the three allowance layouts.
        if (isAdded()) {
            View infoAllowanceView = rootView.findViewById(R.id.account_data_layout1);
            infoAllowanceView.setVisibility(View.VISIBLE);
            TextView tvAllowanceAmount = infoAllowanceView.findViewById(R.id.tv_allowance_amount_text);
            TextView tvAllowanceType = infoAllowanceView.findViewById(R.id.tv_allowance_type_label);
            // An empty string hides the data layout; the value is not checked for null before
            // isEmpty is called.
            if (!dataAllowance.isEmpty()) {

                infoAllowanceView.setVisibility(View.VISIBLE);
                tvAllowanceAmount.setText(dataAllowance);
                tvAllowanceType.setText(getString(R.string.account_data));

                // Only the data allowance gets the heading colour; minutes and texts keep the
                // layout's own colours.
                tvAllowanceAmount.setTextColor(getResources().getColor(R.color.heading_text_with_colour));
                tvAllowanceType.setTextColor(getResources().getColor(R.color.heading_text_with_colour));
            } else {

                infoAllowanceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Populates the minutes allowance layout from the rootview.
     * Shows the layout in case of allowance present in Account Summary and displays the value.
     * Otherwise hides the allownace layout.
     */

    private void showMinutesAllowanceValue(String minutesAllowance) {
        // Same pattern as data: show the layout, then fill it or hide it when minutesAllowance is
        // empty.
        if (isAdded()) {
            View infoAllowanceView = rootView.findViewById(R.id.account_minutes_layout1);
            infoAllowanceView.setVisibility(View.VISIBLE);
            TextView tvAllowanceAmount = infoAllowanceView.findViewById(R.id.tv_allowance_amount_text);
            TextView tvAllowanceType = infoAllowanceView.findViewById(R.id.tv_allowance_type_label);

            // The minutes label comes from R.string.account_minutes, so only the amount depends on
            // the summary.
            if (!minutesAllowance.isEmpty()) {

                infoAllowanceView.setVisibility(View.VISIBLE);
                tvAllowanceAmount.setText(minutesAllowance);
                tvAllowanceType.setText(getString(R.string.account_minutes));
            } else {

                infoAllowanceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Populates the text allowance layout from the rootview.
     * Shows the layout in case of allowance present in Account Summary and displays the value.
     * Otherwise hides the allownace layout.
     */


    private void showTextsAllowanceValue(String textsAllowance) {
        // Same pattern for texts, using account_text_layout1 and the account_text label.
        if (isAdded()) {
            View infoAllowanceView = rootView.findViewById(R.id.account_text_layout1);
            infoAllowanceView.setVisibility(View.VISIBLE);
            TextView tvAllowanceAmount = infoAllowanceView.findViewById(R.id.tv_allowance_amount_text);
            TextView tvAllowanceType = infoAllowanceView.findViewById(R.id.tv_allowance_type_label);

            // An empty texts allowance hides the whole layout, not just its amount.
            if (!textsAllowance.isEmpty()) {
                infoAllowanceView.setVisibility(View.VISIBLE);
                tvAllowanceAmount.setText(textsAllowance);
                tvAllowanceType.setText(getString(R.string.account_text));
            } else {
                infoAllowanceView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Makes the first occurrence of toReplace in ss clickable and underlined. An empty url opens
     * the CPI bottom sheet, and any other url is dialled through LinkUtils.dial. Both actions
     * record a link tap with toReplace as its label.
     */
    public final void applyClickableLink(SpannableString ss, String toReplace, String url) {
        // indexOf gives -1 when toReplace is absent, and setSpan with a negative start throws, so
        // callers must pass text contained in ss. Example: body "Call 0123 now" with token "0123"
        // spans from 5 to 9.
        final int start = ss.toString().indexOf(toReplace);
        final int end = start + toReplace.length();

        // The click handler checks getActivity at tap time, because the span can outlive the
        // fragment's attachment.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getActivity() != null) {
                    if (TextUtils.isEmpty(url)) {
                        AnalyticsTracker.getInstance().trackLinkTap(toReplace);
                        CpiBottomSheet bottomSheet = new CpiBottomSheet();
                        bottomSheet.show(getActivity().getSupportFragmentManager(), "CPIDialog");
                    } else {

                        AnalyticsTracker.getInstance().trackLinkTap(toReplace);
                        LinkUtils.dial(getActivity(), url);
                    }
                }
            }

            // Overriding without calling super drops ClickableSpan's default link colour and
            // underline, so the text keeps its normal colour.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, end, 0);
        // The separate UnderlineSpan over the same range puts the underline back, so the link is
        // marked only by an underline.
        ss.setSpan(new UnderlineSpan(), start, end, 0);
    }
}
