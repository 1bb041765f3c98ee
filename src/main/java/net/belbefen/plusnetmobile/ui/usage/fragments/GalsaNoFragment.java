/*
 * Shows itemised calls, texts and data for one bill period, filtered by a toggle bar and backed by
 * GalsaNoViewModel. The view model is scoped to the fragment, so it keeps the filter, scroll state
 * and paging flags when the view is rebuilt. loadUsage asks the view model for data, and results
 * come back through usageLiveData to onUsageLoaded. That method shows the list, or calls
 * showEmptyState, which asks for the next page while more pages exist. A contacts permission check
 * decides whether a ContentResolver is passed along with each load. The adapter calls back through
 * requestLoad for more items and through navigateToUsageItem to open the detail screen for a row.
 */
package net.belbefen.plusnetmobile.ui.usage.fragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.savvyapps.togglebuttonlayout.Toggle;
import com.savvyapps.togglebuttonlayout.ToggleButtonLayout;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.ui.base.BaseFragment;
import app.cydevio.ui.CommonUtils;
import app.dashboard.GalsaNoPresentation;
import usage.itemised.adapter.GalsaNoAdapter;
import net.belbefen.usage.args.AdditionalUsageDetailDirections;
import net.belbefen.usage.args.GalsaNoArgs;
import app.galsano.GalsaNoViewModel;
import app.dialog.Log;

import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNoItem;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

import kotlin.Unit;

/**
 * A fragment to display calls and data usage for MVVM
 */
public class GalsaNoFragment extends BaseFragment implements View.OnClickListener, GalsaNoAdapter.GalsaNoCallback {

    /**
     * Log tag used in onToggleSelected.
     */
    public static String TAG = GalsaNoFragment.class.getSimpleName();

    public TextView emptyStateText;
    public TextView amountText;
    public TextView contactText;
    public TextView timeText;
    public RecyclerView recyclerView;
    public Button retryButton;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * The isNextBillGalsaNo navigation argument, passed unchanged to every view-model load.
     */
    public boolean bundleFlag;
    public GalsaNoAdapter adapter;
    public ToggleButtonLayout toggleButtonLayout;
    public String periodType;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The latest list delivered by usageLiveData; the adapter receives this same list object.
     */
    public List<GalsaNoItem> usageItems;
    public String reference;
    /**
     * Stays null until READ_CONTACTS is granted, and is handed to the view model as-is on each
     * load.
     */
    public ContentResolver contentResolver;
    /**
     * Set when onCreateView finds a view already built, which tells showUsageList to build a new
     * adapter for the new RecyclerView.
     */
    public boolean isViewRecreated;

    public GalsaNoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the fragment, not to the view, so its filter, savedState and
        // paging flags survive when the view is destroyed and rebuilt.
        viewModel = new ViewModelProvider(this).get(GalsaNoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null rootView here means this fragment already built a view, for example when
        // coming back from the detail screen.
        isViewRecreated = this.rootView != null;
        this.rootView = inflater.inflate(R.layout.fragment_itemised_usage, container, false);
        String serviceType= "";
        screenName = "GalsaNo";
        if (getArguments() != null) {
            serviceType = GalsaNoArgs.fromBundle(getArguments()).getUsageType();
            periodType = GalsaNoArgs.fromBundle(getArguments()).getGalsaNoBillType();
            reference = GalsaNoArgs.fromBundle(getArguments()).getBillId();
            bundleFlag = GalsaNoArgs.fromBundle(getArguments()).isNextBillGalsaNo();
        }

        // The filter is seeded from the arguments only the first time, so a filter the user chose
        // by toggle is kept when the view is rebuilt. Without arguments it becomes "", which
        // matches no toggle below.
        if (((GalsaNoViewModel) viewModel).filter == null) {
            ((GalsaNoViewModel) viewModel).filter = serviceType;
        }

        bindDeauthenticatedViews();

        ((NavigationActivity) getActivity()).showBackButton();

        retryButton = rootView.findViewById(R.id.try_again_button);
        retryButton.setText(configModel.getConfigString("button_title_common_try_again"));

        swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer);
        recyclerView = rootView.findViewById(R.id.recycler_view_itemised_usage);
        toggleButtonLayout = rootView.findViewById(R.id.toggle_button_layout_itemised_usage);

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();

