/*
 * Shows the bolt-ons landing screen: the user's active add-ons, cards for data, voice and text
 * bolt-ons, and contact options. Loading goes through the fragment-scoped CydeVioLandingViewModel
 * via loadUsage. Each cydeVioData value is rendered by showCurrentCydeVio as either an active list
 * or an empty state, and it also sets which type cards are visible. The static
 * AccountManager.isDirty flag is shared state: onCreateView and onResume force a reload through
 * refreshAfterMaintenance when it is set, and that method clears it. A type card tap passes DATA,
 * VOICE or SMS in a bundle to the values screen.
 */
package net.belbefen.plusnetmobile.ui.cydevio.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ui.navigation.BooleanDefaults;
import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;
import app.decoration.DividerDecoration;
import app.dialog.Log;
import app.ui.base.BaseFragment;
import app.cydevio.adapters.BoltOnCurrentAdapter;
import app.cydevio.ui.CydevioFragmentArgs;
import app.cydevio.ui.CommonUtils;
import app.ui.cydevio.CydeVioLandingViewModel;
import app.dashboard.ActiveCydeVioViewModel;

import java.util.HashMap;
import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent.AddOn;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class CydevioFragment extends BaseFragment implements View.OnClickListener {

    public RelativeLayout dataLayout;
    public RelativeLayout minutesLayout;
    public RelativeLayout smsLayout;
    public RelativeLayout messageUsLayout;
    public RelativeLayout talkToUsLayout;

    public TextView    dataTitle;
    public TextView    dataBody;
    public TextView    voiceTitle;
    public TextView    voiceBody;
    public TextView    smsTitle;
    public TextView    smsBody;
    public TextView    messageUsTitle;
    public TextView    talkToUsTitle;
    public TextView    messageUsBody;
    public TextView    talkToUsBody;
    public TextView    newBoltOnHeader;
    public TextView    newBoltOnBody;
    public TextView    helpHeader;
    public Button      tryAgainButton;
    public ImageView   dataIcon;
    public ImageView   voiceIcon;
    public ImageView   smsIcon;
    public ImageView   messageUsIcon;
    public ImageView   talkToUsIcon;
    /**
     * Set from the shouldShowBackArrow argument. It stays false when there have never been
     * arguments, which makes onCreateView and onResume hide the back button.
     */
    public boolean     fromMenu;
    public RecyclerView currentCydeVioRecycler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.logInfo(tag, "In onCreate");
        // Registered once against the fragment lifecycle. showCurrentCydeVio reads rootView and
        // view fields that onCreateView reassigns, so it always works on the latest inflated view.
        viewModel =
                new ViewModelProvider(this).get(CydeVioLandingViewModel.class);
        ((CydeVioLandingViewModel) viewModel).cydeVioData.observe(this, this::showCurrentCydeVio);
    }

    /**
     * Chooses the form by list size: one or more add-ons fill the active list with the header,
     * body and expiry text, while an empty list shows only the header. The dataHidden,
     * minutesHidden and textsHidden values go straight to setVisibility, so they must be View
     * visibility constants. Each divider follows the card above it, and the texts card has no
     * divider.
     */
    public final void showCurrentCydeVio(ActiveCydeVioViewModel item) {
        if (item.addOns.size() > 0) {
            showActiveCydeVio(item.addOns, item.headerText, item.bodyText, item.expiryText);
        } else {
            showNoActiveCydeVio(item.headerText);
        }

        dataLayout.setVisibility(item.dataHidden);
        rootView.findViewById(R.id.divider_data_and_minutes).setVisibility(item.dataHidden);
        minutesLayout.setVisibility(item.minutesHidden);
        rootView.findViewById(R.id.divider_minutes_and_texts).setVisibility(item.minutesHidden);
        smsLayout.setVisibility(item.textsHidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        boolean firstTimeCreated = rootView == null;
        // rootView is a field that outlives the view, so it is null only on the first call;
        // firstTimeCreated is captured before it is overwritten here.
        rootView = inflater.inflate(R.layout.fragment_bolton, container, false);
        screenName = "CydeVio";
        if (getArguments() != null) {
            // The argument is read only when arguments exist; otherwise fromMenu keeps its
            // previous value.
            fromMenu = CydevioFragmentArgs.fromBundle(getArguments()).getShouldShowBackArrow();
        }

        bindDeauthenticatedViews();

        // The host must be a NavigationActivity. The back arrow is shown only when the screen was
        // reached with shouldShowBackArrow set.
        if (fromMenu) {
            ((NavigationActivity) getActivity()).showBackButton();
        } else {
            ((NavigationActivity) getActivity()).hideBackButton();
        }

        tryAgainButton = rootView.findViewById(R.id.try_again_button);
        tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));
        tryAgainButton.setOnClickListener(this);

        showErrorForScreen("CYDEVIO");

        //Init the active bolt on Recycler
        currentCydeVioRecycler = rootView.findViewById(R.id.current_cydevio_recycler_view);
        newBoltOnHeader = rootView.findViewById(R.id.tv_sub_header_new_bolt_on);
        newBoltOnBody = rootView.findViewById(R.id.tv_body_new_bolt_on);
        helpHeader = rootView.findViewById(R.id.tv_help_me_choose_sub_header);

