/*
 * Shows the result of a plan change: when the view is created it reads the chosen package and
 * sends the new-plan request, then redraws itself as a success or failure page when isLoading
 * emits. The ChangePlanViewModel, ChangePlanConfirmViewModel and AccountViewModel are
 * activity-scoped and carry the selected package, the customer number, the error text and the
 * request callback. onCreateView must bind views and set packageType before onLoadingChanged runs,
 * because that method reads both. showError draws the same failure page through the base class's
 * error path. The isSuccess flag, written by both renderers, later decides where the buttons in
 * onClick lead.
 */
package net.belbefen.plusnetmobile.ui.account.fragments.changeplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.base.AccountState;
import app.ui.base.BaseFragment;
import app.account.viewmodel.AccountViewModel;
import app.account.viewmodel.ChangePlanConfirmViewModel;
import app.account.viewmodel.ChangePlanViewModel;
import app.cydevio.ui.CommonUtils;
import app.analytics.AnalyticsTracker;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.accounts.AccountManager;
import app.config.ConfigManager;
import app.dialog.Log;
import app.network.endpoint.Endpoint;
import app.network.request.VolleyRequestHandler;

import java.util.HashMap;
import java.util.UUID;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

/**
 * Acts as the single click listener for both buttons and the contact cards; onClick tells them
 * apart by comparing the clicked view with the stored fields.
 */
public class ChangePlanSuccessErrorFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = ChangePlanSuccessErrorFragment.class.getSimpleName();
    /**
     * Both come from the activity's ViewModelProvider in onCreateView, so they stay null if the
     * fragment has no activity at that point.
     */
    public AccountViewModel accountViewModel;
    public ChangePlanConfirmViewModel changePlanConfirmViewModel;

    /**
     * Both buttons go through the same onClick branch; navigateButton's label is tracked on
     * success and for error code 106, tryAgainButton's label in every other failure.
     */
    public Button navigateButton;
    public Button tryAgainButton;
    public TextView messageTitleView;
    public TextView messageBodyView;
    public TextView phoneTitleView;
    public TextView phoneBodyView;

    public ImageView resultImage;
    public TextView header1View;
    public TextView body1View;
    public TextView header2View;
    public TextView body2View;
    public View errorLayout;
    /**
     * Bound and given this fragment as click listener only when a failure page is drawn; until
     * then it is null, so onClick's comparison against it does not match.
     */
    public RelativeLayout talkToUsErrorLayout;
    public LinearLayout externalButtonsContainer;
    /**
     * Set to GONE by both the success and the failure rendering, though it is still wired to
     * onClick.
     */
    public RelativeLayout messageUsLayout;
    public RelativeLayout talkToUsLayout;
    public TextView needHelpView;
    /**
     * showError sets it to false and onLoadingChanged to the observed value; onClick reads it to
     * pick between the accounts screen and the error routes, so it reflects the most recent
     * rendering.
     */
    public boolean isSuccess = false;
    public TextView errorTitleView;
    public TextView errorBodyView;
    /**
     * Empty until onCreateView copies the selected package's change type in; the renderers compare
     * it with "UPGRADE", so the empty default falls into the future-dated copy.
     */
    public String packageType="";

    /**
     * A true value is treated as a cancel: it logs a tap on the configured cancel title and pops
     * the back stack up to and including change_plan_dest. A false value does nothing.
     */
    @Override
    public void onRefreshStateChanged(boolean isLoading) {
        if (isLoading) {
            AnalyticsTracker.getInstance().trackCtaTap(configModel.getConfigString("button_title_common_cancel"),"Cancel ");
            NavController navController = NavHostFragment.findNavController(this);
            navController.popBackStack(R.id.change_plan_dest, true);
        }
    }

    /**
     * Routes taps on the bound views; each branch records an analytics event before any
     * navigation.
     */
    @Override
    public void onClick(View view) {
        NavController navController = NavHostFragment.findNavController(this);
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        if(view.equals(navigateButton) || view.equals(tryAgainButton)) {
            // After onLoadingChanged(true), both buttons lead to the account screen; after any
            // failure rendering, the error code decides.
            if (isSuccess) {
                analyticsTracker.trackCtaTap(navigateButton.getText().toString(),"ChangePlanConfirmPlanBackToAccounts");
                navController.navigate(R.id.action_changePlanSuccessErrorFragment_to_accountFragment, new Bundle());
            } else {
                // errorCode must hold a value here. Code "106" returns to the account screen as a
                // success does, and any other code returns to plan selection; the renderers use
                // the same test to set navigateButton's label, so the label matches the
                // destination.
                String errorCode = ((ChangePlanViewModel) viewModel).errorCode.getValue();
                if(errorCode.equalsIgnoreCase("106")){
                    analyticsTracker.trackCtaTap(navigateButton.getText().toString(),"ChangePlanConfirmPlanBackToAccounts");
                    navController.navigate(R.id.action_changePlanSuccessErrorFragment_to_accountFragment, new Bundle());
                }
                else{
                    analyticsTracker.trackCtaTap(tryAgainButton.getText().toString(),"ChangePlanConfirmPlanBackToPlans");
                    navController.navigate(R.id.action_changePlanSuccessErrorFragment_to_change_plan_dest, new Bundle());
                }
            }

        }else if (view.equals(messageUsLayout)) {
            analyticsTracker.trackCardTap(messageTitleView.getText().toString() + " " + messageBodyView.getText().toString(), 0);
            // Besides tracking the tap, this hides every descendant of the root view from
            // accessibility services.
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else if(view.equals(talkToUsLayout)){
            // Navigates only when CommonUtils.isCurrentDestination reports this fragment as the
            // controller's current destination, so the action id is used only from the destination
            // it belongs to.
            if (CommonUtils.isCurrentDestination(navController, R.id.changePlanSuccessErrorFragment)) {
                analyticsTracker.trackCardTap(phoneTitleView.getText().toString() + " " + phoneBodyView.getText().toString(), 0);
                // navigation arguments for the talk-to-us destination
                HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("hide_navigation_panel", Boolean.TRUE);
                Bundle bundle = new Bundle();
                // The key was put into the map just above, so the bundle receives
                // hide_navigation_panel=true taken from the map.
                if (arguments.containsKey("hide_navigation_panel")) {
                    bundle.putBoolean("hide_navigation_panel", (Boolean) arguments.get("hide_navigation_panel"));
                } else {
                    bundle.putBoolean("hide_navigation_panel", false);
                }
                navController.navigate(R.id.action_changePlanSuccessErrorFragment_to_talk_to_us_dest, bundle);
            }
        }else if(view.equals(talkToUsErrorLayout)){
            // Same flow as the talk-to-us card above, but it tracks the error page card's text;
            // this branch can match only after a failure rendering has bound talkToUsErrorLayout.
            if (CommonUtils.isCurrentDestination(navController, R.id.changePlanSuccessErrorFragment)) {
                analyticsTracker.trackCardTap(errorTitleView.getText().toString() + " " + errorBodyView.getText().toString(), 0);
                HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("hide_navigation_panel", Boolean.TRUE);
                Bundle bundle = new Bundle();
                if (arguments.containsKey("hide_navigation_panel")) {
                    bundle.putBoolean("hide_navigation_panel", (Boolean) arguments.get("hide_navigation_panel"));
                } else {
                    bundle.putBoolean("hide_navigation_panel", false);
                }
                navController.navigate(R.id.action_changePlanSuccessErrorFragment_to_talk_to_us_dest, bundle);
            }
        }
    }

    /**
     * Builds the page, sends the new-plan request when the account is signed in, and subscribes to
     * isLoading so that the result redraws the page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_plan_success_error, container, false);

        screenName = "ChangePlanConfirmPlan";

        if (getActivity() != null) {
            // Providers keyed on the activity return the instances shared with any other fragment
            // that asks the same activity, so the selected package and the customer loaded
            // elsewhere are visible here.
            viewModel = new ViewModelProvider(getActivity()).get(ChangePlanViewModel.class);
            accountViewModel = new ViewModelProvider(getActivity()).get(AccountViewModel.class);
            changePlanConfirmViewModel = new ViewModelProvider(getActivity()).get(ChangePlanConfirmViewModel.class);
        }

        // The host activity must be a NavigationActivity, because it is cast to one.
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).showRootView();
        }
        bindDeauthenticatedViews();
        showErrorForScreen("NEW_PLAN");

        // configModel is assigned after the base-class calls above and before any text lookup
        // below and in the renderers.
        configModel = ConfigManager.getInstance().getConfig();

        header1View = rootView.findViewById(R.id.tv_header1);
        body1View = rootView.findViewById(R.id.tv_body1);
        header2View = rootView.findViewById(R.id.tv_header2);
        body2View = rootView.findViewById(R.id.tv_body2);
        errorLayout = rootView.findViewById(R.id.error_layout);
        navigateButton = rootView.findViewById(R.id.btn_navigate);
        // The try-again button sits inside errorLayout, so it is looked up there rather than on
        // the root view.
        tryAgainButton = errorLayout.findViewById(R.id.try_again_button);
        navigateButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);

        messageUsLayout = rootView.findViewById(R.id.message_us_layout);
        messageUsLayout.setOnClickListener(this);

        talkToUsLayout = rootView.findViewById(R.id.talk_to_us_layout);
        talkToUsLayout.setOnClickListener(this);

        needHelpView = rootView.findViewById(R.id.tv_need_help);

        externalButtonsContainer = rootView.findViewById(R.id.container_external_buttons);

        // selectedPackage must already hold a value; its description goes into the request body
        // and its change type becomes packageType for the request and the renderers.
        AvailablePackage selectedPackage = changePlanConfirmViewModel.selectedPackage.getValue();
        String packageDescription = selectedPackage.getDescription();
        packageType=selectedPackage.getPackageChangeType();
        Log.logInfo(TAG, "PACKAGE CHANGE TYPE = " + packageType);

        ChangePlanViewModel changePlanViewModel = (ChangePlanViewModel) this.viewModel;
        // accountViewModel.customer must already hold a value; its msisdn2 is sent as the msisdn
        // header.
        String msisdn = accountViewModel.customer.getValue().getMsisdn2();
        String changeType = packageType;
        Log.logInfo("e", "ESCATEST PackageChangeType **************" + changeType);
        // The change type is passed to the view model before any request, so it is already set
        // when the callback handles the result.
        changePlanViewModel.setPackageChangeType(changeType);
        // A signed-out account gets the DEAUTHENTICATED state and sends no request, so no result
        // reaches isLoading from this method.
        if (!AccountManager.selectedAccount.isAuthenticated()) {
            changePlanViewModel.state.setValue(AccountState.DEAUTHENTICATED);
        } else {
            // LOADING is set before the request is queued, so the state already shows loading
            // while the call is in flight.
            changePlanViewModel.state.setValue(AccountState.LOADING);
            // The account key fills the {{id}} slot of the packages path, selects the access token
            // and is logged. Because the build-type test below does not match, the URL is the base
            // address followed by the path with the key in place of {{id}}.
            String accountKey = AccountManager.selectedAccount.getAccountKey();
            // the stub build type calls the URL template unchanged
            String url = "release".equalsIgnoreCase("debugStubby")
                    ? "https://api.operator.example/mobile/v1/customers/{{id}}/packages"
                    : "https://api.operator.example"
                    + "/mobile/v1/customers/{{id}}/packages".replace("{{id}}", accountKey);
            // The view model's callback owns success and error handling for this request; its tag
            // also forms part of the request tag.
            AccountUpdateCallback requestCallback = changePlanViewModel.requestCallback;
            Endpoint endpoint = Endpoint.SET_NEW_PLAN;
            // The body carries only the package description and its change type, for example
            // description from the chosen package and packageChangeType "UPGRADE".
            HashMap<String, String> body = new HashMap<>();
            body.put("description", packageDescription);
            body.put("packageChangeType", changeType);
            Log.logInfo("RequestPayloadBody", "ESCATEST body ====== " + body);
            // The request tag joins the callback's tag and the endpoint's string form with an
            // underscore.
            String requestTag = requestCallback.tag + "_" + endpoint;
            Log.logInfo("RequestHeader", "ESCATEST accountNumber == " + accountKey);
            // The bearer token is looked up per account key, so it belongs to the account selected
            // in AccountManager.
            String accessToken = AccountManager.getAccessKey2(accountKey);
            HashMap<String, String> headers = new HashMap<>();
            // Each request gets a new tracking value: a random UUID, a hyphen, then the current
            // time in epoch milliseconds.
            headers.put("APIGW-Tracking-Header", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
            headers.put("Authorization", "Bearer " + accessToken);
            headers.put("msisdn", msisdn);
            // The request carries no account, so failures are passed on with none (""): a refused
            // change leaves the account's screen state alone and this screen shows its own copy.
            VolleyRequestHandler.getInstance()
                    .createOAuthRequest(2, url, headers, body, requestCallback::onError,
                            (error, call, failedEndpoint, data) -> requestCallback.onFailure(error, call, failedEndpoint, ""),
                            (error, failedEndpoint, data) -> requestCallback.handleError(error, failedEndpoint, ""),
                            null, requestTag, endpoint, String.class);
        }

        // The LiveData lives in the activity and outlives this view, and this::onLoadingChanged
        // creates a new observer object each time. Removing the fragment's earlier observers first
        // keeps one callback per result when the view is recreated.
        if(((ChangePlanViewModel)viewModel).isLoading.hasObservers()){
            ((ChangePlanViewModel)viewModel).isLoading.removeObservers(this);
        }
        ((ChangePlanViewModel)viewModel).isLoading.observe(this, this::onLoadingChanged);

        observeUiState();

        return rootView;
    }

    /**
     * On every resume the activity's bottom navigation is shown and the header title is set from
     * config; getActivity() must be a non-null NavigationActivity here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
        ((NavigationActivity) getActivity()).hideSecondaryText();
        ((NavigationActivity) getActivity()).updateContentDescriptions();
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_change_plan"));
    }

    /**
     * Draws the failure page and then passes control to the base class's showError.
     */
    @Override
    public void showError() {
        // Clearing isSuccess first makes every isSuccess test below take its failure branch, and a
        // later button tap then routes by error code.
        isSuccess=false;
        showContentAndStopRefresh();

        if (isSuccess) {
            body1View.setVisibility(View.VISIBLE);
            if (packageType.equals("UPGRADE")) {
                header1View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_header1"));
                body1View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_body1"));
                header2View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_header2"));
                body2View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_body2"));
                header2View.setVisibility(View.VISIBLE);
                body2View.setVisibility(View.VISIBLE);
            } else {
                header1View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_future_header1"));
                body1View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_future_body1"));
                header2View.setVisibility(View.GONE);
                body2View.setVisibility(View.GONE);
            }
            navigateButton.setText(configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_account"));
        } else {
            // The error page text comes from the view model's errorHeader and errorBody, and only
            // the first header and body pair stays visible.
            header1View.setText(((ChangePlanViewModel) viewModel).errorHeader.getValue());
            body1View.setText(((ChangePlanViewModel) viewModel).errorBody.getValue());
            header2View.setVisibility(View.GONE);
            body2View.setVisibility(View.GONE);
            // Code "106" labels the button back-to-account and any other code back-to-plans,
            // matching where onClick sends the tap.
            if (viewModel != null && ((ChangePlanViewModel) viewModel).errorCode.getValue().equalsIgnoreCase("106")) {
                navigateButton.setText(configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_account"));
            }else{
                navigateButton.setText(configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_plans"));
            }
            // The error card inside errorLayout is looked up, given config text, an icon and this
            // click listener each time a failure is drawn; onClick depends on this binding.
            RelativeLayout talkToUsLayoutErrorStub = errorLayout.findViewById(R.id.talk_to_us_layout_error_screen);
            TextView errorSubheader = errorLayout.findViewById(R.id.tv_error_subheader);
            talkToUsErrorLayout= talkToUsLayoutErrorStub;
            talkToUsErrorLayout.setOnClickListener(this);
            errorTitleView = talkToUsErrorLayout.findViewById(R.id.tv_title);
            errorTitleView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_header"));
            errorBodyView = talkToUsErrorLayout.findViewById(R.id.tv_body);
            errorBodyView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_body"));
            ImageView icon = talkToUsErrorLayout.findViewById(R.id.icon);
            icon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));
            // The error subheader is hidden, and the try-again button always offers the way back
            // to plans.
            errorSubheader.setVisibility(View.GONE);
            tryAgainButton.setText(configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_plans"));
        }

        // The result image is looked up again on each render; the success or error icon follows
        // isSuccess.
        resultImage = rootView.findViewById(R.id.img_result);
        if (isSuccess) {
            resultImage.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_icon_functional_success));
        } else {
            resultImage.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_icon_functional_error));
        }

        // A failure shows the external buttons, the need-help text and the phone card. The message
        // card is GONE in both states.
        if (isSuccess) {
            externalButtonsContainer.setVisibility(View.GONE);
            needHelpView.setVisibility(View.GONE);
            messageUsLayout.setVisibility(View.GONE);
            talkToUsLayout.setVisibility(View.GONE);
        } else {
            externalButtonsContainer.setVisibility(View.VISIBLE);
            needHelpView.setVisibility(View.VISIBLE);
            messageUsLayout.setVisibility(View.GONE);
            talkToUsLayout.setVisibility(View.VISIBLE);
        }

        // The contact card texts are set whatever the outcome, so the fields onClick reads for
        // tracking are bound after any rendering.
        messageTitleView = messageUsLayout.findViewById(R.id.tv_title);
        messageTitleView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_message_header"));
        messageBodyView = messageUsLayout.findViewById(R.id.tv_body);
        messageBodyView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_message_body"));
        phoneTitleView = talkToUsLayout.findViewById(R.id.tv_title);
        phoneTitleView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_header"));
        phoneBodyView = talkToUsLayout.findViewById(R.id.tv_body);
        phoneBodyView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_body"));
        ImageView icon = talkToUsLayout.findViewById(R.id.icon);
        icon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));
        // The base class's error handling runs after this page has been fully drawn.
        super.showError();
    }

    /**
     * Observer for isLoading. The emitted value is stored as isSuccess: true draws the success
     * page, and false draws the same failure page as showError, without calling the base class's
     * error handling.
     */
    public final void onLoadingChanged(boolean isError) {
        isSuccess=isError;

        showContentAndStopRefresh();

        if (isSuccess) {
            body1View.setVisibility(View.VISIBLE);
            // An "UPGRADE" shows both header and body pairs with the changed-today copy; any other
            // type, for example a downgrade or the empty default, shows one pair with the
            // future-dated copy.
            if (packageType.equals("UPGRADE")) {
                header1View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_header1"));
                body1View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_body1"));
                header2View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_header2"));
                body2View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_body2"));
                header2View.setVisibility(View.VISIBLE);
                body2View.setVisibility(View.VISIBLE);
            } else {
                header1View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_future_header1"));
                body1View.setText(configModel.getConfigString("change_plan_confirm_plan_contract_changed_future_body1"));
                header2View.setVisibility(View.GONE);
                body2View.setVisibility(View.GONE);
            }
            // On success the button returns to the account, which matches onClick's success route.
            navigateButton.setText(configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_account"));
        } else {
            // In a failure the text again comes from the view model, so errorHeader, errorBody and
            // errorCode must be set before false is emitted.
            header1View.setText(((ChangePlanViewModel) viewModel).errorHeader.getValue());
            body1View.setText(((ChangePlanViewModel) viewModel).errorBody.getValue());
            header2View.setVisibility(View.GONE);
            body2View.setVisibility(View.GONE);
            if (viewModel != null && ((ChangePlanViewModel) viewModel).errorCode.getValue().equalsIgnoreCase("106")) {
                navigateButton.setText(configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_account"));
            }else{
                navigateButton.setText(configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_plans"));
            }
            // The error card is rebound on each failure, so its listener and the tracked title and
            // body fields are ready before a tap.
            RelativeLayout talkToUsLayoutErrorStub = errorLayout.findViewById(R.id.talk_to_us_layout_error_screen);
            TextView errorSubheader = errorLayout.findViewById(R.id.tv_error_subheader);
            talkToUsErrorLayout= talkToUsLayoutErrorStub;
            talkToUsErrorLayout.setOnClickListener(this);
            errorTitleView = talkToUsErrorLayout.findViewById(R.id.tv_title);
            errorTitleView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_header"));
            errorBodyView = talkToUsErrorLayout.findViewById(R.id.tv_body);
            errorBodyView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_body"));
            ImageView icon = talkToUsErrorLayout.findViewById(R.id.icon);
            icon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));
            errorSubheader.setVisibility(View.GONE);
            tryAgainButton.setText(configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_plans"));
        }

        // The icon follows the flag that was just stored: a success mark for true, an error mark
        // for false.
        resultImage = rootView.findViewById(R.id.img_result);
        if (isSuccess) {
            resultImage.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_icon_functional_success));
        } else {
            resultImage.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_icon_functional_error));
        }

        // Only a failure shows the help area; the message card is GONE either way.
        if (isSuccess) {
            externalButtonsContainer.setVisibility(View.GONE);
            needHelpView.setVisibility(View.GONE);
            messageUsLayout.setVisibility(View.GONE);
            talkToUsLayout.setVisibility(View.GONE);
        } else {
            externalButtonsContainer.setVisibility(View.VISIBLE);
            needHelpView.setVisibility(View.VISIBLE);
            messageUsLayout.setVisibility(View.GONE);
            talkToUsLayout.setVisibility(View.VISIBLE);
        }

        // The contact card texts are set on every emission whatever the outcome, so the tracked
        // strings in onClick are never unbound after a result.
        messageTitleView = messageUsLayout.findViewById(R.id.tv_title);
        messageTitleView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_message_header"));
        messageBodyView = messageUsLayout.findViewById(R.id.tv_body);
        messageBodyView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_message_body"));
        phoneTitleView = talkToUsLayout.findViewById(R.id.tv_title);
        phoneTitleView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_header"));
        phoneBodyView = talkToUsLayout.findViewById(R.id.tv_body);
        phoneBodyView.setText(configModel.getConfigString("change_plan_plan_picker_contact_option_phone_body"));
        ImageView icon = talkToUsLayout.findViewById(R.id.icon);
        icon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));
    }
}
