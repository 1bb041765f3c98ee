/*
 * Shows one usage type (data, sms or voice) for the current month, with three upsell cards and a
 * button for detailed usage. onCreateView inflates the layout and fills the cards from config. It
 * then parses the usage JSON argument into the UsageViewModel, picks the usage type, builds a
 * PackageUsageOverview and asks the view model to load that type. Two LiveData fields observed
 * from onCreate push the header into setHeaderTitle and a BundleUsageSummary into
 * setBoltOnDetails. Toggles reload another type through onToggleSelected, and onClick turns card
 * and button taps into navigation. The current type is kept in the view model's accountId and
 * saved in instance state.
 */
package net.belbefen.plusnetmobile.ui.home.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.Gson;
import com.savvyapps.togglebuttonlayout.ToggleButtonLayout;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.dialog.Log;
import app.ui.base.BaseFragment;
import app.cydevio.ui.CommonUtils;
import app.dashboard.BundleUsageSummary;
import app.dashboard.PackageUsageOverview;
import app.usage.nav.NavigateToGalsaNoDirections;
import app.usage.nav.ThisMonthUsageFragmentArgs;
import app.home.UsageViewModel;

import com.savvyapps.togglebuttonlayout.Toggle;

import java.util.HashMap;
import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

import kotlin.Unit;

/**
 * One onClick serves all three cards and the view-usage button. The view fields are null until
 * onCreateView assigns them.
 */
public class ThisMonthUsageFragment extends BaseFragment implements View.OnClickListener {

    public ImageView boltOnIcon;
    public ConfigModel configModel;
    public RelativeLayout addBoltOnCard;
    public TextView boltOnTitle;
    public TextView boltOnBody;
    public RelativeLayout changePlanCard;
    public TextView planTitle;
    public TextView planBody;
    public RelativeLayout smartCapCard;
    public TextView smartCapTitle;
    public TextView smartCapBody;
    public TextView amount;
    public TextView totalAmount;
    public ImageView smartCapIcon;
    public ImageView planIcon;
    public View rootView;
    public ToggleButtonLayout toggleButtonLayout;
    public TextView usageLabel;
    public Button viewUsageButton;