//        Initialize all the banner views here
        dataLayout = rootView.findViewById(R.id.data_bolt_on_layout);
        // The three type cards and the two contact cards share one layout with the same child ids,
        // so tv_title, tv_body and icon are looked up inside each card rather than from rootView.
        dataTitle = dataLayout.findViewById(R.id.tv_title);
        dataBody = dataLayout.findViewById(R.id.tv_body);
        dataIcon = dataLayout.findViewById(R.id.icon);
        dataLayout.setOnClickListener(this);

        minutesLayout = rootView.findViewById(R.id.minutes_bolt_on_layout);
        voiceTitle = minutesLayout.findViewById(R.id.tv_title);
        voiceBody = minutesLayout.findViewById(R.id.tv_body);
        voiceIcon = minutesLayout.findViewById(R.id.icon);
        minutesLayout.setOnClickListener(this);

        smsLayout = rootView.findViewById(R.id.text_bolt_on_layout);
        smsTitle = smsLayout.findViewById(R.id.tv_title);
        smsBody = smsLayout.findViewById(R.id.tv_body);
        smsIcon = smsLayout.findViewById(R.id.icon);
        smsLayout.setOnClickListener(this);

        messageUsLayout = rootView.findViewById(R.id.message_us_layout);
        messageUsTitle = messageUsLayout.findViewById(R.id.tv_title);
        messageUsBody = messageUsLayout.findViewById(R.id.tv_body);
        messageUsIcon = messageUsLayout.findViewById(R.id.icon);
        messageUsLayout.setOnClickListener(this);

        talkToUsLayout = rootView.findViewById(R.id.talk_to_us_layout);
        talkToUsTitle = talkToUsLayout.findViewById(R.id.tv_title);
        talkToUsBody = talkToUsLayout.findViewById(R.id.tv_body);
        talkToUsIcon = talkToUsLayout.findViewById(R.id.icon);
        talkToUsLayout.setOnClickListener(this);


