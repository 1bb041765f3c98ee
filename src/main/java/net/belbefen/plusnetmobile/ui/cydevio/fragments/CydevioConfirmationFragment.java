/*
 * Confirms a chosen bolt-on and lets the user request it by text message. onCreateView reads the
 * type, amount, cost and label from the navigation arguments and fills the contact cards from
 * config. It then pushes a BoltOnHeader and a BoltOnConfirmation into the fragment-scoped
 * CydeVioViewState, and the LiveData observers registered in onCreate render them through
 * showBoltOnDetails and bindConfirmation. The view model's loading flag is the shared state that
 * switches the screen between its before-send and after-send forms. sendBoltOnSms opens the SMS
 * app with request code 1005, and onActivityResult sets loading to true and publishes a fresh
 * BoltOnConfirmation, which rebinds the body, button action, visibilities and title.
 */
package net.belbefen.plusnetmobile.ui.cydevio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import navigation.graph.common.directions.GraphDirections;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ui.navigation.BooleanDefaults;
import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.ui.base.BaseFragment;
import app.cydevio.ui.BoltOnConfirmationFragmentArgs;
import app.cydevio.ui.BoltOnTermsSpan;
import app.cydevio.ui.CommonUtils;
import app.ui.cydevio.CydeVioViewState;
import app.dashboard.BoltOnConfirmation;
import app.dashboard.BoltOnHeader;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class CydevioConfirmationFragment extends BaseFragment implements View.OnClickListener {

    public TextView    confirmBody;
    public TextView    messageUsTitle;
    public TextView    talkToUsTitle;
    public TextView    messageUsBody;
    public TextView    talkToUsBody;
    public TextView    didntReceiveText;
    public Button      sendTextButton;
    public View        confirmationView;
    public LinearLayout contactUsLayout;
    public RelativeLayout messageUsLayout;
    public RelativeLayout talkToUsLayout;
    /**
     * These default to empty strings, so the SMS body and header can be built even when the
     * fragment has no arguments. With none, the SMS body is a single space.
     */
    public String      boltOnType   = "";
    public String      boltOnName   = "";
    public String      boltOnCost   = "";
    public String      boltOnValue  = "";
    /**
     * Set in onCreateView from the ConfigManager singleton. Every text lookup in this class,
     * including the one in updateTitle, goes through it, so these methods rely on onCreateView
     * having run first.
     */
    public ConfigModel confirmationConfig;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        confirmationView = inflater.inflate(R.layout.fragment_bolt_ons_confirm_selection, container, false);

        screenName = "BoltOnConfirmation";

        if (getArguments() != null) {
            // Each getter parses the arguments again with fromBundle. The label goes into
            // boltOnValue, which feeds the header and analytics, and the amount goes into
            // boltOnName, which feeds the SMS body.
            boltOnType = BoltOnConfirmationFragmentArgs.fromBundle(getArguments()).getBoltOnType();
            boltOnName = BoltOnConfirmationFragmentArgs.fromBundle(getArguments()).getBoltOnAmount();
            boltOnCost = BoltOnConfirmationFragmentArgs.fromBundle(getArguments()).getBoltOnCost();
            boltOnValue = BoltOnConfirmationFragmentArgs.fromBundle(getArguments()).getBoltOnLabel();
        }
        ((NavigationActivity) getActivity()).showBackButton();
        confirmationConfig = ConfigManager.getInstance().getConfig();

        contactUsLayout = confirmationView.findViewById(R.id.contact_us_layout);
        messageUsLayout = confirmationView.findViewById(R.id.message_us_layout);
        messageUsLayout.setOnClickListener(this);
        talkToUsLayout = confirmationView.findViewById(R.id.talk_to_us_layout);
        talkToUsLayout.setOnClickListener(this);
        didntReceiveText = confirmationView.findViewById(R.id.tv_didnt_receive_text);
        confirmBody = confirmationView.findViewById(R.id.tv_confirm_bolton_body);
        sendTextButton = confirmationView.findViewById(R.id.btn_send_text_message);

        // Both contact cards reuse one layout with the same child ids, so tv_title and tv_body are
        // looked up inside each card; a lookup from the root view would find only one of them.
        messageUsTitle = messageUsLayout.findViewById(R.id.tv_title);
        ((TextView) messageUsTitle).setText(confirmationConfig.getConfigString("bolt_ons_landing_contact_option_message_header"));
        messageUsBody = messageUsLayout.findViewById(R.id.tv_body);
        ((TextView) messageUsBody).setText(confirmationConfig.getConfigString("bolt_ons_landing_contact_option_message_body"));
        talkToUsTitle = talkToUsLayout.findViewById(R.id.tv_title);
        ((TextView) talkToUsTitle).setText(confirmationConfig.getConfigString("bolt_ons_landing_contact_option_phone_header"));
        talkToUsBody = talkToUsLayout.findViewById(R.id.tv_body);
        ((TextView) talkToUsBody).setText(confirmationConfig.getConfigString("bolt_ons_landing_contact_option_phone_body"));

        // The message card is kept only when the remote flag bool_live_chat_enabled and
        // BooleanDefaults.falseValue are both true; if either is false the card is set to GONE.
        // There is no else branch, so otherwise the card keeps the layout's own visibility.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("bool_live_chat_enabled") || !BooleanDefaults.falseValue) {
            messageUsLayout.setVisibility(View.GONE);
        }

        ((ImageView) messageUsLayout.findViewById(R.id.icon)).setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_message_us_pink));
        ((ImageView) talkToUsLayout.findViewById(R.id.icon)).setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));

        ((CydeVioViewState) viewModel).items.setValue(new BoltOnConfirmation(((CydeVioViewState) viewModel).loading));
        ((CydeVioViewState) viewModel).events.setValue(new BoltOnHeader(boltOnType, boltOnValue, boltOnCost));

        return confirmationView;
    }

    @Override
    public void onResume() {
        // Restores accessibility for this subtree, which onClick switches to NO_HIDE_DESCENDANTS
        // when a contact card is tapped.
        confirmationView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (getArguments() != null) {
            // Replaces the type read through the generated args in onCreateView with the raw
            // bolt_on_type string. Bundle.getString gives null when that key is absent, and this
            // value is what sendBoltOnSms later puts in the SMS body.
            boltOnType = getArguments().getString("bolt_on_type");
        }
        ((NavigationActivity) getActivity()).showBackButton();
        // The title is set again on every resume because the activity's header is shared with
        // other screens.
        updateTitle();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so the loading flag survives view recreation.
        // The observers use the fragment itself as owner, not its view lifecycle. They are
        // registered once and keep working across new views because the render methods read the
        // current view fields.
        viewModel = new ViewModelProvider(this).get(CydeVioViewState.class);
        ((CydeVioViewState) viewModel).items.observe(this, this::bindConfirmation);
        ((CydeVioViewState) viewModel).events.observe(this, this::showBoltOnDetails);
    }

    /**
     * Fills the header card from a BoltOnHeader built from the type, label and cost. The
     * getActivity check protects the drawable lookup, which needs a context, and item.iconResId
     * must be a drawable resource id.
     */
    public final void showBoltOnDetails(BoltOnHeader item) {
        if (getActivity() != null) {
            ImageView iconImageView = confirmationView.findViewById(R.id.iv_bolt_on_icon);
            iconImageView.setImageDrawable(AppCompatResources.getDrawable(getActivity(), item.iconResId));
            TextView headerTextView = confirmationView.findViewById(R.id.tv_header);
            headerTextView.setText(item.header);
            // The help header goes into didntReceiveText, whose visibility bindConfirmation sets
            // from the item.
            TextView helpHeaderTextView = didntReceiveText;
            helpHeaderTextView.setText(item.helpHeader);
            TextView amountTextView = confirmationView.findViewById(R.id.tv_amount);
            amountTextView.setText(item.boltOnName);
            TextView costTextView = confirmationView.findViewById(R.id.tv_cost);
            costTextView.setText(item.forLabel);
        }
    }

    /**
     * Picks the title from the loading flag: after onActivityResult it is true and gives the
     * message-sent title, and before that it is false and gives the confirm-selection title. It is
     * called from onResume and at the end of bindConfirmation, so the title follows each state
     * change.
     */
    public final void updateTitle() {
        if (getActivity() != null) {
            if (((CydeVioViewState) viewModel).loading) {
                ((NavigationActivity) getActivity()).showHeader(confirmationConfig.getConfigString("screen_title_bolt_ons_message_sent"));
            } else {
                ((NavigationActivity) getActivity()).showHeader(confirmationConfig.getConfigString("screen_title_bolt_ons_confirm_selection"));
            }
        }
    }


    /**
     * Renders a BoltOnConfirmation into the body, button and help views, and ignores a null item.
     * The click listener is replaced on every call, so the button's action matches the latest
     * state.
     */
    public final void bindConfirmation(BoltOnConfirmation item) {
        if (item == null) {
            return;
        }
        // Before the SMS is sent the button sends it; afterwards the same button closes the flow
        if (!((CydeVioViewState) viewModel).loading) {
            SpannableString confirmBodyString = new SpannableString(item.messageText);

            // The terms token is found inside the message text and that range is made both
            // clickable and link-coloured. For example, the message "Read the terms here" with the
            // token "terms" gives spanStart 9 and spanEnd 14, where the end is exclusive.
            String tokenString = confirmationConfig.getConfigToken("terms_and_conditions");
            int spanStart = item.messageText.indexOf(tokenString);
            int spanEnd = spanStart + tokenString.length();
            confirmBodyString.setSpan(new BoltOnTermsSpan(CydevioConfirmationFragment.this, tokenString), spanStart, spanEnd, 0);
            confirmBodyString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link_colour)), spanStart, spanEnd, 0);
            confirmBody.setText(confirmBodyString);
            // Without LinkMovementMethod, a TextView does not dispatch taps to clickable spans in
            // its text.
            confirmBody.setMovementMethod(LinkMovementMethod.getInstance());
            confirmBody.setContentDescription(confirmBodyString);

            sendTextButton.setOnClickListener(view -> {
                AnalyticsTracker.getInstance().trackCtaTap(sendTextButton.getText().toString(), "BoltOnConfirmationAddViaText");
                sendBoltOnSms();
            });
        } else {
            // After sending, the body is plain text with no terms link.
            confirmBody.setText(item.messageText);
            confirmBody.setContentDescription(item.messageText);
            sendTextButton.setOnClickListener(view -> {
                final NavController navController = NavHostFragment.findNavController(CydevioConfirmationFragment.this);
                // Navigation happens only while CommonUtils.isCurrentDestination reports this
                // screen's destination, so a tap after leaving does nothing. The host's selected
                // tab picks the target: "Bolt-ons" goes to cydeVioTabDirection and any other tab
                // goes to otherTabDirection.
                if (CommonUtils.isCurrentDestination(navController, R.id.bolt_on_confirmation_dest)) {
                    AnalyticsTracker.getInstance().trackCtaTap(sendTextButton.getText().toString(), "BoltOnConfirmationDone");
                    if (((NavigationActivity) getActivity()).getSelectedTabName().equals("Bolt-ons")) {
                        navController.navigate(GraphDirections.cydeVioTabDirection());
                    } else {
                        navController.navigate(GraphDirections.otherTabDirection());
                    }
                }
            });
        }
        // The button title and the shared visibility of the contact layout and the help text come
        // from the item, so both forms of the screen set them.
        sendTextButton.setText(item.buttonTitle);
        contactUsLayout.setVisibility(item.buttonVisibility);
        didntReceiveText.setVisibility(item.buttonVisibility);
        updateTitle();
    }


    public final void sendBoltOnSms() {
        try {
            String phoneNumber = confirmationConfig.getConfigURL("add_bolt_on");
            String smsTo;
            if (phoneNumber != null && phoneNumber.contains("tel://")) {
                smsTo = "smsto:" + phoneNumber.split("tel://")[1];
            } else {
                smsTo = "";
            }
            Uri   smsToUri = Uri.parse(smsTo);
            Intent intent  = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            // Both values are passed as extras to the receiving SMS app. The body joins the type
            // and name with one space, so type DATA and name 5GB give "DATA 5GB". Request code
            // 1005 must match the check in onActivityResult.
            intent.putExtra("exit_on_sent", true);
            intent.putExtra("sms_body", boltOnType + " " + boltOnName);
            startActivityForResult(intent, 1005);
        } catch (Exception e) {
            // Any exception from building or launching the intent, such as no app handling
            // ACTION_SENDTO, leads here. The configured unsupported-feature dialog is shown only
            // while the activity exists and is not finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                CommonUtils.createInfoDialog(getActivity(), ConfigManager.getInstance().getConfig().getConfigString("error_device_does_not_support_feature"), null).show();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) {
            return;
        }
        // The result code and data are not read. Any return for request 1005 records the account
        // change for boltOnValue, sets loading to true and publishes a new BoltOnConfirmation,
        // which bindConfirmation renders as the sent form.
        if (requestCode == 1005) {
            AnalyticsTracker.getInstance().trackAccountChange("Bolt-on", "SMS", boltOnValue);
            if (viewModel != null) {
                ((CydeVioViewState) viewModel).loading = true;
                ((CydeVioViewState) viewModel).items.setValue(new BoltOnConfirmation(((CydeVioViewState) viewModel).loading));
            }
        }
    }

    @Override
    public void onClick(View view) {

        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        // The message card only records analytics and hides this subtree from accessibility; it
        // does not navigate. The talk-to-us card navigates with an empty bundle, behind the same
        // current-destination check as the done button.
        if (view.equals(messageUsLayout)) {
            analyticsTracker.trackCardTap(messageUsTitle.getText().toString() + " " + messageUsBody.getText().toString(), 0);
            confirmationView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        } else if (view.equals(talkToUsLayout)) {

            final NavController navController = NavHostFragment.findNavController(this);
            if (CommonUtils.isCurrentDestination(navController, R.id.bolt_on_confirmation_dest)) {
                analyticsTracker.trackCardTap(talkToUsTitle.getText().toString() + " " + talkToUsBody.getText().toString(), 0);
                confirmationView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                navController.navigate(R.id.navigate_to_talk_to_us, new Bundle());
            }

        }
    }
}
