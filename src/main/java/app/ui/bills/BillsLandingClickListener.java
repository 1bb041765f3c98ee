/*
 * Handles a tap on a bill card in the bills list. It tracks a latest-or-previous analytics event,
 * hides the root view's subtree from accessibility services, and navigates to the bill summary
 * with the bill id, date and a latest flag in a Bundle. The data comes from holder fields that
 * PreviousBillsAdapter set during binding.
 */
package app.ui.bills;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.cydevio.ui.CommonUtils;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.bills.fragments.BillsLandingFragment;

public class BillsLandingClickListener implements View.OnClickListener {
    /**
     * Despite its name, this field holds the adapter. The adapter's own listener field supplies
     * the fragment.
     */
    public final PreviousBillsAdapter listener;
    public final int position;
    public final PreviousBillsAdapter.PreviousBillViewHolder bill;

    public BillsLandingClickListener(PreviousBillsAdapter adapter, int position, PreviousBillsAdapter.PreviousBillViewHolder holder) {
        this.listener = adapter;
        this.position = position;
        this.bill = holder;
    }

    @Override
    public void onClick(View v) {
        PreviousBillsAdapter.PreviousBillsListener billsListener = this.listener.listener;
        int position = this.position;
        PreviousBillsAdapter.PreviousBillViewHolder holder = this.bill;
        Long billId = holder.billId;
        String billDate = holder.billDate;
        String paymentStatus = holder.paymentStatus;
        // The cast requires the adapter to have been built with a BillsLandingFragment as its
        // listener.
        BillsLandingFragment fragment = (BillsLandingFragment) billsListener;
        if (fragment.isAdded()) {
            // Index 0 is treated as the latest bill. A tap on index 2, for example, tracks "View
            // previous bill overview" with card number 3.
            String eventName = position == 0 ? "View latest bill overview" : "View previous bill overview";
            AnalyticsTracker.getInstance().trackBillingCardTap(eventName, position + 1, paymentStatus);
            // The root view's subtree is hidden from accessibility services before navigating.
            // This stays set even when the destination check below fails.
            fragment.rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            NavController controller = NavHostFragment.findNavController(fragment);
            if (CommonUtils.isCurrentDestination(controller, R.id.bills_dest)) {
                boolean isLatestBill = position == 0;
                // The Long id is sent as a string under "bill_id", so the summary destination
                // receives text, not a number.
                String billIdText = billId.toString();

                // Arguments for the bill summary destination
                HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("is_latest_bill", isLatestBill);
                arguments.put("bill_id", billIdText);
                arguments.put("bill_date", billDate);
                Bundle bundle = new Bundle();
                // All three keys were just put into the map, so each check passes and every value
                // reaches the Bundle. A null billDate is stored as a null string.
                if (arguments.containsKey("is_latest_bill")) {
                    bundle.putBoolean("is_latest_bill", (Boolean) arguments.get("is_latest_bill"));
                }
                if (arguments.containsKey("bill_id")) {
                    bundle.putString("bill_id", (String) arguments.get("bill_id"));
                }
                if (arguments.containsKey("bill_date")) {
                    bundle.putString("bill_date", (String) arguments.get("bill_date"));
                }
                controller.navigate(R.id.navigate_to_bill_summary, bundle);
            }
        }
    }
}