        // The lambda adapts the library's three-argument callback to onToggleSelected and also
        // passes in the tracker.
        toggleButtonLayout.setOnToggledListener((v, t, c) -> onToggleSelected(tracker, v, t, c));

        switch (((GalsaNoViewModel) this.viewModel).filter) {
            case "voice":
                toggleButtonLayout.setToggled(R.id.toggle_minutes, true);
                break;
            case "sms":
                toggleButtonLayout.setToggled(R.id.toggle_texts, true);
                break;
            case "all":
                toggleButtonLayout.setToggled(R.id.toggle_all, true);
                break;
            case "data":
                toggleButtonLayout.setToggled(R.id.toggle_data, true);
                break;
            default:
                break;
        }

        emptyStateText = rootView.findViewById(R.id.tv_empty_state);
        amountText = rootView.findViewById(R.id.tv_amount);
        contactText = rootView.findViewById(R.id.tv_contact);
        timeText = rootView.findViewById(R.id.tv_time);

        this.retryButton.setOnClickListener(this);

        // A check result of 0 is PackageManager.PERMISSION_GRANTED. If granted, the resolver is
        // taken and loading may begin now. Otherwise the request uses code 1, and loading waits
        // for onRequestPermissionsResult.
        if (getActivity() == null || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == 0) {
            contentResolver = getActivity().getContentResolver();

            if (isStateEmpty()) {
                refreshAfterMaintenance();
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }

        showErrorForScreen("ITEMISED_USAGE");
        updateSummaryLabels();

        setupSwipeRefresh();

        observeUiState();

        // The observers are tied to the fragment rather than to the view. Observers this fragment
        // registered earlier are removed first, so a rebuilt view does not get each update twice.
        if (((GalsaNoViewModel) viewModel).summaryLiveData.hasObservers()) {
            ((GalsaNoViewModel) this.viewModel).summaryLiveData.removeObservers(this);
        }
        ((GalsaNoViewModel) this.viewModel).summaryLiveData.observe(this, this::showPeriodLabel);

        if (((GalsaNoViewModel) viewModel).usageLiveData.hasObservers()) {
            ((GalsaNoViewModel) this.viewModel).usageLiveData.removeObservers(this);
        }
        ((GalsaNoViewModel) this.viewModel).usageLiveData.observe(this, this::onUsageLoaded);

        return rootView;
    }

    /**
     * The title depends on periodType, and any unlisted value falls back to the next-bill title.
     * super.onResume runs only after the header has been set.
     */
    @Override
    public void onResume() {
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).showBackButton();

        ConfigModel titleConfig = ConfigManager.getInstance().getConfig();
        String screenTitle;
        switch (periodType) {
            case "itemised_usage_latest_bill":
                screenTitle = titleConfig.getConfigString("screen_title_itemised_usage_latest_bill");
                break;
            case "itemised_usage_previous_bill":
                screenTitle = titleConfig.getConfigString("screen_title_itemised_usage_previous_bill");
                break;
            case "itemised_usage_current_usage_period":
                screenTitle = titleConfig.getConfigString("screen_title_itemised_usage_current_period");
                break;
            default:
                screenTitle = titleConfig.getConfigString("screen_title_itemised_usage_next_bill");
        }

