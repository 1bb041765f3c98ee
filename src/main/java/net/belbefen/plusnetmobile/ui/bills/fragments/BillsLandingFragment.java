/*
 * Shows the bills landing screen: a list of previous bills and a card for the next bill. A
 * fragment-scoped BillsLandingViewModel holds the bills LiveData and load state. Each onCreateView
 * inflates a fresh layout and re-observes bills; showBills then fills the list and the card.
 * refreshBills sets the view model state, builds the bills request for the selected account and
 * hands it to the view model's ioManager. The static AccountManager.isSaving flag forces one
 * reload the next time the view is built, and the view and maintenance paths clear it.
 */
package net.belbefen.plusnetmobile.ui.bills.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;
import app.decoration.DividerDecoration;
import app.dialog.Log;
import app.network.endpoint.Endpoint;
import app.ui.base.AccountState;
import app.ui.base.BaseFragment;
import app.ui.bills.PreviousBillsAdapter;
import app.bills.args.GalsaNoDirections;
import app.bills.viewmodel.BillsLandingViewModel;
import app.cydevio.ui.CommonUtils;
import app.dashboard.BillsViewModel;

import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.bills.Bill;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class BillsLandingFragment extends BaseFragment implements View.OnClickListener, PreviousBillsAdapter.PreviousBillsListener{

    /**
     * All three are rebound on every onCreateView, because each call inflates a new layout.
     */
    public RecyclerView previousBillsList;
    public ConstraintLayout nextBillLayout;
    public Button tryAgainButton;

    @Override
    public void onClick(View v) {
        // Tapping while detached would leave findNavController and rootView without a valid host,
        // so such taps are dropped.
        if(!isAdded()){
            return;
        }

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();

        if(v.equals(tryAgainButton)) {
            tracker.trackCtaTap(tryAgainButton.getText().toString(), "BillsLandingRetry");
            refreshBills(true, false);
        } else if(v.equals(nextBillLayout)){
            // The card tap is tracked under a fixed label, not the card's text.
            tracker.trackBillingCardTap("View latest bill overview", 0, "");

            // Accessibility is hidden before the destination check, so it is switched off even if
            // no navigation follows. onResume switches it back on.
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            NavController navController = NavHostFragment.findNavController(this);

            if(CommonUtils.isCurrentDestination(navController, R.id.bills_dest)) {  // Only navigate while this screen is still the current destination.
                // Opens the next-bill destination with fixed arguments: true, "all",
                // "itemised_usage_next_bill" and two nulls.
                GalsaNoDirections directions
                        = new GalsaNoDirections(true, "all", "itemised_usage_next_bill", null, null);
                navController.navigate(directions);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.logInfo(tag, "In onCreate");
        String s = "OnCreate SavedInstanceState " + savedInstanceState;
        viewModel = new ViewModelProvider(this).get(BillsLandingViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        boolean newView =  rootView==null;
        rootView = inflater.inflate(R.layout.fragment_bills_landing, container, false);
        screenName = "Bills";

        bindDeauthenticatedViews();

        tryAgainButton = rootView.findViewById(R.id.try_again_button);
        tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));
        previousBillsList = rootView.findViewById(R.id.recycler_view_previous_bills);
        nextBillLayout = rootView.findViewById(R.id.next_bill_layout);

        showErrorForScreen("BILLS_LANDING");

        tryAgainButton.setOnClickListener(this);
        nextBillLayout.setOnClickListener(this);

        setupSwipeRefresh();
        observeUiState();

        // bills is observed with the fragment as owner, which outlives each view. Clearing old
        // observers keeps showBills from running once per earlier view.
        if (((BillsLandingViewModel) viewModel).bills.hasObservers()) {
            Log.logInfo(tag, "Removing observer before adding a new one");
            ((BillsLandingViewModel) viewModel).bills.removeObservers(this);
        }

        ((BillsLandingViewModel) viewModel).bills.observe(this, (billsObject) -> showBills(billsObject));

        String s = "OnCreateView SavedInstanceState " + savedInstanceState;
        Log.logInfo(tag, s);

        // A pending isSaving forces a full reload even on a rebuilt view. It is cleared first so
        // the reload happens only once.
        if ((newView && isStateEmpty()) || AccountManager.isSaving) {
            AccountManager.isSaving = false;
            if (isAdded()){
                refreshBills(true, true);
            }
            return rootView;
        } else if(!newView) {
            refreshView();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).hideBackButton();
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_bills"));
        super.onResume();
    }

    @Override
    public void refreshAfterMaintenance() {
        // Clears the same flag that onCreateView checks, so the next rebuild does not reload a
        // second time.
        AccountManager.isSaving = false;
        if(isAdded()){
            refreshBills(true, true);
        }
    }

    @Override
    public void onRefresh(boolean swipeRefresh) {
        if(isAdded() && viewModel!=null) {
            // showOverlay is false here, and the swipe flag is passed through as useCache.
            refreshBills(false, swipeRefresh);
        }
    }

    /**
     * Does nothing when detached. An unauthenticated selected account only switches state to
     * DEAUTHENTICATED and starts no fetch.
     */
    public final void refreshBills(boolean showOverlay, boolean useCache) {
        if(isAdded()) {
            BillsLandingViewModel billsViewModel = (BillsLandingViewModel) viewModel;
            if (!AccountManager.selectedAccount.isAuthenticated()) {
                // LiveData.setValue must run on the main thread, so refreshBills must be called
                // there.
                billsViewModel.state.setValue(AccountState.DEAUTHENTICATED);
            } else {
                Log.logInfo("BillsLandingViewModel", "Calling getBills");
                // Only an overlay load sets LOADING. A swipe or background refresh keeps the
                // current state while fetching.
                if (showOverlay) {
                    billsViewModel.state.setValue(AccountState.LOADING);
                }
                // The {{id}} placeholder in the path is replaced with this key. For example, key
                // "K7" gives the path /mobile/v1/customers/K7/bills, and the fetch is tagged with
                // the same key.
                String accountKey = AccountManager.selectedAccount.getAccountKey();
                // Last twelve bills, newest first
                String url = "https://api.carrier.example"
                        + "/mobile/v1/customers/{{id}}/bills".replace("{{id}}", accountKey)
                        + "?sort=date&order=desc&pageSize=12";
                billsViewModel.ioManager.fetchBills(Endpoint.GET_ALL_BILLS, url, useCache, accountKey);
            }
        }
    }

    /**
     * Applies the view model's visibilities first. The hasBills and hasNextBill branches then
     * force their sections to VISIBLE, so their content shows even if the flags said otherwise.
     */
    public final void showBills(BillsViewModel billsVM) {
        previousBillsList.setVisibility(billsVM.billsVisibility);
        ((TextView) rootView.findViewById(R.id.previous_bills_subheader)).setVisibility(billsVM.billsVisibility);
        ((ConstraintLayout) rootView.findViewById(R.id.next_bill_layout)).setVisibility(billsVM.nextBillVisibility);


        if (billsVM.hasBills) {
            List<Bill> accountBills = billsVM.billList;
            if (isAdded()) {
                TextView previousBillsLabel = rootView.findViewById(R.id.previous_bills_subheader);
                previousBillsLabel.setVisibility(View.VISIBLE);
                previousBillsLabel.setText(configModel.getConfigString("bills_landing_previous_bills_section_header"));

                previousBillsList.setVisibility(View.VISIBLE);

                // A new adapter and layout manager are set on every emission, so the list always
                // reflects the latest billList.
                PreviousBillsAdapter mAdapter = new PreviousBillsAdapter(accountBills, this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                previousBillsList.setLayoutManager(mLayoutManager);
                previousBillsList.setAdapter(mAdapter);
                DividerDecoration dividerDecoration = new DividerDecoration(AppCompatResources.getDrawable(getActivity(), R.drawable.divider));
                // Decorations stay on the RecyclerView across adapter swaps. Adding one only when
                // none exists stops dividers from stacking on repeated emissions.
                if (previousBillsList.getItemDecorationCount() == 0) {
                    previousBillsList.addItemDecoration(dividerDecoration);
                }
                previousBillsList.setNestedScrollingEnabled(false);
            }
        }

        if (billsVM.hasNextBill) {
            String nextBillSubText = billsVM.nextBillHeader;
            String renewal = billsVM.nextBillBody;
            String highlightedText = billsVM.nextBillDay;

            if (isAdded()) {
                ConstraintLayout nextBillLayout = rootView.findViewById(R.id.next_bill_layout);
                nextBillLayout.setVisibility(View.VISIBLE);
                TextView billDays = rootView.findViewById(R.id.tv_days_until_text_bill);
                TextView nextBillBody = rootView.findViewById(R.id.tv_next_bill_body);
                SpannableString spannableString = new SpannableString(nextBillSubText);
                // Highlights nextBillDay inside nextBillHeader before the header is set on the
                // days text view.
                highlightText(spannableString, nextBillSubText, highlightedText);

                billDays.setText(spannableString);
                nextBillBody.setText(renewal);

            }
        }

    }

}
