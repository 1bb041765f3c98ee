/*
 * Shows the user's smart cap usage and offers ways to change it. A fragment-scoped
 * SmartCapViewModel is created in onCreate. Each onCreateView inflates a fresh layout, fills its
 * labels from configModel strings, and observes cardState, whose values showUsage draws. Loads go
 * through refreshSmartCap: on first display, on retry, after maintenance and on pull-to-refresh.
 * showUsage records the current cap value, which the change-cap row later passes as a navigation
 * argument, and taps on the message and phone rows are tracked under their on-screen title and
 * body text.
 */
package net.belbefen.plusnetmobile.ui.account.fragments.smartcap;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ui.navigation.BooleanDefaults;
import app.analytics.AnalyticsTracker;
import app.dialog.Log;
import app.ui.base.BaseFragment;
import app.account.viewmodel.SmartCapViewModel;
import app.cydevio.ui.CommonUtils;
import app.dashboard.SmartCapUsagePresentation;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class SmartCapFragment extends BaseFragment
    implements View.OnClickListener {

    /**
     * Starts as "" and is overwritten by showUsage from the view model's currentSmartCap. The
     * change-cap tap sends whatever value was last shown.
     */
    public String currentSmartCapValue = "";
    public RelativeLayout messageUsLayout;
    public RelativeLayout talkToUsLayout;
    public Button tryAgainButton;
    public TextView messageTitleText;
    public TextView messageBodyText;
    public TextView phoneTitleText;
    public TextView phoneBodyText;
    public TextView renewDateText;
    public ConstraintLayout changeSmartCapLayout;
    public ProgressBar usageProgressBar;

    /**
     * Routes taps by comparing the clicked view with the four rows bound in onCreateView. Any
     * other view falls through and does nothing.
     */
    @Override
    public void onClick(View view) {

        // Fetched once for all branches, although the change-cap branch never uses it.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();

        if (view.equals(changeSmartCapLayout)) {
            NavController navController = NavHostFragment.findNavController(this);
            String smartCapValue = currentSmartCapValue;
            HashMap<String, Object> arguments = new HashMap<>();
            // A null here can only come from showUsage copying a null currentSmartCap value. Such
            // a tap throws instead of navigating.
            if (smartCapValue == null) {
                throw new IllegalArgumentException("Argument \"currentSmartCapValue\" is marked as non-null but was passed a null value.");
            }
            arguments.put("currentSmartCapValue", smartCapValue);
            arguments.put("showAnimation", false);

            // Arguments for the change smart cap destination
            Bundle bundle = new Bundle();
            // Both keys were just put into the map, so both checks pass. The bundle always carries
            // the cap value and showAnimation=false.
            if (arguments.containsKey("currentSmartCapValue")) {
                bundle.putString("currentSmartCapValue", (String) arguments.get("currentSmartCapValue"));
            }
            if (arguments.containsKey("showAnimation")) {
                bundle.putBoolean("showAnimation", (Boolean) arguments.get("showAnimation"));
            }
            navController.navigate(R.id.action_smart_cap_dest_to_changeSmartCapFragment, bundle);
        } else if (view.equals(messageUsLayout)) {

            // The analytics label is the title and body joined by one space. For example, title
            // "Message us" and body "Chat now" give "Message us Chat now".
            StringBuilder title = new StringBuilder();
            title.append(messageTitleText.getText().toString());
            title.append(" ");
            title.append(messageBodyText.getText().toString());
            String trackTitle = title.toString();

            tracker.trackCardTap(trackTitle, 0);

            // Hides the screen's content from accessibility services. onResume turns it back to
            // IMPORTANT_FOR_ACCESSIBILITY_YES when the screen is shown again.
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        } else if (view.equals(talkToUsLayout)) {

            NavController navController = NavHostFragment.findNavController(this);

            if (CommonUtils.isCurrentDestination(navController, R.id.smart_cap_dest)) {   // Only navigate while this screen is still the current destination.

                StringBuilder title = new StringBuilder();
                title.append(phoneTitleText.getText().toString());
                title.append(" ");
                title.append(phoneBodyText.getText().toString());
                String trackTitle = title.toString();

                tracker.trackCardTap(trackTitle, 0);

                // Accessibility is hidden only inside the destination check, so a tap that arrives
                // after navigation has already moved on changes nothing.
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                navController.navigate(R.id.navigate_to_talk_to_us, new Bundle());
            }
        } else if (view.equals(tryAgainButton)) {
            tracker.trackCtaTap(tryAgainButton.getText().toString(), "SmartCapRetry");
            // Retry passes showLoading=true and useCache=false, unlike the first load, which uses
            // the cache.
            refreshSmartCap(true, false);
        }

    }

    /**
     * Non-final static tag, used only for the log line in onCreate.
     */
    public static String TAG = SmartCapFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.logInfo(TAG, "In onCreate");
        // Scoped to the fragment rather than its view, so the same view model and its LiveData
        // survive each onCreateView call.
        viewModel = new ViewModelProvider(this).get(SmartCapViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // rootView is inherited and outlives the view. It is still null only on the first
        // inflation, so newView tells a first display from a rebuilt one.
        boolean newView = rootView == null;
        rootView = inflater.inflate(R.layout.fragment_smart_cap, container, false);

        screenName = "SmartCap";
        bindDeauthenticatedViews();
        ((NavigationActivity) getActivity()).showBackButton();

        usageProgressBar = rootView.findViewById(R.id.progressbar_smart_usage);
        renewDateText = rootView.findViewById(R.id.tv_renew_date);
        changeSmartCapLayout = rootView.findViewById(R.id.change_your_smart_cap_layout);
        tryAgainButton = rootView.findViewById(R.id.try_again_button);
        messageUsLayout = rootView.findViewById(R.id.message_us_layout);
        talkToUsLayout = rootView.findViewById(R.id.talk_to_us_layout);

        // Set onclick listeners
        changeSmartCapLayout.setOnClickListener(this);
        messageUsLayout.setOnClickListener(this);
        talkToUsLayout.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);

        showErrorForScreen("SMART_CAP");

        ((TextView) rootView.findViewById(R.id.tv_body_smart_cap)).setText(configModel.getConfigString("smart_cap_body"));
        ((TextView) rootView.findViewById(R.id.tv_header_change_your_smart_cap)).setText(configModel.getConfigString("smart_cap_section_header_help"));
        ((TextView) rootView.findViewById(R.id.tv_header_smart_cap_usage)).setText(configModel.getConfigString("smart_cap_usage_view_header"));
        ((TextView) changeSmartCapLayout.findViewById(R.id.tv_menu_item_text)).setText(configModel.getConfigString("smart_cap_menu_item_change_smart_cap"));
        // These four text views are kept as fields because onClick reads their text to build the
        // analytics labels.
        messageTitleText = messageUsLayout.findViewById(R.id.tv_title);
        messageTitleText.setText(configModel.getConfigString("smart_cap_change_option_message_header"));
        messageBodyText = messageUsLayout.findViewById(R.id.tv_body);
        messageBodyText.setText(configModel.getConfigString("smart_cap_change_option_message_body"));
        phoneTitleText = talkToUsLayout.findViewById(R.id.tv_title);
        phoneTitleText.setText(configModel.getConfigString("smart_cap_change_option_phone_header"));
        phoneBodyText = talkToUsLayout.findViewById(R.id.tv_body);
        phoneBodyText.setText(configModel.getConfigString("smart_cap_change_option_phone_body"));

        tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_smart_cap"));
        // The message row and its divider stay visible only when both the remote flag and
        // BooleanDefaults.falseValue are true.
        if(!FirebaseRemoteConfig.getInstance().getBoolean("bool_live_chat_enabled") || !BooleanDefaults.falseValue) {
            messageUsLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.view_divider_1).setVisibility(View.GONE);
        }

        ((ImageView)messageUsLayout.findViewById(R.id.icon)).setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_message_us_pink));
        ((ImageView)talkToUsLayout.findViewById(R.id.icon)).setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));

        setupSwipeRefresh();
        observeUiState();

        // cardState is observed with the fragment as owner, and that owner lives across many
        // onCreateView calls. Without this removal, every rebuilt view would add another observer,
        // and showUsage would run once per stale observer.
        if (((SmartCapViewModel) viewModel).cardState.hasObservers()) {
            ((SmartCapViewModel) viewModel).cardState.removeObservers(this);
        }

        ((SmartCapViewModel) viewModel).cardState.observe(this, (usageObject) -> {
            showUsage(usageObject);
        });

        // A first inflation with empty state loads with the overlay and cache. A rebuilt view
        // calls refreshView instead. A first inflation whose state is not empty does neither.
        if (newView && isStateEmpty()) {
            if (isAdded()){
                refreshSmartCap(true, true);
            }
        } else if(!newView) {
            refreshView();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        // Restores the accessibility setting that the row taps switch off before navigating away.
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).showBackButton();
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_smart_cap"));
        super.onResume();
    }

    @Override
    public void refreshAfterMaintenance() {
        // Maintenance recovery reloads like a first display, with showLoading=true and
        // useCache=true.
        if(isAdded()){
            refreshSmartCap(true, true);
        }
    }

    @Override
    public void onRefresh(boolean swipeRefresh) {

        // A refresh never shows the loading overlay. The swipeRefresh flag is passed through as
        // useCache, so a swipe (true) asks the view model to use its cache.
        if(isAdded() && viewModel!=null){
            refreshSmartCap(false, swipeRefresh);
        }
    }

    /**
     * Thin pass-through to SmartCapViewModel.loadSmartCap. Results arrive through cardState, not
     * through a return value.
     */
    public final void refreshSmartCap(boolean showLoading, boolean useCache) {
        ((SmartCapViewModel) viewModel).loadSmartCap(showLoading, useCache);
    }


    /**
     * The parameter named viewModel shadows the inherited field. Inside this method, viewModel is
     * the presentation object, and this.viewModel is the SmartCapViewModel.
     */
    public final void showUsage(SmartCapUsagePresentation viewModel) {
        TextView usageTextView = rootView.findViewById(R.id.tv_value_smart_cap_usage);
        TextView labelTextView = rootView.findViewById(R.id.tv_label_smart_cap_usage_total);

        // Set the text fields from the usage data
        usageProgressBar.setProgress(viewModel.percentRemaining);
        usageTextView.setText(viewModel.remainingText);
        labelTextView.setText(viewModel.captionText);

        // Copies the cap value the view model holds right now, which the change-cap tap will
        // forward.
        currentSmartCapValue = (((SmartCapViewModel) this.viewModel).currentSmartCap).getValue();
        String renewalText = viewModel.headerText;
        SpannableString spannableSmartCap = new SpannableString(renewalText);
        // Bolds renewalText where it first occurs inside headerText. If headerText is "Renews on 5
        // June" and renewalText is "5 June", only "5 June" is bold.
        CommonUtils.boldFirstOccurrence(spannableSmartCap, renewalText, viewModel.renewalText);

        renewDateText.setText(spannableSmartCap);
    }

}
