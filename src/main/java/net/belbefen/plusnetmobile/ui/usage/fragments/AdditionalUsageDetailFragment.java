/*
 * Shows one itemised usage record (type, cost, number contacted, time and duration or amount) with
 * help cards beneath it for FAQs, phone and messaging. onCreateView reads the navigation arguments
 * into fields, binds them to the layout and fills the cards from the shared config. onResume then
 * puts the record's date and time in the activity header. onClick handles taps on the cards: it
 * logs each tap, and the FAQ and phone cards navigate onward only while this screen is still the
 * current destination.
 */
package net.belbefen.plusnetmobile.ui.usage.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ui.navigation.BooleanDefaults;
import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.ui.base.BaseFragment;
import app.cydevio.ui.CommonUtils;
import net.belbefen.usage.args.AdditionalUsageDetailArgs;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

/**
 * A fragment to display the Additional Usage cost, date and time to the user
 */
public class AdditionalUsageDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Navigation argument values, copied once in onCreateView; they stay null when the fragment
     * has no arguments.
     */
    public String date;
    public String cost;
    public String time;
    public String duration;
    public String usageType;
    public String toValue;
    public ImageView talkToUsIcon;
    public ImageView messageUsIcon;
    public RelativeLayout faqCard;
    public RelativeLayout talkToUsCard;
    public RelativeLayout messageUsCard;
    public View contentView;
    /**
     * Config from ConfigManager that supplies the card titles, card bodies and section header
     * text.
     */
    public ConfigModel detailConfig;
    public TextView faqTitle;
    public TextView faqBody;
    public TextView talkToUsTitle;
    public TextView talkToUsBody;
    public TextView messageUsTitle;
    public TextView messageUsBody;
    public ImageView faqIcon;
    public String usageCategory;

    public AdditionalUsageDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view on each call, so a recreated view re-reads the arguments and config. The
     * fragment also works as the click listener for all three cards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_additional_usage_detail, container, false);
        screenName = "UsageItemDetail";

        if (getArguments() != null) {
            date = AdditionalUsageDetailArgs.fromBundle(getArguments()).getDate();
            cost = AdditionalUsageDetailArgs.fromBundle(getArguments()).getCost();
            time = AdditionalUsageDetailArgs.fromBundle(getArguments()).getTime();
            duration = AdditionalUsageDetailArgs.fromBundle(getArguments()).getDuration();
            toValue = AdditionalUsageDetailArgs.fromBundle(getArguments()).getNumberContacted();
            // Two type values are kept: the short usageCategory picks the duration/amount label
            // below, and the long usageType is the text shown in tv_usage_type.
            usageCategory = AdditionalUsageDetailArgs.fromBundle(getArguments()).getUsageType();
            usageType = AdditionalUsageDetailArgs.fromBundle(getArguments()).getLongUsageType();
        }

        ((NavigationActivity) getActivity()).showBackButton();

        ConfigManager configManager = ConfigManager.getInstance();
        detailConfig = configManager.getConfig();

        // get views
        faqCard = contentView.findViewById(R.id.faq_card);
        talkToUsCard = contentView.findViewById(R.id.talk_to_us_card);
        messageUsCard = contentView.findViewById(R.id.message_us_card);

        // setup on click listener
        faqCard.setOnClickListener(this);
        talkToUsCard.setOnClickListener(this);
        messageUsCard.setOnClickListener(this);

        // card contents
        faqTitle = faqCard.findViewById(R.id.tv_title);
        faqBody = faqCard.findViewById(R.id.tv_body);
        faqIcon = faqCard.findViewById(R.id.icon);

        talkToUsTitle = talkToUsCard.findViewById(R.id.tv_title);
        talkToUsBody = talkToUsCard.findViewById(R.id.tv_body);
        talkToUsIcon = talkToUsCard.findViewById(R.id.icon);

        messageUsTitle = messageUsCard.findViewById(R.id.tv_title);
        messageUsBody = messageUsCard.findViewById(R.id.tv_body);
        messageUsIcon = messageUsCard.findViewById(R.id.icon);

        TextView tvUsageType = contentView.findViewById(R.id.tv_usage_type);
        TextView tvCostVal = contentView.findViewById(R.id.tv_cost_value);
        TextView tvToVal = contentView.findViewById(R.id.tv_to_value);
        TextView tvTimeVal = contentView.findViewById(R.id.tv_time_value);
        TextView tvDurationVal = contentView.findViewById(R.id.tv_duration_value);

        tvUsageType.setText(usageType);
        tvCostVal.setText(cost);
        tvToVal.setText(toValue);
        tvTimeVal.setText(time);
        tvDurationVal.setText(duration);

        faqTitle.setText(detailConfig.getConfigString("usage_item_detail_help_option_faqs_header"));
        faqBody.setText(detailConfig.getConfigString("usage_item_detail_help_option_faqs_body"));
        faqIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_questions_pink));

        talkToUsTitle.setText(detailConfig.getConfigString("usage_item_detail_help_option_phone_header"));
        talkToUsBody.setText(detailConfig.getConfigString("usage_item_detail_help_option_phone_body"));
        talkToUsIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));

        boolean isLiveChatEnabled = FirebaseRemoteConfig.getInstance().getBoolean("bool_live_chat_enabled");
        // The message card is filled only when the remote-config flag and
        // BooleanDefaults.falseValue are both true. Otherwise it is set to GONE and can never be
        // tapped.
        if (isLiveChatEnabled && BooleanDefaults.falseValue) {
            messageUsTitle.setText(detailConfig.getConfigString("usage_item_detail_help_option_message_header"));
            messageUsBody.setText(detailConfig.getConfigString("usage_item_detail_help_option_message_body"));
            // Retrieve Message us icon
            messageUsIcon.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_message_us_pink));
        } else {
            messageUsCard.setVisibility(View.GONE);
        }

        String headerMoreHelp = detailConfig.getConfigString("usage_item_detail_section_header_help");
        TextView tvMoreHelpHeader = contentView.findViewById(R.id.tv_more_help_header);
        tvMoreHelpHeader.setText(headerMoreHelp);

        TextView tvDurationLabel = contentView.findViewById(R.id.tv_duration_label);
        // Calling equalsIgnoreCase on the literal keeps a null category from throwing. For
        // example, "VOICE" gives the duration label, while "sms", "data" or null give the amount
        // label.
        if ("voice".equalsIgnoreCase(usageCategory)) {
            tvDurationLabel.setText(getString(R.string.itemised_usage_duration));
        } else {
            tvDurationLabel.setText(getString(R.string.itemised_usage_amount));

        }

        return contentView;
    }

    /**
     * Makes the content readable by accessibility services again, because each card tap hides its
     * descendants just before leaving. The header shows the date and time joined by ", ".
     */
    @Override
    public void onResume() {
        super.onResume();
        contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).showHeader(date + ", " + time);
        }
    }

    @Override
    public void onClick(View v) {


        // Taps that arrive after the fragment is detached are ignored, because the NavController
        // lookup needs an attached fragment.
        if (isAdded()) {

            // Talk to us and FAQ cards only navigate while this screen is the current destination
            NavController navController = NavHostFragment.findNavController(AdditionalUsageDetailFragment.this);

            // Once a navigation has moved to another destination, a late second tap fails this
            // check and does not navigate from the wrong screen.
            boolean cardsCorrectScreen = CommonUtils.isCurrentDestination(navController, R.id.additional_detail_dest);

            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();

            // The message card only sets accessibility and records analytics; it neither navigates
            // nor depends on the destination check.
            if (v.equals(messageUsCard)) {
                contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // The analytics label is the card title and body joined by one space, sent with
                // index 0. The phone and FAQ cards use the same pattern.
                analyticsTracker.trackCardTap(messageUsTitle.getText().toString() + " " +  messageUsBody.getText().toString(),0);
            } else if (v.equals(talkToUsCard) && cardsCorrectScreen) {
                contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                analyticsTracker.trackCardTap(talkToUsTitle.getText().toString() + " " + talkToUsBody.getText().toString(),0);
                navController.navigate(R.id.navigate_to_talk_to_us, new Bundle());
            } else if (v.equals(faqCard) && cardsCorrectScreen) {
                contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                analyticsTracker.trackCardTap(faqTitle.getText().toString() + " " + faqBody.getText().toString(),0);

                // The help destination receives has_opened_from_itemised_usage_faqs = true. The
                // flag goes into the map first and is then copied into the bundle.
                HashMap<String, Object> params = new HashMap<>();

                params.put("has_opened_from_itemised_usage_faqs", true);

                Bundle bundle = new Bundle();
                if (params.containsKey("has_opened_from_itemised_usage_faqs")) {
                    bundle.putBoolean("has_opened_from_itemised_usage_faqs",(Boolean)params.get("has_opened_from_itemised_usage_faqs"));
                }

                navController.navigate(R.id.navigate_to_help, bundle);
            }
        }
    }

}
