/*
 * Lets the user choose a new spending cap, either one of three preset amounts or a typed amount,
 * and submit it for the account's number. onCreateView reads the current cap from the navigation
 * arguments and loads the min, max and preset amounts from Firebase Remote Config. It seeds the
 * ChangeSmartCapViewModel's smartCap LiveData and wires taps, focus, the keyboard Done action and
 * a text watcher to that view model. The view model's smartCap, success and currentValue LiveData
 * then drive bindSmartCapState, showSuccessOrError and the amount field. Submission and the
 * plan-flow navigation both read selectedSmartCap, which bindSmartCapState sets from the last
 * bound presentation.
 */
package net.belbefen.plusnetmobile.ui.account.fragments.smartcap;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.analytics.AnalyticsTracker;
import app.ui.base.BaseFragment;
import app.input.InputKind;
import app.account.smartcap.binding.ChangeSmartCapFragmentArgs;
import app.account.smartcap.binding.ChangeSmartCapTextWatcher;
import app.account.viewmodel.AccountViewModel;
import app.account.viewmodel.ChangeSmartCapViewModel;
import app.cydevio.ui.CommonUtils;
import app.dashboard.AccountSummary;
import app.dashboard.SmartCapPresentation;
import app.dialog.LinkUtils;
import app.dialog.Log;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

/**
 * Fragment that acts as its own click listener for the confirm, navigate and try-again buttons;
 * onClick tells them apart by comparing the tapped view.
 */
public class ChangeSmartCapFragment extends BaseFragment implements View.OnClickListener  {

