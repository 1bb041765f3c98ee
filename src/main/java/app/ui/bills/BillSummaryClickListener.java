/*
 * Handles a tap on a tappable bill cost card. It logs an analytics event named after the line's
 * usage type, makes sure the fragment has a bill id, and navigates to itemised usage with the
 * usage type, a latest-or-previous source and the bill id. It works only through the fragment the
 * adapter was given.
 */
package app.ui.bills;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.bills.args.GalsaNoNavigation;
import app.bills.viewmodel.BillsSummaryViewModel;
import app.cydevio.ui.CommonUtils;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.bills.fragments.BillsSummaryFragment;

public class BillSummaryClickListener implements View.OnClickListener {
    public final BillSummaryAdapter adapter;
    public final int position;
    public final BillSummaryAdapter.BillSummaryViewHolder holder;

    public BillSummaryClickListener(BillSummaryAdapter adapter, int position, BillSummaryAdapter.BillSummaryViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        BillSummaryAdapter.BillSummaryListener listener = this.adapter.listener;
        int position = this.position;
        // Read from the holder at tap time, so it reflects the holder's latest binding. For
        // example, a Minutes card yields "voice" and the event "View itemised minutes usage".
        String usageType = holder.usageType;
        BillsSummaryFragment fragment = (BillsSummaryFragment) listener;
        // A fragment that is no longer added is left alone: no event is tracked and no navigation
        // happens.
        if (fragment.isAdded()) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            String eventName;
            switch (usageType) {
                case "data":
                    eventName = "View itemised data usage";
                    break;
                case "voice":
                    eventName = "View itemised minutes usage";
                    break;
                case "sms":
                    eventName = "View itemised texts usage";
                    break;
                default:
                    eventName = "View itemised usage";
                    break;
            }
            // The card index is reported one-based, so the first card is sent as 1.
            tracker.trackBillingCardTap(eventName, position + 1, fragment.paymentStatus);

            String billId = fragment.billId;
            // When the fragment has no bill id, or an empty one, it is copied from the view model
            // into the fragment. The navigation below always reads fragment.billId.
            if (billId == null || billId.isEmpty()) {
                fragment.billId = ((BillsSummaryViewModel) fragment.viewModel).billId;
            }
            String source = fragment.isLatestBill ? "itemised_usage_latest_bill" : "itemised_usage_previous_bill";
            NavController controller = NavHostFragment.findNavController(fragment);
            // Navigation happens only while bill_summary_dest is current, so a second quick tap
            // after leaving that screen does not navigate again.
            if (CommonUtils.isCurrentDestination(controller, R.id.bill_summary_dest)) {
                controller.navigate(new GalsaNoNavigation(false, usageType, source, fragment.billId, null));
            }
        }
    }
}