    /**
     * Handles each BundleUsageSummary posted to mUsageState. The icon, upgrade text and button
     * title are written directly. The amount labels, the add-on lines and the card visibility are
     * each guarded by isAdded(), so those views are skipped while the fragment is detached.
     */
    public final void setBoltOnDetails(BundleUsageSummary bundleUsageSummary) {
        ((AppCompatImageView) rootView.findViewById(R.id.iv_bolt_on_icon)).setImageDrawable(AppCompatResources.getDrawable(getActivity(),bundleUsageSummary.iconRes));
        boltOnBody.setText(bundleUsageSummary.upgradeText);
        viewUsageButton.setText(bundleUsageSummary.viewUsageTitle);

        String usedAmount = bundleUsageSummary.usedAmount;
        String allowance = bundleUsageSummary.allowanceText;
        String usageLabel = bundleUsageSummary.usageState;
        if (isAdded()) {
            amount.setText(usedAmount);
            totalAmount.setText(allowance);
            this.usageLabel.setText(usageLabel);

        }
        // The container is emptied before it is filled, so a new summary, for example after
        // switching toggles, replaces the old lines instead of appending to them. Each line is
        // parsed as HTML into its own TextView.
        List<String> labels = bundleUsageSummary.addOnLines;
        if (isAdded()) {
            LinearLayout linearLayout = rootView.findViewById(R.id.tv_bolt_on_body);
            linearLayout.removeAllViews();
            for (String label : labels) {
                TextView lineView = new TextView(getContext());
                lineView.setText(Html.fromHtml(label));
                lineView.setTextSize(16);
                lineView.setTextColor(ContextCompat.getColor(getActivity(), R.color.body_text_colour));
                // setPadding takes raw pixels, so this 8px gap is not scaled by screen density.
                // setTextSize(16) above is in sp.
                lineView.setPadding(0, 8, 0, 0);
                linearLayout.addView(lineView);
            }

        }

        // An unlimited allowance hides the bolt-on card and its divider. Any other summary makes
        // both visible again, so moving from an unlimited type to a limited one restores them.
        if (bundleUsageSummary.unlimited) {
            if (isAdded()) {
                addBoltOnCard.setVisibility(View.GONE);
                rootView.findViewById(R.id.view_divider_1).setVisibility(View.GONE);
            }
        } else {
            if (isAdded()) {
                addBoltOnCard.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.view_divider_1).setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * For the smart cap, plan and usage branches, the tap is tracked only after the NavController
     * is confirmed to still be at this_month_usage_dest, so a second tap after navigation has
     * begun does nothing. Before navigating, descendants are hidden from accessibility. onResume
     * sets the view back to IMPORTANT_FOR_ACCESSIBILITY_YES.
     */
    @Override
    public void onClick(View view) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        NavController currentNavtroller;

        UsageViewModel usageViewModelwithData = (UsageViewModel) viewModel;

        String bundleSmsTag = "SMS";
        String bundleDataTag = "DATA";
        String bundleVoiceTag = "VOICE";

        // accountId holds the usage type string that onCreateView stores there, not an account
        // number.
        String usageType = usageViewModelwithData.accountId;

        if (view.equals(addBoltOnCard)) {
            // In the bolt-on branch, the tap is tracked and accessibility is hidden before the
            // destination check, so both happen even when navigation is skipped.
            analyticsTracker.trackCardTap(boltOnTitle.getText().toString() + " " + boltOnBody.getText().toString(), 0);

            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            String boltOnTag = bundleDataTag;

            // Chooses the bolt-on tag from the usage type. "voice" gives VOICE, "sms" gives SMS,
            // and any other value, including "data", keeps the DATA default.
            switch (usageType) {
                case "voice":
                    boltOnTag = bundleVoiceTag;
                    break;
                case "sms":
                    boltOnTag = bundleSmsTag;
                    break;
            }
            currentNavtroller = NavHostFragment.findNavController(this);

            // Only navigate if we are still on this fragment.
            if (CommonUtils.isCurrentDestination(currentNavtroller, R.id.this_month_usage_dest)) {
                // The map holds only the key just put, so the containsKey check passes and the
                // bundle gets bolt_on_type. For example, a voice usage type sends
                // bolt_on_type=VOICE.
                HashMap<String, String> args = new HashMap<>();
                args.put("bolt_on_type", boltOnTag);
                Bundle destinationArgs = new Bundle();
                String key = "bolt_on_type";
                if (args.containsKey(key)) {
                    destinationArgs.putString("bolt_on_type", (String) args.get(key));
                }
                currentNavtroller.navigate(R.id.navigate_to_bolt_on_values, destinationArgs);
            }
            // Returning here keeps the bolt-on tap out of the if/else chain below.
            return;
        }
        if (view.equals(smartCapCard)) {
            currentNavtroller = NavHostFragment.findNavController(this);

            if (CommonUtils.isCurrentDestination(currentNavtroller, R.id.this_month_usage_dest)) {
                analyticsTracker.trackCardTap(smartCapTitle.getText().toString()
                        + " " + smartCapBody.getText().toString(), 0);
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                currentNavtroller.navigate(R.id.navigate_to_smart_cap, new Bundle());
            }

        } else if (view.equals(changePlanCard)) {
            currentNavtroller = NavHostFragment.findNavController(this);

            if (CommonUtils.isCurrentDestination(currentNavtroller, R.id.this_month_usage_dest)) {
                analyticsTracker.trackCardTap(planTitle.getText().toString()
                        + " " + planBody.getText().toString(), 0);
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                currentNavtroller.navigate(R.id.action_this_month_usage_dest_to_account_navigation, new Bundle());
            }

        } else if (view.equals(viewUsageButton)) {
            currentNavtroller = NavHostFragment.findNavController(this);
            if (CommonUtils.isCurrentDestination(currentNavtroller, R.id.this_month_usage_dest)) {
                analyticsTracker.trackCtaTap(viewUsageButton.getText().toString(), "UsageOverviewViewDetailedUsage");
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // The directions carry false, the current usage type, the
                // itemised_usage_current_usage_period string and two nulls.
                currentNavtroller.navigate
                        (new NavigateToGalsaNoDirections(false, usageType, "itemised_usage_current_usage_period", null, null));
            }

        }
    }

    /**
     * Observers use the fragment itself as lifecycle owner, so LiveData delivers values only once
     * the fragment is started. That includes the header set during onCreateView, and by then
     * rootView and the labels have been assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.logInfo(tag, "OnCreate called");

        // The view model is scoped to this fragment and stored in BaseFragment's viewModel field.
        // onCreateView, onClick, onSaveInstanceState and onToggleSelected all cast it back to
        // UsageViewModel, so it must be set before they run.
        UsageViewModel usageViewModelWithData = new ViewModelProvider(this).get(UsageViewModel.class);
        viewModel = usageViewModelWithData;
        usageViewModelWithData.usageSummary.observe(this, this::setHeaderTitle);
        usageViewModelWithData.mUsageState.observe(this, this::setBoltOnDetails);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.logInfo(tag, "onCreateView called");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragView = inflater.inflate(R.layout.fragment_usage_this_month, container, false);
        this.screenName = "UsageOverview";

        ((NavigationActivity) getActivity()).showBackButton();
        rootView = fragView;

        // The config is read once per view creation. It supplies the card text here and the screen
        // title in onResume.
        configModel = ConfigManager.getInstance().getConfig();

        toggleButtonLayout = fragView.findViewById(R.id.toggle_button_layout);
        // The listener is a Kotlin function type, so the lambda forwards to onToggleSelected,
        // which returns Unit.
        toggleButtonLayout.setOnToggledListener((toggleButtonLayout,
                                                 toggleView, wasSelected) -> onToggleSelected(toggleButtonLayout, toggleView, wasSelected)
        );

        viewUsageButton = fragView.findViewById(R.id.btn_view_usage);
        viewUsageButton.setOnClickListener(this);

        amount = fragView.findViewById(R.id.tv_amount);
        totalAmount = fragView.findViewById(R.id.tv_total_amount);
        usageLabel = fragView.findViewById(R.id.tv_label_usage);

        // Get and Initialise the bolt on UI components
        addBoltOnCard = fragView.findViewById(R.id.add_a_bolt_on_card);
        boltOnTitle = addBoltOnCard.findViewById(R.id.tv_title);
        boltOnBody = addBoltOnCard.findViewById(R.id.tv_body);
        boltOnIcon = addBoltOnCard.findViewById(R.id.icon);
        addBoltOnCard.setOnClickListener(this);

        // Get and Initialise the smart cap UI components
        smartCapCard = fragView.findViewById(R.id.increase_your_smart_cap_card);
        smartCapTitle = smartCapCard.findViewById(R.id.tv_title);
        smartCapBody = smartCapCard.findViewById(R.id.tv_body);
        smartCapIcon = smartCapCard.findViewById(R.id.icon);
        smartCapCard.setOnClickListener(this);

        // Get and Initialise the change plan UI components
        changePlanCard = fragView.findViewById(R.id.change_your_plan_card);
        planTitle = changePlanCard.findViewById(R.id.tv_title);
        planBody = changePlanCard.findViewById(R.id.tv_body);
        planIcon = changePlanCard.findViewById(R.id.icon);
        changePlanCard.setOnClickListener(this);

        // Set up bolt on config for add card
        boltOnTitle.setText(configModel.getConfigString("usage_overview_upgrades_add_bolt_on_header"));
        boltOnIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_bolt_ons_duo));

        // Set up config for Increase this months smart cap
        smartCapTitle.setText(configModel.getConfigString("usage_overview_upgrades_change_smart_cap_header"));
        smartCapBody.setText(configModel.getConfigString("usage_overview_upgrades_change_smart_cap_body"));
        smartCapIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_smart_cap_duo));

        // Set up config for Change Plan
        planTitle.setText(configModel.getConfigString("usage_overview_upgrades_change_plan_header"));
        planBody.setText(configModel.getConfigString("usage_overview_upgrades_change_plan_body"));
        planIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_plan_duo));

        TextView smartCapLabel = fragView.findViewById(R.id.tv_extras_header);
        smartCapLabel.setText(configModel.getConfigString("usage_overview_upgrades_header"));


        // The usage JSON arrives as a navigation argument. It is parsed with Gson into a Usage
        // stored on the view model, which the PackageUsageOverview below reads from.
        String usageJsonString = "";
        if (getArguments() != null) {

            ThisMonthUsageFragmentArgs args = ThisMonthUsageFragmentArgs.fromBundle(getArguments());
            usageJsonString = args.getUsageJsonString();
        }

        UsageViewModel usageViewModelWithData = (UsageViewModel) viewModel;
        usageViewModelWithData.usage = new Gson().fromJson(usageJsonString, Usage.class);


        // usageType - the type of usage to look for (data, sms or voice)
        String usageType = "";

        // Retrieve usage type from view model, saved instance state or navigation arguments.
        if(savedInstanceState==null){
            // On a fresh creation, a type already held by the view model wins over the argument.
            // For example, if accountId is "sms" when the user returns to this screen, Texts stays
            // selected even if the argument says "data". On recreation, the type saved by
            // onSaveInstanceState is used.
            if (usageViewModelWithData.accountId != null)
                usageType = usageViewModelWithData.accountId;
            else if (getArguments() != null) {
                usageType = ThisMonthUsageFragmentArgs.fromBundle(getArguments()).getUsageType();
            }
        }
        else{
            usageType = savedInstanceState.getString("usageType");
        }
            // A null from either path falls back to the navigation argument's usage type.
            if (usageType == null) usageType = ThisMonthUsageFragmentArgs.fromBundle(getArguments()).getUsageType();

            usageViewModelWithData.accountId = usageType;

            // The overview is built from the customer's package for the chosen type. Its
            // headerSpannable is posted to usageSummary for setHeaderTitle, and loadUsage is then
            // asked to load the same type.
            PackageUsageOverview repo = usageViewModelWithData.repository = new PackageUsageOverview(usageViewModelWithData.usage.getCustomer().getPackage(), usageType);

            usageViewModelWithData.usageSummary.setValue(repo.headerSpannable);
            usageViewModelWithData.loadUsage(usageType);



        if(usageViewModelWithData.repository !=null){
                String accountId = usageViewModelWithData.accountId;
                // A toggle is added only for a type the package includes, and only if no view with
                // that id is already in the layout. For example, a package with data and texts but
                // no minutes, and accountId "sms", gets Data and Texts toggles with only Texts
                // toggled on.
                if(usageViewModelWithData.repository.hasData && toggleButtonLayout.findViewById(R.id.toggle_data)==null) {
                    Toggle dataToggle = new Toggle(R.id.toggle_data,null, "Data");
                    toggleButtonLayout.addToggle(dataToggle);
                    // Only the toggle matching the current usage type gets the setToggled(..., true) call.
                    if(accountId.equals("data")) toggleButtonLayout.setToggled(R.id.toggle_data, true);
                }

                if(usageViewModelWithData.repository.hasMinutes && toggleButtonLayout.findViewById(R.id.toggle_minutes)==null) {
                    Toggle minuteToggle = new Toggle(R.id.toggle_minutes,null, "Minutes");
                    toggleButtonLayout.addToggle(minuteToggle);
                    if(accountId.equals("voice")) toggleButtonLayout.setToggled(R.id.toggle_minutes, true);
                }

                if(usageViewModelWithData.repository.hasTexts && toggleButtonLayout.findViewById(R.id.toggle_texts)==null) {
                    Toggle textToggle = new Toggle(R.id.toggle_texts,null, "Texts");
                    toggleButtonLayout.addToggle(textToggle);
                    if(accountId.equals("sms")) toggleButtonLayout.setToggled(R.id.toggle_texts, true);
                }

        }


        return rootView;
    }

    @Override
    public void onResume() {
        // Undoes the NO_HIDE_DESCENDANTS that onClick sets before navigating, so returning to this
        // screen makes its content readable by accessibility services again.
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).showBackButton();
        if (getActivity() != null)
            ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_usage_overview"));

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current type under usageType, which onCreateView reads when savedInstanceState
        // is not null.
        outState.putString("usageType", ((UsageViewModel) viewModel).accountId);
    }

    /**
     * Maps a toggle id to the type string given to loadUsage: toggle_data to "data", toggle_texts
     * to "sms" and toggle_minutes to "voice". Any other id does nothing. The null return becomes
     * the Unit result the listener expects.
     */
    public Unit onToggleSelected(ToggleButtonLayout toggleButtonLayout, Toggle toggle, Boolean wasSelected) {
        Log.logInfo(tag, "Toggle selected: " + toggle.getId());

        switch(toggle.getId()) {
            case R.id.toggle_data:
                ((UsageViewModel)viewModel).loadUsage("data");
                break;

            case R.id.toggle_texts:
                ((UsageViewModel)viewModel).loadUsage("sms");
                break;

            case R.id.toggle_minutes:
                ((UsageViewModel)viewModel).loadUsage("voice");
                break;
        }
        return null;
    }


    /**
     * Takes the header text posted to usageSummary and skips it when the fragment is not added.
     */
    public final void setHeaderTitle(SpannableString header) {
        if (isAdded())
            ((TextView) rootView.findViewById(R.id.tv_header)).setText(header);

    }


}
