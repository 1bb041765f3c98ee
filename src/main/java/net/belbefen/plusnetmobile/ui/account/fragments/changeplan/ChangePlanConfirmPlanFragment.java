/*
 * Shows the change-plan confirmation screen. It puts the customer's current plan beside the
 * package picked earlier in the flow, shows terms text with tappable links, and only enables the
 * confirm button while a terms checkbox is ticked. When a package is selected, onCreateView copies
 * it from the activity-scoped ChangePlanConfirmViewModel into the fragment-scoped
 * ChangePlanStatusViewModel. It reuses that model's generic fields: headerText holds data,
 * bodyText minutes, buttonText texts, footerText price, footerLinkText the contract code and
 * errorText the package type. Setting the model's selectedPackage fires populateNewPlanViews,
 * which reads those fields back; onCreateView also posts a notification request with the package
 * details and fills the current-plan card from AccountViewModel. Confirm navigates to the
 * success/error screen only when a selected package exists.
 */
package net.belbefen.plusnetmobile.ui.account.fragments.changeplan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.network.endpoint.Endpoint;
import app.network.request.VolleyRequestHandler;
import app.accounts.AccountManager;
import app.ui.base.BaseFragment;
import app.account.changeplan.binding.ChangePlanConfirmPlanFragmentArgs;
import app.account.changeplan.binding.ChangePlanVisibilityObserver;
import app.account.viewmodel.AccountViewModel;
import app.account.viewmodel.ChangePlanConfirmViewModel;
import app.account.viewmodel.ChangePlanStatusViewModel;
import app.cydevio.ui.CommonUtils;
import app.dashboard.AccountSummary;
import app.dashboard.UsagePresentation;
import app.home.HomeViewModel;
import app.dialog.LinkUtils;
import app.dialog.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

import org.json.JSONObject;

/**
 * Confirm plan fragment for Change Plan screen.
 */
