/*
 * Shows one bill's overview: the amount, dates and paid stamp, the plan allowances, and lists of
 * usage charges, additional charges and discounts. Navigation arguments supply the bill id, the
 * latest-bill flag and the bill date, and the screen title is built from these in onCreateView. A
 * fragment-scoped BillsSummaryViewModel loads the summary for billKey. Its summary LiveData drives
 * showSummary, which fills the four sections in turn, each only while the fragment is attached.
 * Retry, maintenance recovery and pull-to-refresh all reload through refreshSummary.
 */
package net.belbefen.plusnetmobile.ui.bills.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.analytics.AnalyticsTracker;
import app.decoration.DividerDecoration;
import app.dialog.Log;
import app.ui.base.BaseFragment;
import app.ui.bills.BillSummaryAdapter;
import app.bills.args.BillsSummaryFragmentArgs;
import app.bills.viewmodel.BillsSummaryViewModel;
import app.cydevio.ui.CommonUtils;
import app.dashboard.AllowanceViewModel;
import app.dashboard.BillBreakdownViewModel;
import app.dashboard.BillSummaryViewModel;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.bills.BillSummaryCost;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class BillsSummaryFragment extends BaseFragment implements View.OnClickListener, BillSummaryAdapter.BillSummaryListener{

    public Button tryAgainButton;
    public RecyclerView additionalChargesList;
    public RecyclerView usageChargesList;
    public RecyclerView discountsList;
    /**
     * Stays "" when the fragment has no arguments, and is passed as-is to loadBillSummary.
     */
    public String billKey = "";
    /**
     * Read through the generated args class. The title choice below reads the raw "is_latest_bill"
     * bundle key instead of this field.
     */
    public boolean isLatestBill;
    /**
     * Taken from the view model on the first usage-row tap when empty.
     */
    public String billId;
    /**
     * Set from the summary's paidLabel each time showSummary runs while attached.
     */
    public String paymentStatus;
    /**
     * Built once in onCreateView and shown as the header in every onResume. It stays "" when there
     * are no arguments.
     */
    public String screenTitle = "";

    @Override
    public void onClick(View v) {
        if (v.equals(tryAgainButton)) {
            AnalyticsTracker.getInstance().trackCtaTap(tryAgainButton.getText().toString(), "BillOverviewRetry");
            refreshSummary(true, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(BillsSummaryViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.logInfo(tag, "In on create view ");

        boolean newView =  rootView==null;
        rootView = inflater.inflate(R.layout.fragment_bills_summary, container, false);
        screenName = "BillOverview";
        if (getArguments() != null) {
            isLatestBill = BillsSummaryFragmentArgs.fromBundle(getArguments()).isLatestBill();
        }

        bindDeauthenticatedViews();

        tryAgainButton = rootView.findViewById(R.id.try_again_button);
        tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));
        discountsList = rootView.findViewById(R.id.recycler_discounts);
        additionalChargesList = rootView.findViewById(R.id.recycler_additional_charges);
        usageChargesList = rootView.findViewById(R.id.recycler_usage_charges);

        showErrorForScreen("BILLS_SUMMARY");

        tryAgainButton.setOnClickListener(this);

        if(getArguments()!=null) {
            billKey = BillsSummaryFragmentArgs.fromBundle(getArguments()).getBillId();

            // For a previous bill, every occurrence of the configured date token in the title is
            // replaced by the formatted bill date. String.replace swaps all matches, and a null
            // bill date is formatted as "".
            if (getArguments().getBoolean("is_latest_bill")){
                screenTitle = configModel.getConfigString("screen_title_bill_overview_latest_bill");
            } else {
                String billDate = BillsSummaryFragmentArgs.fromBundle(getArguments()).getBillDate();
                String date = billDate != null ? billDate : "";
                String bill_overview_previous_bill = configModel.getConfigToken("date");
                screenTitle = configModel.getConfigString("screen_title_bill_overview_previous_bill").replace(bill_overview_previous_bill, CommonUtils.formatLongDate(date));
            }
        }

        setupSwipeRefresh();
        observeUiState();

        // summary is observed with the fragment as owner, which spans several views. Removing
        // earlier observers keeps showSummary from running once per old view.
        if (((BillsSummaryViewModel) viewModel).summary.hasObservers()) {
            ((BillsSummaryViewModel) viewModel).summary.removeObservers(this);
        }

        ((BillsSummaryViewModel) viewModel).summary.observe(this, (breakdownVM) -> {
            showSummary(breakdownVM);
        });

        // A first inflation with empty state loads with the overlay and cache, and a rebuilt view
        // calls refreshView. A first inflation with existing state does neither.
        if (newView && isStateEmpty()) {
            if(isAdded()){
                refreshSummary(true, true);
            }
        }
        else if(!newView){
            refreshView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).showBackButton();
        ((NavigationActivity) getActivity()).showHeader(screenTitle);
        super.onResume();
    }

    @Override
    public void refreshAfterMaintenance() {
        if(isAdded()){
            refreshSummary(true, true);
        }
    }

    @Override
    public void onRefresh(boolean swipeRefresh) {

        // Refreshes never show the loading overlay. The swipe flag becomes useCache.
        if(isAdded() && viewModel!=null) {
            refreshSummary(false, swipeRefresh);
        }
    }

    /**
     * The load is keyed by billKey, so it must run after onCreateView has read the arguments.
     */
    public final void refreshSummary(boolean showLoading, boolean useCache) {
        ((BillsSummaryViewModel) viewModel).loadBillSummary(billKey, showLoading, useCache);
    }

    /**
     * Fills four sections from one breakdown. Each section is guarded by its own isAdded check, so
     * detaching midway skips only the later sections.
     */
    public final void showSummary(BillBreakdownViewModel breakdownVM) {

        BillSummaryViewModel billVM = breakdownVM.summaryViewModel;
        String billAmount = billVM.amountText;
        boolean isPaidBill = billVM.isPaid;
        String billDateText = billVM.billedOnText;
        String usageText = billVM.billingPeriodText;
        String formattedBillDate = billVM.billDateText;
        String formattedDateRange = billVM.periodRange;
        String billIdNumber = billVM.paidLabel;

        if(isAdded()){
            
            TextView billAmountTextView = rootView.findViewById(R.id.tv_bill_amount);
            TextView billDateTextView = rootView.findViewById(R.id.tv_billed_on);
            TextView usageTextView = rootView.findViewById(R.id.tv_usage_period);
            ImageView paidBillStampView = rootView.findViewById(R.id.paid_label);
            paidBillStampView.setContentDescription(configModel.getConfigString("accessibility_label_bill_payment_status_paid"));
            
            billAmountTextView.setText(billAmount);
            SpannableString billDateSpannable = new SpannableString(billDateText);
            // Bolds the first match of the formatted bill date inside the "billed on" sentence.
            // The usage-period line below does the same with the date range.
            CommonUtils.boldFirstOccurrence(billDateSpannable, billDateText, formattedBillDate);
            
            billDateTextView.setText(billDateSpannable);
            SpannableString usageSpannable = new SpannableString(usageText);
            CommonUtils.boldFirstOccurrence(usageSpannable, usageText, formattedDateRange);
            
            usageTextView.setText(usageSpannable);

            // The stamp shows only for a paid bill while the remote flag is on. INVISIBLE, not
            // GONE, keeps the stamp's space in the layout either way.
            if(isPaidBill && FirebaseRemoteConfig.getInstance().getBoolean("bool_show_bill_payment_status_stamp")) {
                paidBillStampView.setVisibility(View.VISIBLE);
            } else {
                paidBillStampView.setVisibility(View.INVISIBLE);
            }

            paymentStatus = billIdNumber;
        }

        AllowanceViewModel allowanceVM = breakdownVM.allowanceViewModel;
        String costPerMonth = allowanceVM.costText;
        String dataPerMonth = allowanceVM.dataText;
        String minutesPerMonth = allowanceVM.minutesText;
        String textsPerMonth = allowanceVM.textsText;

        if (isAdded()){
            
            TextView monthlyPlanSubheader = rootView.findViewById(R.id.tv_monthly_plan_subheader);
            TextView monthlyPlanAmount = rootView.findViewById(R.id.tv_monthly_plan_amount);
            TextView dataAllowanceSubheader = rootView.findViewById(R.id.tv_data_allowance);
            TextView minutesAllowanceSubheader = rootView.findViewById(R.id.tv_minutes_allowance);
            TextView textsAllowanceSubheader = rootView.findViewById(R.id.tv_texts_allowance);

            monthlyPlanSubheader.setText(configModel.getConfigString("bill_overview_section_header_plan"));
            monthlyPlanAmount.setText(costPerMonth);
            // An empty allowance string hides its row. Otherwise the value is put into a string
            // resource, so "5GB" fills the data-allowance format.
            if (!dataPerMonth.isEmpty()){
                String allowanceText = getString(R.string.allowances_amount_of_data, dataPerMonth);
                dataAllowanceSubheader.setText(allowanceText);
                dataAllowanceSubheader.setVisibility(View.VISIBLE);
            } else {
                dataAllowanceSubheader.setVisibility(View.GONE);
            }

            if (!minutesPerMonth.isEmpty()){
                String minAllowanceText = getString(R.string.allowances_number_of_minutes, minutesPerMonth);
                minutesAllowanceSubheader.setText(minAllowanceText);
                minutesAllowanceSubheader.setVisibility(View.VISIBLE);
            } else {
                minutesAllowanceSubheader.setVisibility(View.GONE);
            }

            if (!textsPerMonth.isEmpty()){
                String smsAllowanceText = getString(R.string.allowances_number_of_texts, textsPerMonth);
                textsAllowanceSubheader.setVisibility(View.VISIBLE);
                textsAllowanceSubheader.setText(smsAllowanceText);
            } else {
                textsAllowanceSubheader.setVisibility(View.GONE);
            }
        }

        ArrayList<BillSummaryCost> callCostList = breakdownVM.usageCharges;
        if (isAdded()){

            TextView usageChargesSubheader = rootView.findViewById(R.id.tv_usage_charges_subheader);
            usageChargesSubheader.setText(configModel.getConfigString("bill_overview_section_header_usage_charges"));
            // Usage and additional charges always get a new adapter, even when their list is
            // empty. Only discounts hide their section.
            BillSummaryAdapter mAdapter = new BillSummaryAdapter(callCostList, BillsSummaryFragment.this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            usageChargesList.setLayoutManager(mLayoutManager);
            usageChargesList.setAdapter(mAdapter);
            // The divider is added only while the list has no decoration, so repeated emissions on
            // the same view do not stack dividers.
            if (usageChargesList.getItemDecorationCount() == 0) {
                DividerDecoration dividerDecoration = new DividerDecoration(AppCompatResources.getDrawable(getActivity(), R.drawable.divider));
                usageChargesList.addItemDecoration(dividerDecoration);
            }
            usageChargesList.setNestedScrollingEnabled(false);
        }

        ArrayList<BillSummaryCost> additionalCostList = breakdownVM.extraCharges;
        if (isAdded()){
            
            TextView addtionalChargesSubheader = rootView.findViewById(R.id.tv_additional_charges_subheader);
            
            addtionalChargesSubheader.setText(configModel.getConfigString("bill_overview_section_header_charges"));
            BillSummaryAdapter mAdapter = new BillSummaryAdapter(additionalCostList, BillsSummaryFragment.this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            additionalChargesList.setLayoutManager(mLayoutManager);
            additionalChargesList.setAdapter(mAdapter);
            if (additionalChargesList.getItemDecorationCount() == 0) {
                DividerDecoration dividerDecoration = new DividerDecoration(AppCompatResources.getDrawable(getActivity(), R.drawable.divider));
                additionalChargesList.addItemDecoration(dividerDecoration);
            }
            additionalChargesList.setNestedScrollingEnabled(false);
           
        }

        ArrayList<BillSummaryCost> discountList = breakdownVM.discountCharges;
        if (isAdded()) {
            
            TextView discountsSubheader = rootView.findViewById(R.id.tv_discounts_and_credits_subheader);

            // With no discounts, the header and list are both GONE. With one or more, both are
            // made visible and a new adapter is set.
            if (discountList.size()>0) {
                discountsSubheader.setVisibility(View.VISIBLE);
                discountsList.setVisibility(View.VISIBLE);
                discountsSubheader.setText(configModel.getConfigString("bill_overview_section_header_discounts"));
                BillSummaryAdapter mAdapter = new BillSummaryAdapter(discountList, BillsSummaryFragment.this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                discountsList.setLayoutManager(mLayoutManager);
                discountsList.setAdapter(mAdapter);
                if (discountsList.getItemDecorationCount() == 0) {
                    DividerDecoration dividerDecoration = new DividerDecoration(AppCompatResources.getDrawable(getActivity(), R.drawable.divider));
                    discountsList.addItemDecoration(dividerDecoration);
                }
                discountsList.setNestedScrollingEnabled(false);
            } else {
                discountsSubheader.setVisibility(View.GONE);
                discountsList.setVisibility(View.GONE);
            }

        }
    }
}