    private static final String TAG = "ChangeSmartCapFragment";
    public AccountViewModel sharedViewModel;
    /**
     * Current cap parsed from the navigation argument; it decides which maximum and input length
     * apply.
     */
    public Double smartCapAmount = 0.0;
    /**
     * Whole-pound amount of the current choice, sent on submit and passed on as current_smart_cap
     * in the plan flow.
     */
    public int selectedSmartCap = 0;
    /**
     * These preset amounts and the limits below hold these starting numbers only until
     * onCreateView replaces them with remote config values.
     */
    public int defaultValueOne = 5;
    public int defaultValueTwo = 10;
    public int defaultValueThree = 30;
    public int minValue = 0;
    public int maxValue = 0;
    public EditText amountInput;
    public View arrowOne;
    public View arrowTwo;
    public View arrowThree;
    public View arrowOneBottom;
    public View arrowTwoBottom;
    public View arrowThreeBottom;
    public View inputOne;
    public View inputTwo;
    public View inputThree;
    public Button tryAgainButton;
    public ProgressBar progressBar2;
    public Button changeSmartCapButton;
    public Button navigateButton;
    public View infoBanner;
    public ImageView infoIcon;
    public TextView infoHeader;
    public TextView infoBody;
    public TextView spaceView;
    /**
     * Taken from the showAnimation argument; it selects the navigate button's label, its
     * destination and which activity chrome onResume shows.
     */
    public Boolean fromPlanFlow = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_change_smart_cap, container, false);
        this.screenName = "SmartCap";
        // Double.parseDouble throws on a non-numeric argument, so the argument must be a plain
        // number string such as "15.0".
        smartCapAmount = Double.parseDouble(ChangeSmartCapFragmentArgs.fromBundle(getArguments()).getCurrentSmartCapValue());
        fromPlanFlow = ChangeSmartCapFragmentArgs.fromBundle(getArguments()).getShowAnimation();

        Log.logInfo(TAG, "Smart cap amount: " + smartCapAmount);
        ((NavigationActivity) getActivity()).showBackButton();
        bindDeauthenticatedViews();

        tryAgainButton = rootView.findViewById(R.id.try_again_button);
        tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));
        tryAgainButton.setOnClickListener(this);
        progressBar2 = rootView.findViewById(R.id.progress_bar);
        changeSmartCapButton = rootView.findViewById(R.id.btn_change_smart_cap);
        navigateButton = rootView.findViewById(R.id.btn_navigate);

        inputOne = rootView.findViewById(R.id.input_one);
        inputTwo = rootView.findViewById(R.id.input_two);
        inputThree = rootView.findViewById(R.id.input_three);

        amountInput = rootView.findViewById(R.id.edit_smart_cap_amount);
        showErrorForScreen("CHANGE_SMART_CAP");

        TextView inputOneAmount = inputOne.findViewById(R.id.tv_smart_cap_selection_amount);
        TextView inputTwoAmount = inputTwo.findViewById(R.id.tv_smart_cap_selection_amount);
        TextView inputThreeAmount = inputThree.findViewById(R.id.tv_smart_cap_selection_amount);

        arrowOne = rootView.findViewById(R.id.arrow_one);
        arrowTwo = rootView.findViewById(R.id.arrow_two);
        arrowThree = rootView.findViewById(R.id.arrow_three);

        arrowOneBottom = rootView.findViewById(R.id.arrow_one_botton);
        arrowTwoBottom = rootView.findViewById(R.id.arrow_two_botton);
        arrowThreeBottom =rootView.findViewById(R.id.arrow_three_botton);

        infoBanner = rootView.findViewById(R.id.info_banner);
        infoIcon = infoBanner.findViewById(R.id.info_icon);
        infoHeader = infoBanner.findViewById(R.id.tv_info_header);
        infoBody = infoBanner.findViewById(R.id.tv_info_body);
        spaceView = rootView.findViewById(R.id.space);


        // Example: with a bau maximum of 50, a current cap of 75 takes the legacy maximum and
        // allows three typed digits, while a cap of 40 takes the bau maximum and allows two. The
        // length filter limits the digit count, not the value.
        if(smartCapAmount > FirebaseRemoteConfig.getInstance().getLong("int_smart_cap_max_value_gbp_bau")){
            maxValue = (int) FirebaseRemoteConfig.getInstance().getLong("int_smart_cap_max_value_gbp_legacy");
            amountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
        } else {
            maxValue =  (int) FirebaseRemoteConfig.getInstance().getLong("int_smart_cap_max_value_gbp_bau");
            amountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        }

        minValue = (int) FirebaseRemoteConfig.getInstance().getLong("int_smart_cap_min_value_gbp");
        defaultValueOne = (int) FirebaseRemoteConfig.getInstance().getLong("int_smart_cap_default_value_gbp_01");
        defaultValueTwo = (int) FirebaseRemoteConfig.getInstance().getLong("int_smart_cap_default_value_gbp_02");
        defaultValueThree =  (int) FirebaseRemoteConfig.getInstance().getLong("int_smart_cap_default_value_gbp_03");


        inputOneAmount.setText(CommonUtils.formatPoundAmount(defaultValueOne));
        inputTwoAmount.setText(CommonUtils.formatPoundAmount(defaultValueTwo));
        inputThreeAmount.setText(CommonUtils.formatPoundAmount(defaultValueThree));

        // The fragment-scoped view model holds this screen's choice, while the activity-scoped
        // AccountViewModel supplies the customer summary that submit needs.
        viewModel = new ViewModelProvider(this).get(ChangeSmartCapViewModel.class);
        sharedViewModel = new ViewModelProvider(getActivity()).get(AccountViewModel.class);
        amountInput.setOnClickListener(v -> ((ChangeSmartCapViewModel) viewModel).selectSmartCapOption(InputKind.INPUT_EDIT_TEXT));

        // Each card tap logs the formatted amount with its position (0, 1 or 2) before selecting
        // that option.
        inputOne.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().trackCardTap(CommonUtils.formatPoundAmount(defaultValueOne),0 );
                    ((ChangeSmartCapViewModel) viewModel).selectSmartCapOption(InputKind.INPUT_ONE);
                }
        );

        inputTwo.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().trackCardTap(CommonUtils.formatPoundAmount(defaultValueTwo), 1);
                    ((ChangeSmartCapViewModel) viewModel).selectSmartCapOption(InputKind.INPUT_TWO);
                }
        );

        inputThree.setOnClickListener(v -> {
                    AnalyticsTracker.getInstance().trackCardTap(CommonUtils.formatPoundAmount(defaultValueThree), 2);
                    ((ChangeSmartCapViewModel) viewModel).selectSmartCapOption(InputKind.INPUT_THREE);
                }
        );

        progressBar2.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.mediumGrey), PorterDuff.Mode.MULTIPLY);

        changeSmartCapButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        ((ChangeSmartCapViewModel) viewModel).smartCap.setValue(new SmartCapPresentation(smartCapAmount, defaultValueThree, defaultValueOne, defaultValueTwo, minValue, maxValue));
        // The view model outlives the view, so a previously chosen option is applied again to the
        // fresh presentation.
        if(((ChangeSmartCapViewModel) viewModel).selectedOption.getValue() != null) {
            ((ChangeSmartCapViewModel) viewModel).selectSmartCapOption(((ChangeSmartCapViewModel) viewModel).selectedOption.getValue());
        }



        // smartCap was set just above, so the field is prefilled with the presentation's
        // valueText.
        if(((ChangeSmartCapViewModel) viewModel).smartCap.getValue() != null) {
            amountInput.setText(((ChangeSmartCapViewModel) viewModel).smartCap.getValue().valueText);
        }

        // Gaining focus selects the typed-amount option and re-applies the current text so the
        // presentation reflects what is already typed.
        amountInput.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                ((ChangeSmartCapViewModel) viewModel).selectSmartCapOption(InputKind.INPUT_EDIT_TEXT);
                ((ChangeSmartCapViewModel) viewModel).applyInputValue(amountInput.getText().toString().trim());
            }
        });

        amountInput.setOnEditorActionListener(this::onEditorAction);

        // The watcher gets the fragment itself, so it can reach the view model and fields on each
        // text change.
        amountInput.addTextChangedListener(new ChangeSmartCapTextWatcher(this));


        TextView changeHeaderText =  rootView.findViewById(R.id.tv_change_smart_cap_header);
        TextView changeBodyText =  rootView.findViewById(R.id.tv_change_smart_cap_body);

        changeHeaderText.setText(configModel.getConfigString("change_smart_cap_section_header_intro"));
        // Replaces the min_amount and max_amount config tokens in the intro body with whole
        // numbers, e.g. a min of 5 and a max of 50 give "5" and "50".
        changeBodyText.setText(configModel.getConfigString("change_smart_cap_section_header_intro_body").replace(configModel.getConfigToken("min_amount"), String.valueOf(Math.round(minValue))).replace(configModel.getConfigToken("max_amount"), String.valueOf(Math.round((maxValue)))));

        changeSmartCapButton.setText(configModel.getConfigString("button_title_change_smart_cap"));
        if(fromPlanFlow){
            navigateButton.setText(configModel.getConfigString("button_title_change_plan_continue_to_change_plan"));
        }
        else {
            navigateButton.setText(configModel.getConfigString("button_title_change_smart_cap_back_to_smart_cap_landing"));
        }

        TextView successHeader = rootView.findViewById(R.id.tv_header1);
        successHeader.setText(configModel.getConfigString("change_smart_cap_section_header_success"));

        TextView successBody = rootView.findViewById(R.id.tv_body1);
        successBody.setText(configModel.getConfigString("change_smart_cap_section_header_success_body"));


        observeUiState();

        // Observers are registered with the fragment as owner, so any left from an earlier
        // onCreateView are removed first to avoid duplicate callbacks. errorMessageText is cleared
        // but not observed again; showError reads its value directly.
        if(((ChangeSmartCapViewModel) viewModel).smartCap.hasObservers()){
            ((ChangeSmartCapViewModel) viewModel).smartCap.removeObservers(this);
        }

        if(((ChangeSmartCapViewModel) viewModel).errorMessageText.hasObservers()){
            ((ChangeSmartCapViewModel) viewModel).errorMessageText.removeObservers(this);
        }


        if(((ChangeSmartCapViewModel) viewModel).success.hasObservers()){
            ((ChangeSmartCapViewModel) viewModel).success.removeObservers(this);
        }

        if(((ChangeSmartCapViewModel) viewModel).currentValue.hasObservers()){
            ((ChangeSmartCapViewModel) viewModel).currentValue.removeObservers(this);
        }

        ((ChangeSmartCapViewModel) viewModel).smartCap.observe(this, this::bindSmartCapState);
        ((ChangeSmartCapViewModel) viewModel).success.observe(this, this::showSuccessOrError);
        ((ChangeSmartCapViewModel) viewModel).currentValue.observe(this, string -> {
            // setText also runs the text watcher, and moving the selection to the end keeps the
            // cursor after the view model's text for further typing.
            amountInput.setText(string);
            amountInput.setSelection(amountInput.getText().length());
        });

        return rootView;
    }

    @Override
    public void onResume() {
        // Both branches hide the top bar. The plan flow also hides back button, phone number and
        // bottom navigation and shows secondary text, while the other branch restores back button
        // and bottom navigation.
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_change_smart_cap"));
        if(fromPlanFlow){
            rootView.findViewById(R.id.top_bar_change_smart_cap).setVisibility(View.GONE);
            ((NavigationActivity) getActivity()).hideBackButton();
            ((NavigationActivity) getActivity()).hidePhoneNumber();
            ((NavigationActivity) getActivity()).showSecondaryText();
            ((NavigationActivity) getActivity()).hideBottomNavigation();
        }
        else{
            rootView.findViewById(R.id.top_bar_change_smart_cap).setVisibility(View.GONE);
            ((NavigationActivity) getActivity()).showBackButton();
            ((NavigationActivity) getActivity()).hideSecondaryText();
            getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
        }
        // Runs after the chrome changes above.
        super.onResume();
    }

    @Override
    public void showError() {
        super.showError();
        // Fills the error subheader with the view model's latest message. It may still be null
        // when submit fails before any request, and a null text shows as empty.
        View errorLayout = rootView.findViewById(R.id.error_layout);
        TextView tvErrorDesc = errorLayout.findViewById(R.id.tv_error_subheader);
        tvErrorDesc.setText(((ChangeSmartCapViewModel) viewModel).errorMessageText.getValue());
    }

    @Override
    public void onRefresh(boolean force) {

    }

    @Override
    public void onRefreshStateChanged(boolean loadState) {
        // A true load state is tracked as a cancel tap and closes the screen.
        if(loadState) {
            AnalyticsTracker.getInstance().trackCtaTap(configModel.getConfigString("button_title_common_cancel"), "Cancel ");
            NavHostFragment.findNavController(this).navigateUp();
        }
    }

    @Override
    public void refreshAfterMaintenance() {
        isAdded();
    }

    @Override
    public void onClick(View view) {

        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();


        if (view.equals(changeSmartCapButton)) {
            // Expects selectedOption to hold a value by the time the confirm button is tapped. A
            // typed amount is also logged with a pound sign, e.g. 25 becomes "£25".
            if(((ChangeSmartCapViewModel) viewModel).selectedOption.getValue().equals(InputKind.INPUT_EDIT_TEXT)) {
                AnalyticsTracker.getInstance().trackInputTap("£" + String.valueOf(selectedSmartCap));
            }
            analyticsTracker.trackCtaTap(changeSmartCapButton.getText().toString(),"ChangeSmartCapConfirm ");
            submitSmartCapChange();
        }

        else if(view.equals(navigateButton)) {
            analyticsTracker.trackCtaTap((navigateButton.getText().toString()), "ChangeSmartCapBackToSmartCapLanding");
            NavController navController = NavHostFragment.findNavController(this);
            // In the plan flow the chosen cap goes to the plan confirmation screen as a string
            // argument, e.g. 20 becomes "20". Otherwise the user returns to the previous screen.
            if (fromPlanFlow) {
                HashMap<String, String> hashMap = new HashMap<>();
                String currentSmartCap = String.valueOf(selectedSmartCap);
                if (currentSmartCap == null) {
                    throw new IllegalArgumentException("Argument \"current_smart_cap\" is marked as non-null but was passed a null value.");
                }
                hashMap.put("current_smart_cap", currentSmartCap);
                // Copies the map entry into the Bundle under the same current_smart_cap key that
                // the destination reads.
                Bundle _args = new Bundle();
                if (hashMap.containsKey("current_smart_cap")) {
                    String current_smart_cap = (String) hashMap.get("current_smart_cap");

                    _args.putString("current_smart_cap", current_smart_cap);
                }
                navController.navigate(R.id.action_changeSmartCapFragment2_to_changePlanConfirmPlanFragment, _args);
            } else {
                navController.navigateUp();
            }
        }

        else if(view.equals(tryAgainButton)) {
            // Retry resubmits the same selectedSmartCap as the failed attempt.
            analyticsTracker.trackCtaTap((tryAgainButton.getText().toString()),"ChangeSmartCapRetry ");
            submitSmartCapChange();
        }
    }

    /**
     * Only the Done action is consumed: it applies the trimmed text, hides the keyboard and
     * returns true. Other actions return false so default handling continues.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Log.logInfo(TAG, "Done button pressed");
            ((ChangeSmartCapViewModel) viewModel).applyInputValue(amountInput.getText().toString().trim());
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
            }
            handled = true;
        }

        return handled;
    }

    /**
     * Needs the shared customer summary with a non-null msisdn2. Without it the error view is
     * shown and no request is made. Otherwise the result comes back through the success LiveData
     * to showSuccessOrError.
     */
    public final void submitSmartCapChange(){
        AccountSummary accountSummary = sharedViewModel.customer.getValue();

        if ((accountSummary == null) || (accountSummary.getMsisdn2() == null)) {
            showError();
        }
        else {
            ((ChangeSmartCapViewModel) viewModel).setNewValue(accountSummary.getMsisdn2(), String.valueOf(selectedSmartCap));
        }
    }

    /**
     * Copies the presentation onto the views: selected states for the field and the three cards,
     * one visibility for each top and bottom arrow pair, and one shared by the banner and its
     * spacer.
     */
    public final void bindSmartCapState(SmartCapPresentation smartCapPresentation) {
        amountInput.setSelected(smartCapPresentation.defaultState);
        inputOne.setSelected(smartCapPresentation.okState);
        inputTwo.setSelected(smartCapPresentation.recommendedState);
        inputThree.setSelected(smartCapPresentation.excessState);
        arrowOne.setVisibility(smartCapPresentation.okVisibility);
        arrowTwo.setVisibility(smartCapPresentation.recommendedVisibility);
        arrowThree.setVisibility(smartCapPresentation.alertVisibility);

        arrowOneBottom.setVisibility(smartCapPresentation.okVisibility);
        arrowTwoBottom.setVisibility(smartCapPresentation.recommendedVisibility);
        arrowThreeBottom.setVisibility(smartCapPresentation.alertVisibility);

        infoBanner.setVisibility(smartCapPresentation.bannerVisibility);
        spaceView.setVisibility(smartCapPresentation.bannerVisibility);

        infoHeader.setText(smartCapPresentation.bannerHeader);


        // Both loops below search from the end of the previous match. Example: the body "A premium
        // B premium" with token "premium" matches at 2 and 12, end moves to 9 and then 19, and the
        // loop stops once end is no longer below length minus one.
        String bodyText = smartCapPresentation.bannerBody;
        SpannableString spannable = new SpannableString(bodyText);
        int fromIndex = 0;
        int toIndex = 0;
        int end = 0;
        String premiumServicesToken = configModel.getConfigToken("premium_services_literal");
        String otherServicesToken = configModel.getConfigToken("other_services_literal");

        // Make every occurrence of the premium services literal a bold link
        while(end < bodyText.length() - 1 ) {
            fromIndex = bodyText.indexOf(premiumServicesToken, end);
            if(fromIndex == -1) {
                break;
            }
            end = fromIndex + premiumServicesToken.length();
            // The link span's tag 1 makes its onClick open the premium_service URL.
            spannable.setSpan(new PremiumServiceLinkSpan(1), fromIndex,  end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), fromIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.body_text_colour)), fromIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same for the other services literal
        while(toIndex < bodyText.length() - 1 ) {
            // This loop reuses end as the match start and toIndex as the search position, and tags
            // its links with 2.
            end = bodyText.indexOf(otherServicesToken, toIndex);
            if(end == -1) {
                break;
            }
            toIndex = end + otherServicesToken.length();
            spannable.setSpan(new PremiumServiceLinkSpan(2), end, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), end, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.body_text_colour)), end, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        infoBody.setText(spannable);
        // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
        infoBody.setMovementMethod(LinkMovementMethod.getInstance());
        // Drawables are loaded only while the fragment is attached to an activity.
        if(getActivity() != null) {
            infoIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), smartCapPresentation.bannerIcon));
            infoBanner.setBackground(AppCompatResources.getDrawable(getActivity(), smartCapPresentation.bannerBackground));
            arrowThree.setBackground(AppCompatResources.getDrawable(getActivity(), smartCapPresentation.triangleBackground));
            arrowThreeBottom.setBackground(AppCompatResources.getDrawable(getActivity(), smartCapPresentation.alertColor));
        }

        // Confirm is enabled only when the presentation reports a changed value.
        changeSmartCapButton.setEnabled(smartCapPresentation.notifyChanged);
        // selectedSmartCap is updated only here, from the chosen amount. Submission, analytics and
        // the plan-flow argument all read the value from the last bound presentation.
        selectedSmartCap = smartCapPresentation.valueAmount;

    }

    /**
     * Success swaps the form for the success view, and failure fills in the error view.
     */
    public final void showSuccessOrError(boolean isSuccess) {
        if (isSuccess) {
            rootView.findViewById(R.id.view_success_error).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_change_smart_cap).setVisibility(View.GONE);
        }
        else {
            showError();
        }
    }

    /**
     * Inner class so it can use the fragment's configModel and activity. Tag 1 opens the
     * premium_service URL and tag 2 the other_service URL, each tracked before opening. Nothing
     * happens when the fragment is detached.
     */
    public class PremiumServiceLinkSpan extends ClickableSpan {

        public int service;

        public PremiumServiceLinkSpan(int service) {
            this.service = service;
        }

        @Override
        public void onClick(View widget) {
            switch(service) {
                case 1:
                    if (getActivity() != null) {
                        AnalyticsTracker.getInstance().trackLinkTap(configModel.getConfigURL("premium_service"));
                        LinkUtils.openUrl(getActivity(), configModel.getConfigURL("premium_service"));
                    }
                    break;
                case 2:
                    if (getActivity() != null) {
                        AnalyticsTracker.getInstance().trackLinkTap(configModel.getConfigURL("other_service"));
                        LinkUtils.openUrl(getActivity(), configModel.getConfigURL("other_service"));
                    }
                // Any other tag does nothing.
                default:
                    break;
            }
        }
    }
}
