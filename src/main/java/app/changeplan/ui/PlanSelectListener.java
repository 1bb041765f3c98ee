/*
 * Handles a tap on a plan card. It stores the tapped package in the change-plan view model, logs
 * the tap to analytics, then navigates to the smart-cap confirmation destination. The adapter's
 * listener must be a ChangePlanFragment whose viewModel is a ChangePlanConfirmViewModel, or the
 * casts in onClick throw ClassCastException.
 */
package app.changeplan.ui;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.account.viewmodel.ChangePlanConfirmViewModel;
import app.ui.base.BaseFragment;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;
import net.belbefen.plusnetmobile.ui.account.fragments.changeplan.ChangePlanFragment;

public class PlanSelectListener implements View.OnClickListener {
    
    public final PlanDetailsAdapter adapter;
    public final int position;
    public final String price;
    public final String texts;
    public final AvailablePackage plan;
    
    /**
     * Values are stored as given; PlanDetailsAdapter passes its formatted data size as price and
     * its formatted price as texts.
     */
    public PlanSelectListener(PlanDetailsAdapter adapter, int position, String price, String texts, AvailablePackage plan) {
            this.adapter = adapter;
            this.position = position;
            this.price = price;
            this.texts = texts;
            this.plan = plan;
    }
    
    @Override
    public void onClick(View view) {
        PlanDetailsAdapter.PlanListener listener = adapter.listener;
        int position = this.position;
        var price = this.price;
        var texts = this.texts;
        var plan = this.plan;
        
        BaseFragment fragment = (ChangePlanFragment) listener;
        ChangePlanConfirmViewModel viewModel = (ChangePlanConfirmViewModel) fragment.viewModel;
        viewModel.selectedPackage.setValue(plan);
        // The position is sent one-based. Example: with price "P", minutes "M", text "T", texts
        // "X" and position 2, the label is "P M Minutes T Texts X" and the index is 3.
        AnalyticsTracker.getInstance().trackCardTap(price + " " + plan.getMinutes() + " Minutes" + " " + plan.getText() + " " + "Texts" + " " + texts, position + 1);
        NavHostFragment.findNavController(fragment).navigate(R.id.action_change_plan_dest_to_changePlanConfirmSmartCapFragment, new Bundle());
    }
}
