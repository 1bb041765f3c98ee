/*
 * Shows the maintenance message and a contact card, with texts from remote config and from the
 * activity-scoped MaintenanceViewModel. onCreate takes that view model from the host activity.
 * onCreateView fills the card from remote config, binds four view model strings to text views
 * under the view lifecycle, and then asks the view model to update its strings. onResume reports
 * the screen view to analytics and hides the activity's root view. The expected-date text is
 * displayed with the configured end date in bold.
 */
package net.belbefen.plusnetmobile.ui.maintenance.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.ui.base.BaseActivity;
import app.cydevio.ui.CommonUtils;
import app.maintenance.MaintenanceViewModel;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

public class MaintenanceFragment extends Fragment {

    /**
     * Set in onCreateView and used in onResume as the analytics screen name.
     */
    public String screenName;
    public MaintenanceViewModel maintenanceViewModel;
    /**
     * Loaded in onCreateView and read in onResume for the screen title, so onResume relies on
     * onCreateView having run while the fragment was attached.
     */
    public ConfigModel remoteConfigModel;

    /**
     * Kept as a field because setExpectedDateText looks up its text view here each time a date
     * string arrives.
     */
    public View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // Using the activity as owner returns the instance MaintenanceActivity created, so the
            // polling there and the texts here share one view model.
            maintenanceViewModel = new ViewModelProvider(getActivity()).get(MaintenanceViewModel.class);
        }

        //Track screen views only when the fragment is called for the first time
        AnalyticsTracker.screenViewEnabled = savedInstanceState == null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_maintenance_screen, container, false);

        screenName = "MaintenanceMode";

        // The whole set-up is skipped when the fragment is detached; the inflated layout is then
        // returned with nothing bound.
        if (isAdded() && getActivity() != null) {
            remoteConfigModel = ConfigManager.getInstance().getConfig();

            RelativeLayout talkToUsCard = rootView.findViewById(R.id.talk_to_us_card);

            TextView cardTitle = talkToUsCard.findViewById(R.id.tv_title);
            TextView cardBody = talkToUsCard.findViewById(R.id.tv_body);
            ImageView cardIcon = talkToUsCard.findViewById(R.id.icon);

            TextView header = rootView.findViewById(R.id.tv_maintenance_header);
            TextView body = rootView.findViewById(R.id.tv_maintenance_body);
            TextView cardSubHeader = rootView.findViewById(R.id.tv_maintenance_contact_sub_header);

            // Card title and body come straight from remote config keys, not from the ConfigModel
            // used for the screen title.
            cardTitle.setText(FirebaseRemoteConfig.getInstance().getString("str_maintenance_mode_contact_option_phone_header"));
            cardBody.setText(FirebaseRemoteConfig.getInstance().getString("str_maintenance_mode_contact_option_phone_body"));
            cardIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));
            talkToUsCard.setOnClickListener(v -> {
                // The analytics label is the title and body joined by a space; for example, title
                // "Call us" and body "Any time" give "Call us Any time", tracked at position 0.
                String event = cardTitle.getText().toString() + " " + cardBody.getText().toString();
                AnalyticsTracker.getInstance().trackCardTap(event, 0);
                NavController controller = NavHostFragment.findNavController(this);
                controller.navigate(CommonUtils.getTalkToUsAction());
            });

            ((LiveData<String>) maintenanceViewModel.getMaintenanceHeader()).observe(getViewLifecycleOwner(), header::setText);
            ((LiveData<String>) maintenanceViewModel.getMaintenanceBody()).observe(getViewLifecycleOwner(), body::setText);
            ((LiveData<String>) maintenanceViewModel.getMaintenanceDateBody()).observe(getViewLifecycleOwner(), this::setExpectedDateText);
            ((LiveData<String>) maintenanceViewModel.getMaintenanceSubHeader()).observe(getViewLifecycleOwner(), cardSubHeader::setText);

            // Requested after all four observers are attached; they are tied to
            // getViewLifecycleOwner, so they stop with the view and a recreated view attaches
            // fresh ones.
            maintenanceViewModel.updateStrings();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdded() && getActivity() != null) {
            // Depends on remoteConfigModel from onCreateView; the same isAdded guard is used here.
            AnalyticsTracker.getInstance().setCurrentScreen(screenName, remoteConfigModel.getConfigString("screen_title_maintenance_mode"));
            AnalyticsTracker.getInstance().trackScreenView(getActivity());
            ((BaseActivity) getActivity()).hideRootView();
        }
    }

    /**
     * Reads the end date from remote config, formats it with CommonUtils.formatDateTimeLocal,
     * finds that text inside str and bolds it. Example: str "Back at 10:00" with formatted date
     * "10:00" gives start 8 and end 13, so characters 8 to 12 appear bold.
     */
    public final void setExpectedDateText(String str) {
        TextView dateTextView = rootView.findViewById(R.id.tv_maintenance_body_expected_date);
        SpannableString spanned = new SpannableString(str);
        String dateStr = FirebaseRemoteConfig.getInstance().getString("date_maintenance_mode_end");
        dateStr = CommonUtils.formatDateTimeLocal(dateStr);
        int start = str.indexOf(dateStr);

        int end = start + dateStr.length();
        spanned.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateTextView.setText(spanned);
    }
}
