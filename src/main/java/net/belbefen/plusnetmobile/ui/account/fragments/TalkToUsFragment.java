/*
 * Builds the contact screen, choosing between phone, message and static contact options from the
 * hour of day and remote config flags. onCreateView first binds LiveData fields of
 * ContactUsViewModel to views, then writes their values, so the views take their state through
 * those observers. The ConfigModel read there supplies copy and dial or web URLs to setBodyText,
 * linkPhoneNumber, setInfoBannerText and the click listeners. The dismissed flag on the info
 * banner lives in the view model, so it outlasts the fragment's view.
 */
package net.belbefen.plusnetmobile.ui.account.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.navigation.BooleanDefaults;
import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.ui.base.BaseFragment;
import app.account.links.TalkToUsFragmentArgs;
import app.account.viewmodel.ContactUsViewModel;
import app.dialog.LinkUtils;
import app.dialog.Log;
import app.dialog.StyledTypefaceSpan;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class TalkToUsFragment extends BaseFragment {

    /**
     * Scoped to this fragment by ViewModelProvider(this), so its LiveData values and
     * notificationDismissed survive configuration changes while the fragment stays.
     */
    public ContactUsViewModel talkToUsViewModel;
    /**
     * Filled in onCreateView and read later by click listeners and onResume, so those must not run
     * before the view is created.
     */
    public ConfigModel configModel3;
    /**
     * Holds the hideNavigationPanel argument as it stands; when true, onResume also hides the
     * phone number and bottom navigation.
     */
    public boolean showNavigation = true;

    /**
     * Kept so onResume can reset its accessibility flag.
     */
    public View rootView3;
    public TextView bodyText, infoBodyText, infoSubheaderText, alternativelyText;
    public View messageLayout;
    public Button messageUsButton;
    public MaterialButton callUsButton;

    /**
     * Only acts when the flag is true: records a cancel tap, then pops the back stack up to and
     * including change_plan_dest.
     */
    @Override
    public void onRefreshStateChanged(boolean isRefreshing) {
        if(isRefreshing) {
            AnalyticsTracker.getInstance().trackCtaTap(configModel3.getConfigString("button_title_common_cancel"), "Cancel ");
            NavHostFragment.findNavController(this).popBackStack(R.id.change_plan_dest, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager attaches the returned view
        // itself.
        rootView3 = inflater.inflate(R.layout.fragment_talk_to_us, container, false);

        screenName = "TalkToUs";
        talkToUsViewModel = new ViewModelProvider(this).get(ContactUsViewModel.class);
        // Throws if the arguments bundle lacks what TalkToUsFragmentArgs expects, so this screen
        // must be reached through its generated navigation args.
        showNavigation = TalkToUsFragmentArgs.fromBundle(getArguments()).getHideNavigationPanel();
        ((NavigationActivity)getActivity()).showBackButton();
        configModel3 = ConfigManager.getInstance().getConfig();

        TextView headerText = rootView3.findViewById(R.id.tv_header);
        bodyText = rootView3.findViewById(R.id.tv_body);
        infoBodyText = rootView3.findViewById(R.id.tv_info_body);
        infoSubheaderText = rootView3.findViewById(R.id.tv_info_subheader);

        callUsButton = rootView3.findViewById(R.id.btn_callus_now);
        messageUsButton = rootView3.findViewById(R.id.btn_message_us);
        alternativelyText = rootView3.findViewById(R.id.tv_alternatively_text);
        messageLayout = rootView3.findViewById(R.id.msg_layout);
        ImageView logo = rootView3.findViewById(R.id.iv_logo);
        logo.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_img_logo_plusnet_colour));

        headerText.setText(configModel3.getConfigString("talk_to_us_header"));

        // Observers are bound to the view lifecycle, which is not yet started here, so they fire
        // once it starts and then receive only the latest value of each field; the several
        // setValue calls below on one field collapse into their final value.
        talkToUsViewModel.messageText.observe(getViewLifecycleOwner(), messageUsButton::setText);
        talkToUsViewModel.phoneCount.observe(getViewLifecycleOwner(), callUsButton::setVisibility);
        talkToUsViewModel.messageCount.observe(getViewLifecycleOwner(), messageUsButton::setVisibility);
        talkToUsViewModel.hoursCount.observe(getViewLifecycleOwner(), alternativelyText::setVisibility);
        talkToUsViewModel.buttonText.observe(getViewLifecycleOwner(), alternativelyText::setText);
        talkToUsViewModel.titleText.observe(getViewLifecycleOwner(), callUsButton::setText);
        talkToUsViewModel.messageText.observe(getViewLifecycleOwner(), messageUsButton::setText);
        talkToUsViewModel.hoursText.observe(getViewLifecycleOwner(), this::setBodyText);
        talkToUsViewModel.contactMethods.observe(getViewLifecycleOwner(), this::updateContactActions);
        talkToUsViewModel.methodCount.observe(getViewLifecycleOwner(), messageLayout::setVisibility);
        talkToUsViewModel.infoBannerText.observe(getViewLifecycleOwner(), infoSubheaderText::setText);
        talkToUsViewModel.infoBannerLinkText.observe(getViewLifecycleOwner(), this::setInfoBannerText);

        // Live chat needs both the remote flag and the app's own support
        talkToUsViewModel.liveChatEnabled = FirebaseRemoteConfig.getInstance().getBoolean("bool_live_chat_enabled");
        // The message button and the alternatives text are shown only when both this flag and
        // BooleanDefaults.falseValue are true; the hours branches below can still override them.
        if (talkToUsViewModel.liveChatEnabled && BooleanDefaults.falseValue) {
            talkToUsViewModel.messageCount.setValue(View.VISIBLE);
            talkToUsViewModel.hoursCount.setValue(View.VISIBLE);
        } else {
            talkToUsViewModel.messageCount.setValue(View.GONE);
            talkToUsViewModel.hoursCount.setValue(View.GONE);
        }

        // Contact options follow the opening hours unless the static screen style is configured
        double hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String screenStyle = FirebaseRemoteConfig.getInstance().getString("conf_talk_to_us_screen_style");
        // && binds tighter than ||, so this is (8 <= hour < 20) or static style: at 19:00 the
        // phone branch runs, at 20:00 the out-of-hours branch runs unless the style is "static".
        if (hourOfDay >= 8.0 && hourOfDay < 20.0 || screenStyle.equalsIgnoreCase("static")) {
            talkToUsViewModel.buttonText.setValue(talkToUsViewModel.config.getConfigString("talk_to_us_body_alternatives"));
            talkToUsViewModel.titleText.setValue(talkToUsViewModel.config.getConfigString("button_title_talk_to_us_phone"));
            talkToUsViewModel.messageText.setValue(talkToUsViewModel.config.getConfigString("button_title_talk_to_us_message"));
            // CALL_US here makes updateContactActions attach the dial action to the call button.
            talkToUsViewModel.contactMethods.setValue(ContactUsViewModel.ContactMethod.CALL_US);
            if (screenStyle.equalsIgnoreCase("static")) {
                // Static style hides all three contact controls and shows only the fixed body
                // copy, although the texts above are still set.
                talkToUsViewModel.phoneCount.setValue(View.GONE);
                talkToUsViewModel.messageCount.setValue(View.GONE);
                talkToUsViewModel.hoursCount.setValue(View.GONE);
                talkToUsViewModel.hoursText.setValue(talkToUsViewModel.config.getConfigString("talk_to_us_static_body"));
            } else {
                talkToUsViewModel.hoursText.setValue(talkToUsViewModel.config.getConfigString("talk_to_us_body_phone"));
                talkToUsViewModel.phoneCount.setValue(View.VISIBLE);
            }
        } else {
            // Outside opening hours without live chat, no contact button is left and only the
            // out-of-hours copy is shown.
            if (!talkToUsViewModel.liveChatEnabled) {
                talkToUsViewModel.phoneCount.setValue(View.GONE);
                talkToUsViewModel.hoursText.setValue(talkToUsViewModel.config.getConfigString("talk_to_us_body_out_of_hours"));
            } else {
                // With live chat on, the call button is reused for messaging: it takes the message
                // title, and MESSAGE_US gives it an analytics-only listener.
                talkToUsViewModel.titleText.setValue(talkToUsViewModel.config.getConfigString("button_title_talk_to_us_message"));
                talkToUsViewModel.contactMethods.setValue(ContactUsViewModel.ContactMethod.MESSAGE_US);
                talkToUsViewModel.hoursText.setValue(talkToUsViewModel.config.getConfigString("talk_to_us_body_message"));
            }
            talkToUsViewModel.messageCount.setValue(View.GONE);
            talkToUsViewModel.hoursCount.setValue(View.GONE);
        }

        String notificationStyle = FirebaseRemoteConfig.getInstance().getString("conf_talk_to_us_screen_notification");
        // The banner shows only when remote config asks for "info" and the user has not closed it
        // earlier in this view model's life.
        if (notificationStyle.equalsIgnoreCase("info") && !talkToUsViewModel.notificationDismissed) {
            talkToUsViewModel.methodCount.setValue(View.VISIBLE);
            talkToUsViewModel.infoBannerText.setValue(talkToUsViewModel.config.getConfigString("notification_talk_to_us_info_header"));
            talkToUsViewModel.infoBannerLinkText.setValue(talkToUsViewModel.config.getConfigString("notification_talk_to_us_info_body"));
        } else {
            talkToUsViewModel.methodCount.setValue(View.GONE);
        }

        // Displays the page title
        ((NavigationActivity) getActivity()).showHeader(configModel3.getConfigString("screen_title_talk_to_us"));

        // This reads both configured texts once from the view model. Later text changes do not
        // update the description.
        CharSequence alternativesCopy = talkToUsViewModel.buttonText.getValue();
        CharSequence messageCopy = talkToUsViewModel.messageText.getValue();
        // getValue is read after all the branches above, so the description uses their final
        // texts; a field never set gives null, which is replaced by an empty string.
        messageUsButton.setContentDescription("" + (alternativesCopy != null ? alternativesCopy : "") + (messageCopy != null ? messageCopy : ""));

        // Covid Notification
        View notificationCloseIcon = rootView3.findViewById(R.id.cancel_button_icon);
        notificationCloseIcon.setOnClickListener(this::dismissNotification);

        return rootView3;
    }

    /**
     * Runs each time contactMethods is delivered and replaces earlier listeners, so the last
     * delivered method decides what the buttons do.
     */
    public final void updateContactActions(ContactUsViewModel.ContactMethod method) {
        if (getActivity() != null) {
            if (method.equals(ContactUsViewModel.ContactMethod.CALL_US)) {
                // Only in CALL_US mode does a tap dial; the message button then just records a
                // tap.
                callUsButton.setOnClickListener(view -> {
                    AnalyticsTracker.getInstance().trackCtaTap(callUsButton.getText().toString(), "TalkToUsCallUs");
                    LinkUtils.dial(getActivity(), configModel3.getConfigURL("call_plusnet_mobile_customer_services"));
                });
                messageUsButton.setOnClickListener(view ->
                        AnalyticsTracker.getInstance().trackCtaTap(messageUsButton.getText().toString(), "TalkToUsMessageUsCallUsAvailable"));
            } else {
                callUsButton.setOnClickListener(view ->
                        AnalyticsTracker.getInstance().trackCtaTap(callUsButton.getText().toString(), "TalkToUsMessageUsCallUsNotAvailable"));
            }
        }
    }

    /**
     * The copy is shown with the mobile and landline numbers turned into tappable dial links. If a
     * number is missing from the copy, indexOf gives -1 and setSpan throws; the catch then shows
     * the plain copy, dropping any span already added to str.
     */
    public final void setBodyText(String copy) {
        try {
            String phoneNumber = configModel3.getConfigToken("customer_services_number_mobile");
            String phoneURL = configModel3.getConfigURL("call_plusnet_mobile_customer_services");
            String landlineNumber = configModel3.getConfigToken("customer_services_number_landline");
            String landlineURL = configModel3.getConfigURL("call_plusnet_mobile_customer_services_landline");
            SpannableString str = new SpannableString(copy);
            // Mobile is linked before landline; either failing sends control to the catch, so both
            // links need their numbers present in the copy.
            linkPhoneNumber(str, phoneNumber, phoneURL);
            linkPhoneNumber(str, landlineNumber, landlineURL);
            bodyText.setText(str);
            // LinkMovementMethod is required for the ClickableSpans to get taps.
            bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            Log.logInfo(tag, "In catch block  - setting text");
            bodyText.setText(copy);
        }
    }

    @Override
    public void onResume() {
        // The header and navigation chrome are reapplied on every resume, because onCreateView
        // does not run again when the fragment only resumes.
        rootView3.setImportantForAccessibility(1);//IMPORTANT_FOR_ACCESSIBILITY_YES
        ((NavigationActivity) getActivity()).showHeader(configModel3.getConfigString("screen_title_talk_to_us"));
        if (showNavigation) {
            ((NavigationActivity) getActivity()).showBackButton();
            ((NavigationActivity) getActivity()).hidePhoneNumber();
            ((NavigationActivity) getActivity()).hideBottomNavigation();
        } else {
            ((NavigationActivity) getActivity()).showBackButton();
        }
        // super.onResume runs after the activity chrome is set.
        super.onResume();
    }

    /**
     * Styles one occurrence of phoneNumber in str as a pink, bold, fixed-size link with no
     * underline that dials phoneUrl. Only the first match from indexOf is styled, and a missing
     * number throws from setSpan for the caller to handle.
     */
    public final void linkPhoneNumber(SpannableString str, final String phoneNumber, final String phoneUrl) {
        // The bold typeface is loaded from assets on each call, so setBodyText loads it twice.
        Typeface boldFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/plusnet_font_bold.otf");
        int regularFont = getResources().getDimensionPixelSize(R.dimen.subheading_text_size);

        int phoneNumStart = str.toString().indexOf(phoneNumber);
        // For example, a number found at index 10 with length 13 gives the span range 10 to 23,
        // end exclusive.
        int phoneNumEnd = phoneNumStart + phoneNumber.length();

        ClickableSpan clickableSpan = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                // The activity is checked again at tap time, since the fragment may have been
                // detached by then.
                if (getActivity() != null) {
                    AnalyticsTracker.getInstance().trackLinkTap(phoneNumber);
                    LinkUtils.dial(getActivity(), phoneUrl);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Clears the underline that ClickableSpan would otherwise draw; other paint
                // settings are left as they are.
                ds.setUnderlineText(false);
            }
        };

        str.setSpan(clickableSpan, phoneNumStart, phoneNumEnd, 0);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primaryPink)), phoneNumStart, phoneNumEnd, 0);
        str.setSpan(new AbsoluteSizeSpan(regularFont), phoneNumStart, phoneNumEnd, 0);
        // The four spans share one range and flags of 0, so all of them cover the same characters.
        str.setSpan(new StyledTypefaceSpan("", boldFont), phoneNumStart, phoneNumEnd, 0);
    }

    /**
     * Makes the configured link phrase in the banner body open a details page. As in setBodyText,
     * a phrase missing from infoText gives start -1, setSpan throws, and the catch logs a warning
     * and shows the plain text.
     */
    public final void setInfoBannerText(String infoText) {
        try {
            String infoLinkText = configModel3.getConfigToken("notification_talk_to_us_info");
            SpannableString str = new SpannableString(infoText);

            int start = infoText.indexOf(infoLinkText);
            int end = start + infoLinkText.length();

            ClickableSpan clickableSpan = new ClickableSpan(){

                @Override
                public void onClick(View widget) {
                    AnalyticsTracker.getInstance().trackLinkTap(configModel3.getConfigToken("notification_talk_to_us_info"));
                    LinkUtils.openUrl(getActivity(), configModel3.getConfigURL("notification_talk_to_us_info_view_more_detail"));
                }
            };

            str.setSpan(clickableSpan, start, end, 0);
            // Colours only the link range; the rest of the banner body keeps its layout colour.
            str.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.body_text_colour)),
                    start, end, 0);
            infoBodyText.setText(str);
            infoBodyText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            Log.logWarning(tag, "Info Banner: In catch block  - setting body text", e);
            infoBodyText.setText(infoText);
        }
    }

    /**
     * Hides the banner through methodCount and records the dismissal in the view model, so
     * onCreateView leaves it hidden if the view is rebuilt.
     */
    public void dismissNotification(View view) {
        AnalyticsTracker.getInstance().trackCtaTap("button_img_cross","NotificationCovidMsg");
        talkToUsViewModel.notificationDismissed = true;
        talkToUsViewModel.methodCount.setValue(View.GONE);
    }

}