//        Setup Texts of the banner views here
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_bolt_ons"));
        newBoltOnHeader.setText(configModel.getConfigString("bolt_ons_landing_add_bolt_on_header"));
        newBoltOnBody.setText(configModel.getConfigString("bolt_ons_landing_add_bolt_on_body"));
        helpHeader.setText(configModel.getConfigString("bolt_ons_landing_help_header"));
        dataTitle.setText(configModel.getConfigString("bolt_ons_landing_bolt_on_type_data_header"));
        dataBody.setText(configModel.getConfigString("bolt_ons_landing_bolt_on_type_data_body"));
        dataIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_data_boosts_pink));

        voiceTitle.setText(configModel.getConfigString("bolt_ons_landing_bolt_on_type_voice_header"));
        voiceBody.setText(configModel.getConfigString("bolt_ons_landing_bolt_on_type_voice_body"));
        voiceIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_calls_pink));

        smsTitle.setText(configModel.getConfigString("bolt_ons_landing_bolt_on_type_sms_header"));
        smsBody.setText(configModel.getConfigString("bolt_ons_landing_bolt_on_type_sms_body"));
        smsIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_text_pink));

        messageUsTitle.setText(configModel.getConfigString("bolt_ons_landing_contact_option_message_header"));
        messageUsBody.setText(configModel.getConfigString("bolt_ons_landing_contact_option_message_body"));
        messageUsIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_message_us_pink));

        talkToUsTitle.setText(configModel.getConfigString("bolt_ons_landing_contact_option_phone_header"));
        talkToUsBody.setText(configModel.getConfigString("bolt_ons_landing_contact_option_phone_body"));
        talkToUsIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));

        // The message card is visible only when the bool_live_chat_enabled flag and
        // BooleanDefaults.falseValue are both true; otherwise it is GONE.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("bool_live_chat_enabled") || !BooleanDefaults.falseValue) {
            messageUsLayout.setVisibility(View.GONE);
        } else {
            messageUsLayout.setVisibility(View.VISIBLE);
        }
        setupSwipeRefresh();
        observeUiState();

        // Reload when the view is recreated, when it has stored state, or after the data was marked dirty
        if (!firstTimeCreated || !isStateEmpty()) {
            // With the outer test this gives four cases. First creation with empty state always
            // loads through refreshAfterMaintenance. First creation with stored state loads only
            // if isDirty is set, and otherwise nothing is requested here. A recreated view calls
            // refreshView when the flag is clear and refreshAfterMaintenance when it is set.
            if (!AccountManager.isDirty) {
                if (!firstTimeCreated) {
                    refreshView();
                }
            } else {
                refreshAfterMaintenance();
            }
        } else {
            refreshAfterMaintenance();
        }

        return rootView;
    }

    @Override
    public void onResume() {

        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // The back arrow and title are set again on every resume because the host's toolbar is
        // shared with the screens navigated to from here.
        if (fromMenu) {
            ((NavigationActivity) getActivity()).showBackButton();
        } else {
            ((NavigationActivity) getActivity()).hideBackButton();
        }
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_bolt_ons"));
        // Serves a reload requested elsewhere through AccountManager.isDirty. The forced load in
        // onCreateView clears the flag first, so a resume right after creation does not load a
        // second time.
        if (AccountManager.isDirty) {
            refreshAfterMaintenance();
        }
        super.onResume();
    }

    @Override
    public void refreshAfterMaintenance() {
        // The flag is cleared before the isAdded check, so a call while not added consumes the
        // dirty mark without loading.
        AccountManager.isDirty = false;
        if (isAdded()) {
            loadUsage(true, true);
        }

    }

    @Override
    public void onRefresh(boolean isVisible) {
        // This also needs the view model created in onCreate; a refresh before that is ignored.
        if (isAdded() && viewModel != null) {
            loadUsage(false, isVisible);
        }
    }

    /**
     * Passes both flags unchanged to loadCydevioData. The callers use (true, true) after
     * maintenance or a dirty mark, (false, isVisible) on refresh, and (true, false) on retry.
     * Nothing happens while the fragment is not added.
     */
    public final void loadUsage(boolean isLoading, boolean isCheckSum) {
        if (isAdded()) {
            CydeVioLandingViewModel onsLandingViewModel = ((CydeVioLandingViewModel) viewModel);
            onsLandingViewModel.loadCydevioData(isLoading, isCheckSum);
        }

    }

    @Override
    public void onClick(View view) {

        final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        // Only taps that navigate away hide this subtree from accessibility; only onResume sets
        // it back.

        if (view.equals(dataLayout)) {
            // Each type card logs its title and body as one string and passes a fixed type code to
            // navigateToBoltOnValues. The message card only logs, and talk-to-us navigates with an
            // empty bundle while the landing destination is current.
            analyticsTracker.trackCardTap(dataTitle.getText().toString() + " " + dataBody.getText().toString(), 0);
            String boltOnType = "DATA";
            navigateToBoltOnValues(boltOnType);

        } else if (view.equals(minutesLayout)) {
            analyticsTracker.trackCardTap(voiceTitle.getText().toString() + " " + voiceBody.getText().toString(), 0);
            String boltOnType = "VOICE";
            navigateToBoltOnValues(boltOnType);

        } else if (view.equals(smsLayout)) {
            analyticsTracker.trackCardTap(smsTitle.getText().toString() + " " + smsBody.getText().toString(), 0);
            String boltOnType = "SMS";
            navigateToBoltOnValues(boltOnType);

        } else if (view.equals(messageUsLayout)) {
            analyticsTracker.trackCardTap(messageUsTitle.getText().toString() + " " + messageUsBody.getText().toString(), 0);

        } else if (view.equals(talkToUsLayout)) {

            final NavController navController = NavHostFragment.findNavController(this);
            if (CommonUtils.isCurrentDestination(navController, R.id.bolt_ons_landing_dest)){
                analyticsTracker.trackCardTap(talkToUsTitle.getText().toString() + " " + talkToUsBody.getText().toString(), 0);
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                navController.navigate(R.id.navigate_to_talk_to_us,new Bundle());
            }

        } else if (view.equals(tryAgainButton)) {
            // Retry reloads with isLoading true and isCheckSum false.
            analyticsTracker.trackCtaTap(tryAgainButton.getText().toString(), "CydeVioLandingRetry");
            loadUsage(true, false);
        }

    }


    /**
     * Builds a bundle whose bolt_on_type key carries DATA, VOICE or SMS, going through a one-entry
     * map whose containsKey check always holds right after the put. Navigation runs only while
     * CommonUtils.isCurrentDestination reports the landing destination, and the accessibility
     * switch happens only on that path. CydevioConfirmationFragment.onResume reads the same key
     * name from its own arguments.
     */
    public final void navigateToBoltOnValues(String boltOnType) {

        final NavController navController = NavHostFragment.findNavController(this);
        if (CommonUtils.isCurrentDestination(navController, R.id.bolt_ons_landing_dest)) {
            HashMap<String, String> valuesHashMap = new HashMap<>();
            valuesHashMap.put("bolt_on_type", boltOnType);
            Bundle valuesBundle = new Bundle();
            if (valuesHashMap.containsKey("bolt_on_type")) {
                valuesBundle.putString("bolt_on_type", valuesHashMap.get("bolt_on_type"));
            }
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            navController.navigate(R.id.navigate_to_bolt_on_values, valuesBundle);
        }

    }

    /**
     * Sets the header, then sets the body with the first occurrence of the expiry text made bold
     * by CommonUtils.boldFirstOccurrence, and makes the body and list visible. A new adapter is
     * built from the add-on list on each emission. The isAdded guard covers the getContext and
     * getActivity calls below.
     */
    private void showActiveCydeVio(List<AddOn> addOnsUsageObjects, String headerText, String bodyText, String expiryDate) {
        if (isAdded()) {
            TextView subHeaderTextView = rootView.findViewById(R.id.tv_sub_header_active_bolt_on);
            TextView bodyTextView = rootView.findViewById(R.id.tv_body_active_bolt_on);

            subHeaderTextView.setText(headerText);
            SpannableString messageString = new SpannableString(bodyText);
            CommonUtils.boldFirstOccurrence(messageString, bodyText, expiryDate);
            bodyTextView.setText(messageString);
            bodyTextView.setVisibility(View.VISIBLE);
            currentCydeVioRecycler.setVisibility(View.VISIBLE);

//Bind Active Bolt on(Current cydevio Recycler) view here
            BoltOnCurrentAdapter     boltOnCurrentAdapter = new BoltOnCurrentAdapter(addOnsUsageObjects, getContext());
            LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(getContext());
            currentCydeVioRecycler.setLayoutManager(linearLayoutManager);
            DividerDecoration dividerDecoration = new DividerDecoration(AppCompatResources.getDrawable(getActivity(), R.drawable.divider));
            // addItemDecoration adds one more decoration on each call, so without this check every
            // new emission would stack another divider; the first divider added is the one kept.
            if (currentCydeVioRecycler.getItemDecorationCount() == 0) {
                currentCydeVioRecycler.addItemDecoration(dividerDecoration);
            }
            currentCydeVioRecycler.setAdapter(boltOnCurrentAdapter);
            currentCydeVioRecycler.setNestedScrollingEnabled(false);
        }
    }

    /**
     * The body becomes INVISIBLE and keeps its space, while the list becomes GONE and takes none.
     * The header text still comes from the item.
     */
    private void showNoActiveCydeVio(String subHeaderText) {
        if (isAdded()) {
            TextView subHeaderTextView = rootView.findViewById(R.id.tv_sub_header_active_bolt_on);
            TextView bodyTextView = rootView.findViewById(R.id.tv_body_active_bolt_on);
            subHeaderTextView.setText(subHeaderText);
            bodyTextView.setVisibility(View.INVISIBLE);
            currentCydeVioRecycler.setVisibility(View.GONE);
        }
    }
}