public class ChangePlanConfirmPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Activity-scoped, so it holds the package chosen on the earlier change-plan screens; onClick
     * checks it before allowing navigation.
     */
    public ChangePlanConfirmViewModel selectedPackageViewModel;
    /**
     * Activity-scoped account model whose customer summary supplies every value in the
     * current-plan card.
     */
    public AccountViewModel currentPlanViewModel;
    public TextView termsHeaderText;
    public TextView termsText;
    public TextView pdfMailNotificationText;
    public TextView currentPlanHeaderText;
    public TextView newPlanHeaderText;
    public View currentPlanLayout;
    public View newPlanLayout;
    public CheckBox termsCheckBox;
    public Button confirmButton;
    /**
     * Filled from the navigation arguments in onCreateView and parsed with Double.parseDouble in
     * populateNewPlanViews, so it must hold a numeric string by the time the new-plan views are
     * populated.
     */
    public String selectedSmartCapValue = "";

    /**
     * Bolds every occurrence of match in text, scanning left to right from just past the previous
     * hit. For text "ab ab" and match "ab", index goes 0 to 2 (span 0-2), then 3 to 5 (span 3-5),
     * and 5 is not below 4, so the loop ends. With an empty match, as when no renewal date is
     * known, nothing is bolded.
     */
    public final SpannableString boldenMatches(String text, String match) {
        SpannableString str = new SpannableString(text);
        int index = 0;
        // An empty match would never advance the index
        while (!match.isEmpty() && index < text.length() - 1) {
            // The search resumes at index, which already points past the previous match, so hits
            // never overlap.
            index = text.indexOf(match, index);
            if (index != -1) {
                index += match.length();
                str.setSpan(new StyleSpan(Typeface.BOLD), index - match.length(), index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        return str;
    }

    /**
     * Runs as the observer of the status model's selectedPackage, after onCreateView has stored
     * the package's display values in that model. LiveData only delivers to this owner once it is
     * started, so termsText, configModel and selectedSmartCapValue, which are assigned later in
     * onCreateView, are ready by then. The argument itself is not read; every value comes from the
     * view models.
     */
    public final void populateNewPlanViews(AvailablePackage selectedPackage) {

        //Initialise the new plan layout here.
        //This needs to be set after on selected package has been set to the view model
        newPlanLayout = rootView.findViewById(R.id.new_plan_layout);
        // The shared plan card layout includes a chevron that has no meaning on this summary.
        newPlanLayout.findViewById(R.id.img_chevron).setVisibility(View.GONE); //Hide chevron

        //New Plan Package data section
        ChangePlanStatusViewModel viewModel = (ChangePlanStatusViewModel) this.viewModel;
        // headerText holds the formatted data allowance that onCreateView derived from the
        // package's megabytes.
        String packageData = viewModel.headerText.getValue();
        // getString and getResources need the fragment to be attached, so each section is skipped
        // if it is not.
        if (isAdded()) {
            //Display the account data field here
            View accountDataFieldLayout = newPlanLayout.findViewById(R.id.account_data_layout);
            accountDataFieldLayout.setVisibility(View.VISIBLE);
            TextView dataAmount = accountDataFieldLayout.findViewById(R.id.tv_allowance_amount_text);
            TextView dataLabelText = accountDataFieldLayout.findViewById(R.id.tv_allowance_type_label);
            if (packageData != null && !packageData.isEmpty()) {
                accountDataFieldLayout.setVisibility(View.VISIBLE);
                dataAmount.setText(packageData);
                dataLabelText.setText(getString(R.string.account_data));
                dataAmount.setTextColor(getResources().getColor(R.color.heading_text_with_colour));
                dataLabelText.setTextColor(getResources().getColor(R.color.heading_text_with_colour));
            } else {
                accountDataFieldLayout.setVisibility(View.GONE);
            }
        }

        //New Plan Package minutes section
        String packageMinutes = viewModel.bodyText.getValue();
        if (isAdded()) {
            //Display the account minutes field here
            View accountMinutesFieldLayout = newPlanLayout.findViewById(R.id.new_plan_layout).findViewById(R.id.account_minutes_layout);
            accountMinutesFieldLayout.setVisibility(View.VISIBLE);
            TextView minutesAmount = accountMinutesFieldLayout.findViewById(R.id.tv_allowance_amount_text);
            if (packageMinutes != null && !packageMinutes.isEmpty()) {
                accountMinutesFieldLayout.setVisibility(View.VISIBLE);
                // The number is coloured separately from the "minutes" word that follows it.
                minutesAmount.setText(CommonUtils.highlightText(packageMinutes + " " + getString(R.string.account_minutes), packageMinutes, getResources().getColor(R.color.body_text_colour)));
            } else {
                accountMinutesFieldLayout.setVisibility(View.GONE);
            }
        }

        //New Plan Package texts section
        String packageTexts = viewModel.buttonText.getValue();
        if (isAdded()) {
            //Display the account texts field here
            View accountTextsFieldLayout = newPlanLayout.findViewById(R.id.account_minutes_layout);
            TextView textsAmount = accountTextsFieldLayout.findViewById(R.id.tv_allowance_amount_text_2);
            textsAmount.setVisibility(View.VISIBLE);
            if (packageTexts != null && !packageTexts.isEmpty()) {
                accountTextsFieldLayout.setVisibility(View.VISIBLE);
                textsAmount.setText(CommonUtils.highlightText(packageTexts + " " + getString(R.string.account_text), packageTexts, getResources().getColor(R.color.body_text_colour)));
            } else {
                textsAmount.setVisibility(View.GONE);
            }
        }

        //New Plan Package cost section
        String footerText = viewModel.footerText.getValue();
        if (isAdded()) {
            //Display the account cost field here
            View accountDataFieldLayout = newPlanLayout.findViewById(R.id.account_text_layout);
            accountDataFieldLayout.setVisibility(View.VISIBLE);
            TextView costAmount = accountDataFieldLayout.findViewById(R.id.tv_allowance_amount_text);
            TextView costLabelText = accountDataFieldLayout.findViewById(R.id.tv_allowance_type_label);
            if (footerText != null && !footerText.isEmpty()) {
                accountDataFieldLayout.setVisibility(View.VISIBLE);
                costAmount.setText(footerText);
                costLabelText.setText(configModel.getConfigString("change_plan_plan_picker_cost_period_monthly"));
                costAmount.setTextColor(getResources().getColor(R.color.primaryPink));
                costLabelText.setTextColor(getResources().getColor(R.color.primaryPink));
            } else {
                accountDataFieldLayout.setVisibility(View.GONE);
            }
        }

        //New Plan lines section
        TextView newPlanLine1 = rootView.findViewById(R.id.tv_new_plan_line_1).findViewById(R.id.tv_label);
        TextView newPlanLine2 = rootView.findViewById(R.id.tv_new_plan_line_2).findViewById(R.id.tv_label);
        TextView newPlanLine3 = rootView.findViewById(R.id.tv_new_plan_line_3).findViewById(R.id.tv_label);

        //The package type is held in the error text field
        String simTypeData = viewModel.errorText.getValue();
        String simType = CommonUtils.wrapInParentheses(simTypeData);

        // footerLinkText holds the contract code written by onCreateView: "P12M" picks the annual
        // label, and any other package was stored as "P1M" and picks the monthly one.
        if (viewModel.footerLinkText.getValue().equalsIgnoreCase("P12M")) {
            newPlanLine1.setText(getString(R.string.plan_length_annually) + simType);

        } else if (viewModel.footerLinkText.getValue().equalsIgnoreCase("P1M")) {
            newPlanLine1.setText(getString(R.string.plan_length_monthly) + simType);
        }

        // Config text containing an amount token. The token is replaced by the smart cap value
        // formatted as pounds, and that same formatted amount is then bolded wherever it appears.
        String selectedLang = configModel.getConfigString("change_plan_confirm_plan_selected_smart_cap_value");
        //Remove token and append the smart cap value
        String smartCapValue = selectedLang.replace(configModel.getConfigToken("amount"), CommonUtils.formatCurrencyGbp(Double.parseDouble(selectedSmartCapValue)));
        newPlanLine2.setText(boldenMatches(smartCapValue, CommonUtils.formatCurrencyGbp(Double.parseDouble(selectedSmartCapValue))));
        String shortcode = configModel.getConfigToken("terms_and_conditions_alt_01");
        String cpiPlusShortCode = configModel.getConfigToken("terms_and_conditions_cpi_plus_guide");
        // The two terms strings are joined with a blank line. The config tokens for the terms and
        // the CPI-plus guide then become links to their config URLs.
        String strTermsAndConditions = configModel.getConfigString("change_plan_confirm_plan_terms") + "\n\n" + configModel.getConfigString("change_plan_confirm_plan_terms_ext");
        SpannableString spannableString = new SpannableString(strTermsAndConditions);
        //get the index of short code and link it in appropriate manner
        linkifyText(spannableString, shortcode, configModel.getConfigURL("terms_and_conditions_link"));
        linkifyText(spannableString, cpiPlusShortCode, configModel.getConfigURL("cpi_plus_guide_link"));

        termsText.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpans added by linkifyText to receive
        // taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Stays null when there is no activity, which later leaves the renewal date empty.
        UsagePresentation currentPlanUsageData = null;
        if (this.getActivity() != null) {
            HomeViewModel homeViewModel = new ViewModelProvider(this.getActivity()).get(HomeViewModel.class);
            // The activity-scoped home model's usageAlert is the source of the current plan's
            // renewal date.
            currentPlanUsageData = homeViewModel.usageAlert.getValue();
        }

        ChangePlanConfirmViewModel changePlanConfirmViewModel = new ViewModelProvider(this.getActivity()).get(ChangePlanConfirmViewModel.class);
        AvailablePackage packageSelected = changePlanConfirmViewModel.selectedPackage.getValue();

        // The package change type decides the third line: "UPGRADE" says the change applies today,
        // "CHANGE" gives the next renewal date, and any other type hides the line.
        if (packageSelected.getPackageChangeType().equalsIgnoreCase("UPGRADE")) {

            newPlanLine3.setVisibility(View.VISIBLE);
            // The config text is bolded where it contains the today-token string resource.
            newPlanLine3.setText(boldenMatches(configModel.getConfigString("change_plan_confirm_plan_contract_change_date_today"), getString(R.string.token_string_today)));

        } else if (packageSelected.getPackageChangeType().equalsIgnoreCase("CHANGE")) {

            newPlanLine3.setVisibility(View.VISIBLE);

            worker:
            {
                String nextRenewDate = "";
                // With no usage data or no renewal date, nextRenewDate stays empty. The date token
                // is then replaced by nothing and boldenMatches bolds nothing.
                if (currentPlanUsageData != null && currentPlanUsageData.getRenewalDate2() != null) {
                    String renewDate = currentPlanUsageData.getRenewalDate2();
                    nextRenewDate = CommonUtils.formatDateShortYear(renewDate);
                }

                String nextRenewDateParamValue = configModel.getConfigString("change_plan_confirm_plan_contract_change_date_future");
                //Remove token and append the value
                String nextRenewDateParamWithValue = nextRenewDateParamValue.replace(configModel.getConfigToken("date"), nextRenewDate);
                newPlanLine3.setText(boldenMatches(nextRenewDateParamWithValue, nextRenewDate));
            }
        } else {
            newPlanLine3.setVisibility(View.GONE);

        }

    }

    @Override
    public void onRefreshStateChanged(boolean refreshState) {
        // Only a true state acts. It logs a cancel tap and pops the back stack up to and including
        // the change-plan destination, leaving the whole change-plan flow.
        if (refreshState) {
            AnalyticsTracker.getInstance().trackCtaTap(configModel.getConfigString("button_title_common_cancel"),
                    "Cancel ");
            NavHostFragment.findNavController(this).popBackStack(R.id.change_plan_dest, true);
        }
    }

    @Override
    public void onClick(View v) {

        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        // Only the confirm button is handled; the checkbox has its own click listener.
        if (v.equals(confirmButton)) {
            //Check if a valid package is selected
            if (selectedPackageViewModel.selectedPackage.getValue() != null) {
                analytics.trackCtaTap(confirmButton.getText().toString(), "ChangePlanConfirmPlanConfirm");
                // An empty bundle is passed, so the next screen gets no arguments from here.
                NavHostFragment.findNavController(ChangePlanConfirmPlanFragment.this).navigate(R.id.action_changePlanConfirmPlanFragment_to_changePlanSuccessErrorFragment, new Bundle());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status model is scoped to this fragment, while the selected-package model is scoped
        // to the activity and shared with the earlier screens.
        this.viewModel = new ViewModelProvider(this).get(ChangePlanStatusViewModel.class);
        selectedPackageViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(ChangePlanConfirmViewModel.class);

        rootView = inflater.inflate(R.layout.fragment_change_plan_confirm_plan, container, false);
        screenName = "ChangePlanConfirmPlan";

        ChangePlanStatusViewModel viewModel = (ChangePlanStatusViewModel) this.viewModel;
        // The fragment-scoped model outlives a recreated view. Clearing this owner's observers
        // before observing again stops populateNewPlanViews from being registered twice.
        if (viewModel.selectedPackage.hasObservers()){
            viewModel.selectedPackage.removeObservers(this);
        }
        viewModel.selectedPackage.observe(this, this::populateNewPlanViews);

        if (viewModel.visibility.hasObservers())
            viewModel.visibility.removeObservers(this);
        // Visibility changes are handed to ChangePlanVisibilityObserver with this fragment.
        viewModel.visibility.observe(this, new ChangePlanVisibilityObserver(this));


        ((NavigationActivity) getActivity()).showBackButton();
        // Everything in this block depends on a package having been chosen. Without one, the
        // new-plan card is never populated and no notification request is sent.
        if (selectedPackageViewModel.selectedPackage.getValue() != null) {
            ChangePlanStatusViewModel vM = (ChangePlanStatusViewModel) this.viewModel;

            AvailablePackage selectedPackage = selectedPackageViewModel.selectedPackage.getValue();

            vM.footerText.setValue(CommonUtils.formatCurrencyGbp(selectedPackage.getPrice().getValue()));

            // The contract length is reduced to one of two codes: "P12M" stays as it is and
            // anything else becomes "P1M".
            if (selectedPackage.getContractLength().equalsIgnoreCase("P12M")) {
                vM.footerLinkText.setValue("P12M");
            } else {
                vM.footerLinkText.setValue("P1M");
            }


            // The package's megabyte figure is turned into bytes and then into a display size
            // string.
            String formattedData = CommonUtils.formatDataSize((long) CommonUtils.convertToBytes(selectedPackage.getDataInMb(), "mb"));

            //If minutes value is UNL then pass Unlimited
            String minutes = selectedPackage.getMinutes();
            // "UNL" in any letter case is shown as "Unlimited"; other values pass through
            // unchanged.
            if (minutes != null && minutes.equalsIgnoreCase("UNL")) {
                minutes = "Unlimited";
            }

            //If texts value is UNL then pass Unlimited
            String texts = selectedPackage.getText();
            if (texts != null && texts.equalsIgnoreCase("UNL")) {
                texts = "Unlimited";
            }
            // These setValue calls come before selectedPackage is set, so the observer they
            // trigger finds every display field in place.
            vM.headerText.setValue(formattedData);
            vM.bodyText.setValue(minutes);
            vM.buttonText.setValue(texts);

            //Reusing error text here
            vM.errorText.setValue(selectedPackage.getPackageType());

            // Update the selected package in the view model
            vM.selectedPackage.setValue(selectedPackage);


            //Send tokens for the PCI-CS API, Email Integration
            ChangePlanStatusViewModel vm = (ChangePlanStatusViewModel) viewModel;
            // The request repeats the same data, minutes and texts conversions as above, applied
            // to the same selected package.
            AvailablePackage selectedPack = selectedPackageViewModel.selectedPackage.getValue();
            String accountKey = AccountManager.selectedAccount.getAccountKey();
            String url = "https://api.provider.example" + "/provider/v1/customers/PCI-CS-notifications";
            String packData = CommonUtils.formatDataSize((long) CommonUtils.convertToBytes(selectedPack.getDataInMb(), "mb"));
            String packMinutes = selectedPack.getMinutes();
            if (packMinutes != null && packMinutes.equalsIgnoreCase("UNL")) {
                packMinutes = "Unlimited";
            }
            String packTexts = selectedPack.getText();
            if (packTexts != null && packTexts.equalsIgnoreCase("UNL")) {
                packTexts = "Unlimited";
            }
            AccountUpdateCallback callback = vm.ioManager;
            Endpoint endpoint = Endpoint.PCICS;
            // UTC time with a literal Z suffix, using a fixed locale so the digits and fields keep
            // one layout whatever the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = dateFormat.format(new Date());
            String packPrice = selectedPack.getPrice().getValue().toString();
            String contractLength = selectedPack.getContractLength();
            // "P12M" maps to "12", "P1M" to "1", and any other contract code to "0".
            String packLength = contractLength.equalsIgnoreCase("P12M") ? "12"
                    : contractLength.equalsIgnoreCase("P1M") ? "1" : "0";
            String description = selectedPack.getDescription();
            // The body carries the timestamp at its top level and the package details nested under
            // templateParams.
            HashMap<String, Object> body = new HashMap<>();
            HashMap<String, String> templateParams = new HashMap<>();
            body.put("date", date);
            templateParams.put("selectedPackagePrice", packPrice);
            templateParams.put("selectedPackageLength", packLength);
            templateParams.put("selectedPackageMinutes", packMinutes);
            templateParams.put("selectedPackageData", packData);
            templateParams.put("selectedPackageTexts", packTexts);
            templateParams.put("selectedPackageDescription", description);
            body.put("templateParams", templateParams);
            Log.logDebug("BODY ", "BODY ==========   " + new JSONObject(body));
            String requestTag = callback.tag + "_" + endpoint;
            // A bearer token is looked up for the selected account, and the same account key is
            // sent as the customerId header.
            String authToken = AccountManager.getAccessKey2(accountKey);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("APIGW-Tracking-Header", "-");
            headers.put("Authorization", "Bearer " + authToken);
            headers.put("Content-Type", "application/json");
            headers.put("customerId", accountKey);
            // The value 1 matches Volley's Request.Method.POST. The answer's status goes to
            // callback.onError, and failures reach the callback with the account they were for.
            VolleyRequestHandler.getInstance()
                    .<String>createOAuthRequest2(1, url, headers, body,
                            (errorTag, volleyError, failedEndpoint, statusCode) -> callback.onError(errorTag, volleyError,
                                    failedEndpoint, statusCode),
                            (error, call, failedEndpoint, data) -> callback.onFailure(error, call, failedEndpoint, accountKey),
                            (error, failedEndpoint, data) -> callback.handleError(error, failedEndpoint, accountKey),
                            null, requestTag, endpoint, String.class);

        }

        // The current-plan card below reads the customer summary held by this activity-scoped
        // model.
        currentPlanViewModel = new ViewModelProvider(getActivity()).get(AccountViewModel.class);
        // The current smart cap comes from the navigation arguments that opened this screen.
        selectedSmartCapValue = ChangePlanConfirmPlanFragmentArgs.fromBundle(getArguments()).getCurrentSmartCap();

        configModel = ConfigManager.getInstance().getConfig();

        termsCheckBox = rootView.findViewById(R.id.checkbox_terms);
        // Removing the button drawable leaves the checkbox without the default check graphic.
        termsCheckBox.setButtonDrawable(null);
        // A click listener rather than a change listener, so it runs only on user taps and sees
        // the already toggled state.
        termsCheckBox.setOnClickListener(this::onTermsCheckChanged);

        currentPlanHeaderText = rootView.findViewById(R.id.tv_header_your_current_plan);
        currentPlanHeaderText.setText(configModel.getConfigString("change_plan_confirm_plan_section_header_current_plan"));

        newPlanHeaderText = rootView.findViewById(R.id.tv_header_your_new_plan);
        newPlanHeaderText.setText(configModel.getConfigString("change_plan_confirm_plan_section_header_selected_plan"));


        termsHeaderText = rootView.findViewById(R.id.tv_header_terms_and_conditions);
        termsHeaderText.setText(configModel.getConfigString("change_plan_confirm_plan_section_header_terms_and_conditions"));

        termsText = rootView.findViewById(R.id.tv_terms_and_conditions);

        pdfMailNotificationText = rootView.findViewById(R.id.tv_pdf_mail_notification);
        pdfMailNotificationText.setText(configModel.getConfigString("change_plan_confirm_plan_pcics_mail_message"));
        //Confirm Button With Listeners
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        // The fragment is the listener; onClick tells the confirm button apart by reference.
        confirmButton.setOnClickListener(this);

        currentPlanLayout = rootView.findViewById(R.id.current_plan_layout);
        currentPlanLayout.findViewById(R.id.img_chevron).setVisibility(View.GONE); //Chevron image not needed here

        // The current-plan sections below call isEmpty on the summary's allowance and cost
        // strings.
        AccountSummary customer = currentPlanViewModel.customer.getValue();

        //Plan data section
        String planData = customer.dataAllowance;

        if (isAdded()) {
            //Display the account data field here
            View accountDataFieldLayout = currentPlanLayout.findViewById(R.id.account_data_layout);
            accountDataFieldLayout.setVisibility(View.VISIBLE);
            TextView dataAmount = accountDataFieldLayout.findViewById(R.id.tv_allowance_amount_text);
            TextView dataLabelText = accountDataFieldLayout.findViewById(R.id.tv_allowance_type_label);
            // An empty data allowance hides the whole data row.
            if (!planData.isEmpty()) {
                accountDataFieldLayout.setVisibility(View.VISIBLE);
                dataAmount.setText(planData);
                dataLabelText.setText(getString(R.string.account_data));
                dataAmount.setTextColor(getResources().getColor(R.color.heading_text_with_colour));
                dataLabelText.setTextColor(getResources().getColor(R.color.heading_text_with_colour));
            } else accountDataFieldLayout.setVisibility(View.GONE);
        }

        //Plan minutes section
        String planMinutes = customer.minutesAllowance;
        if (isAdded()) {
            //Display the account minutes field here
            View accountMinutesFieldLayout = currentPlanLayout.findViewById(R.id.account_minutes_layout);
            accountMinutesFieldLayout.setVisibility(View.VISIBLE);
            TextView minutesAmount = accountMinutesFieldLayout.findViewById(R.id.tv_allowance_amount_text);
            if (!planMinutes.isEmpty()) {
                accountMinutesFieldLayout.setVisibility(View.VISIBLE);
                minutesAmount.setText(CommonUtils.highlightText(planMinutes + " " + getString(R.string.account_minutes), planMinutes, getResources().getColor(R.color.body_text_colour)));
            } else accountMinutesFieldLayout.setVisibility(View.GONE);
        }

        //Plan texts section
        String planTexts = customer.textsAllowance;
        if (isAdded()) {
            //Display the account texts field here
            View accountTextsFieldLayout = currentPlanLayout.findViewById(R.id.account_minutes_layout);
            TextView textsAmount = accountTextsFieldLayout.findViewById(R.id.tv_allowance_amount_text_2);
            textsAmount.setVisibility(View.VISIBLE);
            if (!planTexts.isEmpty()) {
                accountTextsFieldLayout.setVisibility(View.VISIBLE);
                textsAmount.setText(CommonUtils.highlightText(planTexts + " " + getString(R.string.account_text), planTexts, getResources().getColor(R.color.body_text_colour)));
            } else textsAmount.setVisibility(View.GONE);
        }


        //Plan cost section
        String planPrice = customer.planCost;
        // The cost row uses the same monthly label and colours as the new-plan price, so both
        // cards line up.
        if (isAdded()) {
            //Display the account cost field here
            View accountTextFieldLayout = currentPlanLayout.findViewById(R.id.account_text_layout);
            accountTextFieldLayout.setVisibility(View.VISIBLE);
            TextView costAmount = accountTextFieldLayout.findViewById(R.id.tv_allowance_amount_text);
            TextView costLabelText = accountTextFieldLayout.findViewById(R.id.tv_allowance_type_label);
            if (!planPrice.isEmpty()) {
                accountTextFieldLayout.setVisibility(View.VISIBLE);
                costAmount.setText(planPrice);
                costLabelText.setText(configModel.getConfigString("change_plan_plan_picker_cost_period_monthly"));
                costAmount.setTextColor(getResources().getColor(R.color.primaryPink));
                costLabelText.setTextColor(getResources().getColor(R.color.primaryPink));
            } else accountTextFieldLayout.setVisibility(View.GONE);
        }

        TextView planLevelSimStatus = rootView.findViewById(R.id.tv_current_plan_lebel);
        // The current plan's length label is followed by its SIM type passed through
        // wrapInParentheses.
        String currentPlanLengthAndType = customer.planLength + CommonUtils.wrapInParentheses(customer.getSimType());
        planLevelSimStatus.setText(currentPlanLengthAndType);


        return rootView;
    }

    @Override
    public void onResume() {
        // The button's enabled state follows the checkbox on every resume, including when the
        // checkbox keeps its ticked state after returning to this screen.
        confirmButton.setEnabled(termsCheckBox.isChecked());
        //Update navigation activity title
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_change_plan"));
        ((NavigationActivity) getActivity()).showBackButton();
        ((NavigationActivity) getActivity()).hideBottomNavigation();
        ((NavigationActivity) getActivity()).showSecondaryText();
        ((NavigationActivity) getActivity()).updateContentDescriptions();
        super.onResume();
    }

    /**
     * This method is used to generate the link for the terms script.
     *
     * @param spannableString - Terms script string without link.
     * @param text            - Part of the string that needs to be displayed
     *                        as a link.
     * @param url             - Url that needs to be linked to provided text.
     */
    public final void linkifyText(SpannableString spannableString, String text, final String url) {
        // Only the first occurrence of text is linked.
        int start = spannableString.toString().indexOf(text);
        int end = start + text.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opening a link needs a live, attached activity, so taps are ignored while the
                // fragment is detached or the activity is finishing.
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                    analytics.trackLinkTap(text);
                    LinkUtils.openUrl(getActivity(), url);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickableSpan, start, end, 0);

        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline comes from this separate span, so the link is underlined but not
        // recoloured.
        spannableString.setSpan(underlineSpan, start, end, 0);
    }


    /**
     * Logs the new tick state against the terms text and keeps the confirm button enabled only
     * while the box is ticked.
     */
    public void onTermsCheckChanged(View view) {
        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        if (((CheckBox) view).isChecked()) {
            analytics.trackCheckboxTap(configModel.getConfigString("change_plan_confirm_plan_terms"), "Ticked");
        } else {
            analytics.trackCheckboxTap(configModel.getConfigString("change_plan_confirm_plan_terms"), "Unticked");
        }
        confirmButton.setEnabled(((CheckBox) view).isChecked());
    }
}
