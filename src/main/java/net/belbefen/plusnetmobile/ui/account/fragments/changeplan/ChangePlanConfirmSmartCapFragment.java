/*
 * A change-plan step that shows the customer's current smart cap amount and lets them either edit
 * it or continue to the plan confirmation screen, carrying the cap value as a navigation argument.
 * The cap value arrives from three places: the account customer's usage cap, a loaded
 * SmartCapViewModel value, or the activity-scoped SimpleStringViewModel text that other screens
 * may have set. Observers on that text and on the smart cap card state both rewrite the amount
 * label and currentSmartCapValue, so whichever fires last decides what is passed on.
 */
package net.belbefen.plusnetmobile.ui.account.fragments.changeplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.ui.base.BaseFragment;
import app.account.viewmodel.AccountViewModel;
import app.account.viewmodel.SimpleStringViewModel;
import app.account.viewmodel.SmartCapViewModel;
import app.cydevio.ui.CommonUtils;
import app.dashboard.SmartCapUsagePresentation;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class ChangePlanConfirmSmartCapFragment extends BaseFragment implements View.OnClickListener {
    public ConstraintLayout changeSmartCapLayout;
    public Button confirmButton;
    public TextView smartCapIntroText;

    public SmartCapViewModel changePlanViewModel;
    public AccountViewModel accountViewModel;
    /**
     * Holds the cap as a string, so it can be parsed for display and passed as a navigation
     * argument; it stays empty until a source supplies a value.
     */
    public String currentSmartCapValue = "";

    @Override
    public void onRefreshStateChanged(boolean refreshing) {
        // A true refresh state acts as a cancel here: it pops back to change_plan_dest
        // inclusively, so the whole change-plan flow leaves the back stack.
        if (refreshing) {
            AnalyticsTracker.getInstance().trackCtaTap(configModel.getConfigString("button_title_common_cancel"), "Cancel ");
            NavHostFragment.findNavController(this).popBackStack(R.id.change_plan_dest, true);
        }
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        // Both branches pass currentSmartCapValue as the Directions argument; only the edit path
        // also sets showAnimation.
        if (view.equals(changeSmartCapLayout)) {
            analyticsTracker.trackCardTap(smartCapIntroText.getText().toString(), 0);
            NavController navController = NavHostFragment.findNavController(this);
            final ChangePlanConfirmSmartCapFragmentDirections.ActionChangePlanConfirmSmartCapFragmentToChangeSmartCapFragment2 direction =
                    ChangePlanConfirmSmartCapFragmentDirections.actionChangePlanConfirmSmartCapFragmentToChangeSmartCapFragment2(currentSmartCapValue);
            direction.setShowAnimation(true);
            navController.navigate(R.id.action_changePlanConfirmSmartCapFragment_to_changeSmartCapFragment2,direction.getArguments());
        } else if (view.equals(confirmButton)) {
            analyticsTracker.trackCtaTap(confirmButton.getText().toString(), "ChangePlanConfirmSmartCapContinue");

            NavController navController = NavHostFragment.findNavController(this);
            final ChangePlanConfirmSmartCapFragmentDirections.ActionChangePlanConfirmSmartCapFragmentToChangePlanConfirmPlanFragment direction =
                    ChangePlanConfirmSmartCapFragmentDirections.actionChangePlanConfirmSmartCapFragmentToChangePlanConfirmPlanFragment(currentSmartCapValue);
            navController.navigate(R.id.action_changePlanConfirmSmartCapFragment_to_changePlanConfirmPlanFragment,direction.getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_plan_confirm_smartcap, container, false);
        screenName = "ChangePlanConfirmSmartCap";

        if (getActivity() != null) {
            // Scoping to the activity shares these view models with the other change-plan
            // fragments, which is how an edited cap comes back to this screen.
            viewModel = new ViewModelProvider(getActivity()).get(SimpleStringViewModel.class);
            changePlanViewModel = new ViewModelProvider(getActivity()).get(SmartCapViewModel.class);
            accountViewModel = new ViewModelProvider(getActivity()).get(AccountViewModel.class);
        }

        // With a known customer, the cap comes from account details and is pushed into the shared
        // text, whose observer then formats it; without one, a load is started and the cardState
        // observer fills the label when it completes.
        if (accountViewModel.customer.getValue() != null) {
            currentSmartCapValue = accountViewModel.customer.getValue().customer.getAccountDetails().getUsageCapGbp().toString();
            ((SimpleStringViewModel)viewModel).text.setValue(currentSmartCapValue);
        } else {
            changePlanViewModel.loadSmartCap(false, false);
        }

        ((NavigationActivity) getActivity()).showRootView();

        configModel = ConfigManager.getInstance().getConfig();

        changeSmartCapLayout = rootView.findViewById(R.id.change_your_smart_cap_layout);
        confirmButton = rootView.findViewById(R.id.btn_confirm_n_continue);

        changeSmartCapLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // get text & cta for following fields from config
        smartCapIntroText = changeSmartCapLayout.findViewById(R.id.tv_menu_item_text);
        smartCapIntroText.setText(configModel.getConfigString("change_smart_cap_intro_header"));
        // This looks up the same layout and text view as smartCapIntroText, so this later string
        // replaces the intro header, and it is the text that the card-tap analytics reports.
        View changeYourPlanView = rootView.findViewById(R.id.change_your_smart_cap_layout);
        TextView changeYourPlanTextView = changeYourPlanView.findViewById(R.id.tv_menu_item_text);
        changeYourPlanTextView.setText(configModel.getConfigString("change_plan_confirm_smart_cap_menu_item_change_smart_cap"));

        confirmButton.setText(configModel.getConfigString("button_title_change_plan_confirm_smart_cap_continue"));

        TextView smartCapLabelTextView = rootView.findViewById(R.id.tv_current_smart_cap_label);
        smartCapLabelTextView.setText(configModel.getConfigString("change_plan_confirm_smart_cap_current_smart_cap"));

        TextView smartCapTextView = rootView.findViewById(R.id.tv_body_change_your_plan);
        smartCapTextView.setText(configModel.getConfigString("change_plan_confirm_smart_cap_section_header_confirm_smart_cap_body"));

        TextView currentPlanTextView = rootView.findViewById(R.id.tv_header_your_current_plan);
        currentPlanTextView.setText(configModel.getConfigString("change_plan_confirm_smart_cap_section_header_confirm_smart_cap"));

        // removeObservers only drops observers owned by this fragment, so a recreated view does
        // not stack a second showSmartCapAmount callback; the text is tied to the fragment
        // lifecycle, while cardState is tied to the view lifecycle.
        if (((SimpleStringViewModel)viewModel).text.hasObservers()) {
            ((SimpleStringViewModel)viewModel).text.removeObservers(this);
        }
        ((SimpleStringViewModel)viewModel).text.observe(this, this::showSmartCapAmount);
        changePlanViewModel.cardState.observe(getViewLifecycleOwner(), this::refreshSmartCapAmount);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_change_plan"));
        // On return from the edit screen, the shared text may hold a newer cap, and it takes
        // precedence over the value read in onCreateView.
        String sharedSmartCapValue = ((SimpleStringViewModel)viewModel).text.getValue();
        if (sharedSmartCapValue != null) {
            currentSmartCapValue = sharedSmartCapValue;
        }
        ((NavigationActivity) getActivity()).showRootView();
        ((NavigationActivity) getActivity()).hideBottomNavigation();
        ((NavigationActivity) getActivity()).showSecondaryText();
        ((NavigationActivity) getActivity()).updateContentDescriptions();
    }
    /**
     * Called by the shared-text observer. The string must parse as a double: for example "15"
     * gives 15.0, which CommonUtils.formatCurrencyGbp renders; a null or non-numeric value throws
     * before the field is updated.
     */
    public final void showSmartCapAmount(String strSmartCap){
        TextView smartCapAmountTextView =  rootView.findViewById(R.id.tv_smart_cap_amount);
        Double dblSmartCap = Double.parseDouble(strSmartCap);
        smartCapAmountTextView.setText(CommonUtils.formatCurrencyGbp(dblSmartCap));
        currentSmartCapValue = strSmartCap;
    }

    /**
     * The presentation argument is not used; the value is read from
     * changePlanViewModel.currentSmartCap. Unlike showSmartCapAmount, this assigns the field
     * before parsing, and it does not update the shared text, so onResume can later replace it
     * with the shared value.
     */
    public final void refreshSmartCapAmount(SmartCapUsagePresentation presentation) {
        currentSmartCapValue = changePlanViewModel.currentSmartCap.getValue();
        TextView smartCapAmountTextView =  rootView.findViewById(R.id.tv_smart_cap_amount);
        Double dblSmartCap = Double.parseDouble(currentSmartCapValue);
        smartCapAmountTextView.setText(CommonUtils.formatCurrencyGbp(dblSmartCap));
    }
}
