/*
 * Shows the bolt-on values for one bolt-on type (data by default, voice or SMS) in a list, along
 * with an expiry date, a screen title and contact options. onCreateView binds the views and
 * subscribes to three LiveData fields of CydeVioValuesViewModel: cydeVioList, cydeVioExpiryDate
 * and screenTitle. Each new value is then pushed into the UI through addValuesToUi,
 * updateExpiryDate and setScreenTitle. onResume writes the title for the current type into the
 * view model. refreshAfterMaintenance loads the data and, if no list is present yet, falls back to
 * a list parsed from remote config. Tapping a list item calls navigateToBoltOnConfirmation, which
 * passes the chosen bolt-on to the confirmation screen as string arguments.
 */
package net.belbefen.plusnetmobile.ui.cydevio.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import app.ui.navigation.BooleanDefaults;
import app.analytics.AnalyticsTracker;
import app.decoration.DividerDecoration;
import app.ui.base.BaseFragment;
import app.cydevio.adapters.BoltOnValuesAdapter;
import app.cydevio.ui.BoltOnFragmentArgs;
import app.cydevio.ui.CommonUtils;
import app.ui.cydevio.CydeVioValuesViewModel;
import app.dialog.Log;

import java.util.HashMap;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnValues;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class CydevioValuesFragment extends BaseFragment implements View.OnClickListener, BoltOnValuesAdapter.BoltOnValuesListener {
    public Button tryAgainButton;
    public RecyclerView recyclerView;
    public RelativeLayout messageUsLayout;
    public RelativeLayout talkToUsLayout;
    public TextView messageUsTitle, messageUsBody, talkToUsTitle, talkToUsBody;
    /**
     * Starts as "" so the type switches take their default (data) branch until arguments supply
     * "VOICE" or "SMS".
     */
    public String boltOnType = "";

    /**
     * Called through the screenTitle observer, so each title the view model emits ends up in
     * NavigationActivity's header; skipped when the fragment is detached.
     */
    public final void setScreenTitle(String title) {
        if (getActivity() != null) {
            Log.logInfo(tag, "Calling setTitle title: " + title);
            ((NavigationActivity) getActivity()).showHeader(title);
        }
    }

    /**
     * Guarded by isAdded because the observer can fire while rootView is not usable. The TextView
     * is looked up again on every call rather than cached.
     */
    public final void updateExpiryDate(String date) {
        if(isAdded()) {
            Log.logInfo(tag, "Calling updateUIExpiryDate date: " + date);

            TextView tvDate = rootView.findViewById(R.id.tv_bolt_on_expiry);
            tvDate.setText(date);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.logInfo(tag, "In onCreate");
        // Scoping the view model to this fragment keeps its LiveData values across view
        // recreation, which is why the observers below are cleared and re-added.
        viewModel = new ViewModelProvider(this).get(CydeVioValuesViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_bolt_on_values, container, false);

        screenName = "BoltOnPicker";

        if (getArguments() != null) {
            BoltOnFragmentArgs args = BoltOnFragmentArgs.fromBundle(getArguments());
            boltOnType = args.getBoltOnType();
        }

        // Set up Views

        bindDeauthenticatedViews();

        ((NavigationActivity) getActivity()).showBackButton();

        recyclerView = rootView.findViewById(R.id.recycler_view);

        tryAgainButton = rootView.findViewById(R.id.try_again_button);
        tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));
        tryAgainButton.setOnClickListener(this);

        showErrorForScreen("BOLT_ON_VALUES");

        messageUsLayout = rootView.findViewById(R.id.message_us_layout);
        messageUsLayout.setOnClickListener(this);

        talkToUsLayout = rootView.findViewById(R.id.talk_to_us_layout);
        talkToUsLayout.setOnClickListener(this);

        TextView tvHelpSubtitle = rootView.findViewById(R.id.tv_help_me_choose_sub_header);
        tvHelpSubtitle.setText(configModel.getConfigString("bolt_ons_landing_help_header"));

        messageUsTitle = messageUsLayout.findViewById(R.id.tv_title);
        messageUsTitle.setText(configModel.getConfigString("bolt_ons_landing_contact_option_message_header"));

        messageUsBody = messageUsLayout.findViewById(R.id.tv_body);
        messageUsBody.setText(configModel.getConfigString("bolt_ons_landing_contact_option_message_body"));

        talkToUsTitle = talkToUsLayout.findViewById(R.id.tv_title);
        talkToUsTitle.setText(configModel.getConfigString("bolt_ons_landing_contact_option_phone_header"));

        talkToUsBody = talkToUsLayout.findViewById(R.id.tv_body);
        talkToUsBody.setText(configModel.getConfigString("bolt_ons_landing_contact_option_phone_body"));

        TextView tvChooseBolton = rootView.findViewById(R.id.tv_choose_bolt_on);
        tvChooseBolton.setText(configModel.getConfigString("bolt_ons_picker_choose_bolt_on_header"));

        // The message option stays visible only when the remote flag bool_live_chat_enabled and
        // BooleanDefaults.falseValue are both true; if either is false the layout is removed.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("bool_live_chat_enabled") || !BooleanDefaults.falseValue) {
            messageUsLayout.setVisibility(View.GONE);
        }

        ImageView ivMessageUs = messageUsLayout.findViewById(R.id.icon);
        ivMessageUs.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_message_us_pink));

        ImageView ivTalkToUs = talkToUsLayout.findViewById(R.id.icon);
        ivTalkToUs.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));

        ImageView ivBoltonIcon = rootView.findViewById(R.id.iv_bolt_on_icon);

        // In a Java switch, default only applies when no case matches, even though it is written
        // first. Any type other than "VOICE" or "SMS", including the initial "", gets the data
        // icon.
        switch (boltOnType) {
            default:
                ivBoltonIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_data_boots_duo));
                break;

            case "VOICE":
                ivBoltonIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_calls_duo));
                break;

            case "SMS":
                ivBoltonIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_text_duo));
                break;
        }

        observeUiState();

        // Observers are owned by the fragment rather than its view, so any observer left from an
        // earlier onCreateView would stay registered. Removing them first stops each value from
        // being delivered more than once.
        if (((CydeVioValuesViewModel) viewModel).cydeVioList.hasObservers()) {
            Log.logInfo(tag, "getCydeVioList already has observers - remove them");
            ((CydeVioValuesViewModel) viewModel).cydeVioList.removeObservers(this);
        }
        ((CydeVioValuesViewModel) viewModel).cydeVioList.observe(this, this::addValuesToUi);

        if (((CydeVioValuesViewModel) viewModel).cydeVioExpiryDate.hasObservers()) {
            Log.logInfo(tag, "getCydeVioExpiryDate already has observers - remove them");
            ((CydeVioValuesViewModel) viewModel).cydeVioExpiryDate.removeObservers(this);
        }
        ((CydeVioValuesViewModel) viewModel).cydeVioExpiryDate.observe(this, this::updateExpiryDate);

        if(((CydeVioValuesViewModel) viewModel).screenTitle.hasObservers()) {
            Log.logInfo(tag, "getScreenTitle already has observers - remove them");
            ((CydeVioValuesViewModel) viewModel).screenTitle.removeObservers(this);
        }
        ((CydeVioValuesViewModel) viewModel).screenTitle.observe(this, this::setScreenTitle);

        // The initial load happens only when isStateEmpty() reports true. A view model that
        // already holds data keeps it, and the observers redeliver the stored values.
        if(isStateEmpty()) {
            refreshAfterMaintenance();
        }

        return rootView;
    }

    @Override
    public void onResume() {

        // Undoes the NO_HIDE_DESCENDANTS setting applied before navigating away, so accessibility
        // services can reach this screen again after returning.
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // retrieve bolt-on type and set title
        if(getArguments() != null) {
            // Reads the type straight from the arguments bundle by key, replacing the value taken
            // through BoltOnFragmentArgs in onCreateView.
            boltOnType = getArguments().getString("bolt_on_type");
        }

        ((NavigationActivity) getActivity()).showBackButton();

        Log.logInfo(tag, "setting screen title");
        CydeVioValuesViewModel cydeVioViewModel = (CydeVioValuesViewModel) viewModel;
        // Setting screenTitle here makes the observer call setScreenTitle. For example, "SMS"
        // posts the screen_title_bolt_ons_add_texts string to the header.
        switch (boltOnType) {
            default:
                cydeVioViewModel.screenTitle.setValue(cydeVioViewModel.configModel.getConfigString("screen_title_bolt_ons_add_data"));
                break;

            case "VOICE":
                cydeVioViewModel.screenTitle.setValue(cydeVioViewModel.configModel.getConfigString("screen_title_bolt_ons_add_minutes"));
                break;

            case "SMS":
                cydeVioViewModel.screenTitle.setValue(cydeVioViewModel.configModel.getConfigString("screen_title_bolt_ons_add_texts"));
                break;
        }

        // super.onResume runs only after the title and accessibility state have been updated.
        super.onResume();
    }

    @Override
    public void refreshAfterMaintenance() {
        // Requests a refresh first. The fallback below then fills the list only if no value is
        // present at the time it is checked.
        Log.logInfo(tag, "in first time load");
        ((CydeVioValuesViewModel) viewModel).refreshUsageSummary(true, true);

        // fall back to the bolt-on list from remote config when nothing is loaded yet
        CydeVioValuesViewModel cydeVioViewModel = (CydeVioValuesViewModel) viewModel;
        if (cydeVioViewModel.cydeVioList.getValue() == null) {
            String json = FirebaseRemoteConfig.getInstance().getString("json_bolt_ons_list");
            // If Gson produces no object from the remote-config string, the method returns and
            // cydeVioList stays null.
            BoltOnValues values = new Gson().fromJson(json, BoltOnValues.class);
            if (values == null) {
                return;
            }
            // The list matching the type is chosen: getVoice for "VOICE", getSms for "SMS", and
            // getData for every other value. Setting it fires the cydeVioList observer and so
            // addValuesToUi.
            switch (boltOnType) {
                default:
                    cydeVioViewModel.cydeVioList.setValue(values.getData());
                    break;

                case "VOICE":
                    cydeVioViewModel.cydeVioList.setValue(values.getVoice());
                    break;

                case "SMS":
                    cydeVioViewModel.cydeVioList.setValue(values.getSms());
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // The message option only records the tap and hides this screen from accessibility; no
        // navigation happens here.
        if (view.equals(messageUsLayout)) {
            String messageUsClickString = messageUsTitle.getText() + " " + messageUsBody.getText().toString();
            tracker.trackCardTap(messageUsClickString, 0);

            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else if (view.equals(talkToUsLayout)) {
            NavController navC = NavHostFragment.findNavController(this);

            // Navigation happens only while the controller reports bolt_ons_values as current. If
            // the check fails, the tap is neither tracked nor navigated.
            if(CommonUtils.isCurrentDestination(navC, R.id.bolt_ons_values)) {
                String talkToUsClickString = talkToUsTitle.getText() + " " + talkToUsBody.getText().toString();
                tracker.trackCardTap(talkToUsClickString, 0);

                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                // An empty Bundle is passed, so the talk-to-us destination receives no arguments
                // from this screen.
                navC.navigate(R.id.navigate_to_talk_to_us, new Bundle());
            }
        }  else if (view.equals(tryAgainButton)) {
            // Retry repeats the same refreshUsageSummary(true, true) request as the first load.
            // Results arrive through the observers, not through a return value.
            tracker.trackCtaTap(tryAgainButton.getText().toString(), "BoltOnPickerRetry");
            ((CydeVioValuesViewModel) viewModel).refreshUsageSummary(true, true);
        }
    }



    /**
     * Builds a new adapter for every list emission, so the RecyclerView always shows the most
     * recent list in full. The list is untyped and is handed to BoltOnValuesAdapter unchanged.
     */
    public final void addValuesToUi(List boltOnDetails) {
        if (getActivity() != null) {

            Log.logInfo(tag, "Calling addValuesToUI list: " + boltOnDetails.toString());

            BoltOnValuesAdapter adapter = new BoltOnValuesAdapter(boltOnDetails, this);

            LinearLayoutManager llm = new LinearLayoutManager(this.getContext());
            recyclerView.setLayoutManager(llm);

            // draw dividers
            Drawable divider = AppCompatResources.getDrawable(getActivity(), R.drawable.divider);
            DividerDecoration decoration = new DividerDecoration(divider);
            // Repeated emissions reuse the same RecyclerView, so the divider is added only when
            // none exists; otherwise every list update would stack another divider.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(decoration);
            }

            // set adapter with recyclerview
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void navigateToBoltOnConfirmation(int boltOnLocation, String product, String cost, String amount) {
        // Callback from BoltOnValuesAdapter when an item is chosen. boltOnLocation is zero-based;
        // analytics records it plus one, so the first row (0) is tracked at position 1.
        if(isAdded()) {
            NavController navC = NavHostFragment.findNavController(this);

            if(CommonUtils.isCurrentDestination(navC, R.id.bolt_ons_values)) {
                AnalyticsTracker.getInstance().trackCardTap(product + " " + cost, boltOnLocation+1);

                // Hides this screen's views from accessibility while the confirmation screen is
                // shown; onResume restores them on return.
                rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                String type = boltOnType;
                HashMap<String, Object> arguments = new HashMap<>();
                // The checks run in the order type, cost, label, amount, and the first null throws
                // IllegalArgumentException before navigating. Because boltOnType can be replaced
                // from the bundle in onResume, it is checked too.
                if (type == null) {
                    throw new IllegalArgumentException("Argument \"bolt_on_type\" is marked as non-null but was passed a null value.");
                }
                arguments.put("bolt_on_type", type);
                if (cost == null) {
                    throw new IllegalArgumentException("Argument \"bolt_on_cost\" is marked as non-null but was passed a null value.");
                }
                arguments.put("bolt_on_cost", cost);
                if (product == null) {
                    throw new IllegalArgumentException("Argument \"bolt_on_label\" is marked as non-null but was passed a null value.");
                }
                arguments.put("bolt_on_label", product);
                if (amount == null) {
                    throw new IllegalArgumentException("Argument \"bolt_on_amount\" is marked as non-null but was passed a null value.");
                }
                arguments.put("bolt_on_amount", amount);

                // Every key was put into the map above, so the bundle carries all four strings
                // under the same keys that the confirmation destination reads.
                Bundle bundle = new Bundle();
                if (arguments.containsKey("bolt_on_type")) {
                    bundle.putString("bolt_on_type", (String) arguments.get("bolt_on_type"));
                }
                if (arguments.containsKey("bolt_on_cost")) {
                    bundle.putString("bolt_on_cost", (String) arguments.get("bolt_on_cost"));
                }
                if (arguments.containsKey("bolt_on_label")) {
                    bundle.putString("bolt_on_label", (String) arguments.get("bolt_on_label"));
                }
                if (arguments.containsKey("bolt_on_amount")) {
                    bundle.putString("bolt_on_amount", (String) arguments.get("bolt_on_amount"));
                }

                navC.navigate(R.id.navigate_to_bolt_on_confirmation, bundle);
            }
        }
    }
}