        ((NavigationActivity) getActivity()).showHeader(screenTitle);
        super.onResume();
    }

    /**
     * Saves the list's scroll position into the view model so that showUsageList can restore it
     * after the view is rebuilt or the list reloaded.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null && layoutManager != null) {
            ((GalsaNoViewModel) viewModel).savedState = layoutManager.onSaveInstanceState();
        }
    }

    /**
     * The contact and time column headers share one visibility; the amount header gets the given
     * text.
     */
    public final void showSummary(int contactVisiblity,  String amount) {
        contactText.setVisibility(contactVisiblity);
        timeText.setVisibility(contactVisiblity);
        amountText.setText(amount);
    }

    /**
     * Maps the tapped toggle to a filter string and an analytics label: texts→"sms",
     * minutes→"voice", data→"data", all→"all". Unknown ids do nothing. It returns null to fit the
     * listener's Kotlin Unit return type.
     */
    public Unit onToggleSelected(AnalyticsTracker tracker, ToggleButtonLayout v, Toggle t, Boolean c) {

        Log.logInfo(TAG, "Toggle selected: " + t.getId());

        switch (t.getId()) {
            case R.id.toggle_texts:
                tracker.trackBillingRadioGroupTap("Texts");
                ((GalsaNoViewModel) viewModel).applyFilter("sms");
                break;
            case R.id.toggle_minutes:
                tracker.trackBillingRadioGroupTap("Minutes");
                ((GalsaNoViewModel) viewModel).applyFilter("voice");
                break;
            case R.id.toggle_data:
                tracker.trackBillingRadioGroupTap("Data");
                ((GalsaNoViewModel) viewModel).applyFilter("data");
                break;
            case R.id.toggle_all:
                tracker.trackBillingRadioGroupTap("All");
                ((GalsaNoViewModel) viewModel).applyFilter("all");
                break;
        }

        return null;
    }

    /**
     * Runs hideLoading on the UI thread and is skipped when the fragment is detached.
     */
    @Override
    public void showError() {
        if (isAdded()) {
            getActivity().runOnUiThread(this::hideLoading);
        }
    }

    /**
     * Clears filtered so that loadUsageIfNeeded can try again. During a page append the list stays
     * and the adapter's loading-more state is set; otherwise the base full-screen error is shown.
     */
    public void hideLoading() {
        ((GalsaNoViewModel) viewModel).filtered = false;
        if (((GalsaNoViewModel) viewModel).appending) {
            this.adapter.setLoadingMore(true);
        } else {
            super.showError();
        }
    }

    /**
     * Code 1 matches the request in onCreateView. A denied or cancelled request still loads, only
     * with a null resolver.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                contentResolver = getActivity().getContentResolver();
            }
            if (isStateEmpty()) {
                refreshAfterMaintenance();
            }
        }
    }

    /**
     * Reloads with the spinner on and a forced refresh.
     */
    @Override
    public void refreshAfterMaintenance() {
        if (isAdded()) {
            loadUsage(true, true);
        }
    }

    /**
     * Swipe-to-refresh path: it empties the shown list and the saved scroll position, then loads
     * without the spinner, since the swipe indicator shows progress instead.
     */
    @Override
    public void onRefresh(boolean forceRefresh) {
        if (isAdded() && viewModel != null) {
            usageItems.clear();
            ((GalsaNoViewModel) viewModel).savedState = null;
            if (adapter != null)
                adapter.notifyDataSetChanged();
            loadUsage(false, forceRefresh);
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * The retry button calls the view model directly with the spinner on and no forced refresh.
     * Unlike loadUsage, it neither resets filtered nor disables the swipe.
     */
    @Override
    public void onClick(View v) {
        if (isAdded()) {
            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();

            if (v.equals(retryButton)) {
                GalsaNoViewModel usageViewModel = (GalsaNoViewModel) viewModel;
                analyticsTracker.trackCtaTap(retryButton.getText().toString(), "GalsaNoRetry");
                usageViewModel.loadUsage(usageViewModel.filter, reference, contentResolver, true, false, bundleFlag);
            }
        }
    }

    /**
     * Always loads with the current filter, period reference and resolver. While the spinner
     * shows, swipe is disabled so a pull cannot start a second load; onUsageLoaded turns it back
     * on.
     */
    public final void loadUsage(boolean showSpinner, boolean forceRefresh) {
        GalsaNoViewModel usageViewModel = (GalsaNoViewModel) viewModel;
        usageViewModel.filtered = false;
        usageViewModel.loadUsage(usageViewModel.filter, reference, contentResolver, showSpinner, forceRefresh, bundleFlag);
        if (showSpinner && swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * A null list is ignored. The rest runs on the UI thread and also depends on the view model's
     * getShowingAll result.
     */
    public final void onUsageLoaded(List<GalsaNoItem> usageItems) {
        if (usageItems != null && isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                updateSummaryLabels();
                boolean loadedAll = ((GalsaNoViewModel) viewModel).getShowingAll();
                this.usageItems = usageItems;
                if (loadedAll)
                    ((GalsaNoViewModel) viewModel).setFiltered(false);

                // The swipe spinner stops only after a load that showed all items, but swiping is
                // enabled again after every load. showEmptyState may disable it once more.
                if (swipeRefreshLayout != null) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        //We only reset swipe refresh if we were showing all items (i.e. not filtered)
                        if (loadedAll)
                            swipeRefreshLayout.setRefreshing(false);
                    }
                    swipeRefreshLayout.setEnabled(true);
                }

                if (usageItems.isEmpty()) {
                    showEmptyState();
                } else {
                    showUsageList();
                }
            });
        }
    }

    /**
     * "voice" shows a duration header with the contact and time columns. "data" shows an amount
     * header and hides both columns. Any other filter, such as "sms", "all" or "", shows an amount
     * header with both columns.
     */
    public final void updateSummaryLabels() {
        if (isAdded()) {
            switch (((GalsaNoViewModel) this.viewModel).filter) {
                case "voice":
                    showSummary(View.VISIBLE, getString(R.string.itemised_usage_duration));
                    break;
                case "data":
                    showSummary(View.GONE, getString(R.string.itemised_usage_amount));
                    break;
                default:
                    showSummary(View.VISIBLE, getString(R.string.itemised_usage_amount));
            }
        }
    }

    /**
     * A new adapter is built when none exists or the view was rebuilt, since the old one is bound
     * to the previous RecyclerView. Otherwise the items and filter are swapped in place and the
     * loading-more state is cleared.
     */
    public final void showUsageList() {
        if (isAdded() && getActivity() != null) {
            emptyStateText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            String filter = ((GalsaNoViewModel) viewModel).filter;

            if (this.adapter == null || isViewRecreated) {
                this.adapter = new GalsaNoAdapter(usageItems, this, getContext(), filter);

                layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(this.adapter);
                recyclerView.setNestedScrollingEnabled(false);
                isViewRecreated = false;
            } else {
                // Adapter has already been setup
                adapter.items = usageItems;
                adapter.filterType = filter;
                adapter.setLoadingMore(false);
                adapter.notifyDataSetChanged();
            }

            // Restores the saved scroll position and then saves it again, so the stored state
            // matches the list as now shown.
            if (layoutManager != null && ((GalsaNoViewModel) viewModel).savedState != null)
                layoutManager.onRestoreInstanceState(((GalsaNoViewModel) viewModel).savedState);

            if (viewModel != null && layoutManager != null) {
                ((GalsaNoViewModel) viewModel).savedState = layoutManager.onSaveInstanceState();
            }
        }
    }

    /**
     * An empty result while more pages exist asks for the next page instead of showing a message.
     * Otherwise the message key follows the period and filter: "itemised_usage_previous_bill" with
     * "sms" gives itemised_usage_empty_state_past_sms, and "itemised_usage_current_usage_period"
     * with "all" gives future_all.
     */
    public final void showEmptyState() {
        GalsaNoViewModel usageViewModel = (GalsaNoViewModel) this.viewModel;
        if (usageViewModel.hasNextPage) {
            loadUsageIfNeeded();
        } else {
            String filter = usageViewModel.filter;
            GalsaNoPresentation presentation = usageViewModel.usageMapper;
            String message;
            if (presentation != null) {
                // Periods that are still running or upcoming use the "future" texts
                boolean future = periodType.equalsIgnoreCase("itemised_usage_next_bill")
                        || periodType.equalsIgnoreCase("itemised_usage_current_usage_period");
                if (!future) {
                    switch (filter) {
                        case "sms":
                            message = presentation.configModel.getConfigString("itemised_usage_empty_state_past_sms");
                            break;
                        case "voice":
                            message = presentation.configModel.getConfigString("itemised_usage_empty_state_past_voice");
                            break;
                        case "data":
                            message = presentation.configModel.getConfigString("itemised_usage_empty_state_past_data");
                            break;
                        default:
                            message = presentation.configModel.getConfigString("itemised_usage_empty_state_past_all");
                    }
                } else {
                    switch (filter) {
                        case "sms":
                            message = presentation.configModel.getConfigString("itemised_usage_empty_state_future_sms");
                            break;
                        case "voice":
                            message = presentation.configModel.getConfigString("itemised_usage_empty_state_future_voice");
                            break;
                        case "data":
                            message = presentation.configModel.getConfigString("itemised_usage_empty_state_future_data");
                            break;
                        default:
                            message = presentation.configModel.getConfigString("itemised_usage_empty_state_future_all");
                    }
                }
            } else {
                // With no usageMapper in the view model, the empty state shows no text.
                message = "";
            }
            emptyStateText.setText(message);
            // INVISIBLE hides the list but, unlike GONE, keeps its place in the layout.
            recyclerView.setVisibility(View.INVISIBLE);
            emptyStateText.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Adapter callback asking for more items; it loads only under the conditions in
     * loadUsageIfNeeded.
     */
    @Override
    public void requestLoad() {
        loadUsageIfNeeded();
    }

    /**
     * Acts only while the itemised usage screen is still the current destination, so a late repeat
     * tap is dropped. Analytics gets a 1-based position: index 0 is sent as 1.
     */
    @Override
    public void navigateToUsageItem(int index, String date, String numberContacted, String usageDuration, String usageCategory, String cost, String usageType, String time) {
        if (isAdded()) {

            // Ignore unless the itemised usage screen is the current destination
            NavController navController = NavHostFragment.findNavController(GalsaNoFragment.this);
            boolean correctScreen = CommonUtils.isCurrentDestination(navController, R.id.itemised_usage_dest);
            if (correctScreen) {
                AnalyticsTracker.getInstance().trackBillingCardTap("View chargeable usage item", index + 1, "");

                // Hides the list from accessibility services before leaving; onResume makes it
                // readable again on return.
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                navController.navigate(AdditionalUsageDetailDirections.navigateToAdditionalDetail(cost, date, usageDuration, usageCategory, numberContacted, time, usageType));
            }
        }
    }

    /**
     * Fetches the next page, with the spinner and a forced refresh, only while the view model
     * reports more pages and the current load is not marked filtered.
     */
    public void loadUsageIfNeeded() {
        if (isAdded() && recyclerView != null) {
            GalsaNoViewModel usageViewModel = (GalsaNoViewModel) viewModel;
            if (usageViewModel.hasNextPage && !usageViewModel.filtered) {
                loadUsage(true, true);
            }
        }
    }

    /**
     * Runs the base loading state on the UI thread and drops the call when the fragment is
     * detached; showContent and showContentAndStopRefresh work the same way.
     */
    @Override
    public void showLoading() {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(() -> super.showLoading());
        }
    }

    @Override
    public void showContent() {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(() -> super.showContent());
        }
    }

    @Override
    public void showContentAndStopRefresh() {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(() -> super.showContentAndStopRefresh());
        }
    }

    /**
     * Runs on the UI thread. An empty header hides the period label and any other text is shown in
     * it.
     */
    public final void showPeriodLabel(String header) {
        if (isAdded()) {
            getActivity().runOnUiThread(() -> {
                TextView tv = rootView.findViewById(R.id.tv_usage_period_label);
                if (header.isEmpty()) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(header);
                }
            });
        }
    }
}
