/*
 * Shows one of several screens that send the user to a web page for an account task, chosen by the
 * linkType navigation argument. onCreateView writes eight LiveData fields of a fragment-scoped
 * HelpViewModel from config keys for that type. It sets the option's visibility from a Firebase
 * Remote Config flag, then attaches observer objects that each receive this fragment. onClick and
 * onResume read the public fields externalUrl and analyticsScreenName, which this class never
 * assigns itself. Both methods therefore rely on other code, such as those observers, having
 * written them. setLayoutVisibility shows or hides the option card together with its divider.
 */
package net.belbefen.plusnetmobile.ui.account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.analytics.AnalyticsTracker;
import app.ui.base.BaseFragment;
import app.account.links.AccountExternalLinksFragmentArgs;
import app.account.links.ExternalLinkFirstTextObserver;
import app.account.links.ExternalLinkSecondTextObserver;
import app.account.links.ExternalLinksTitleObserver;
import app.account.links.ExternalLinksBodyObserver;
import app.account.links.ExternalLinksAnalyticsNameObserver;
import app.account.links.ExternalLinksSubtitleObserver;
import app.account.links.ExternalLinksScreenNameObserver;
import app.account.links.ExternalLinksUrlObserver;
import app.account.viewmodel.HelpViewModel;
import app.dialog.LinkUtils;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class AccountExternalLinksFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The single tappable option card. It is the only view onClick reacts to, and
     * setLayoutVisibility hides or shows it.
     */
    public RelativeLayout signIntoWebsiteLayout;
    /**
     * Serves two roles: the header title in onResume and the bracketed prefix of the tracked name
     * in onClick. This class reads it but never assigns it.
     */
    public String analyticsScreenName;
    public TextView headerText;
    public TextView titleText;
    public TextView bodyText;
    /**
     * URL opened when the option card is tapped. It is read in onClick but not assigned in this
     * class.
     */
    public String externalUrl;
    /**
     * Navigation argument that selects which set of config keys fills the screen in onCreateView.
     */
    public String linkType;
    public HelpViewModel linksViewModel;
    public TextView externalLinkBodyText;
    public TextView sectionHeaderText;

    @Override
    public void onClick(View v) {
        final AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        if (v.equals(signIntoWebsiteLayout)) {
            // The tracked name is built as "[screen] title body". For example, screen "Help",
            // title "Sign in" and body "Go online" produce "[Help] Sign in Go online".
            StringBuilder analyticsItemNameBuilder = new StringBuilder();
            analyticsItemNameBuilder.append("[").append(analyticsScreenName).append("] ");
            analyticsItemNameBuilder.append(titleText.getText().toString()).append(" ");
            analyticsItemNameBuilder.append(bodyText.getText().toString());
            analytics.trackCardTap(analyticsItemNameBuilder.toString(), 0);
            // The URL is opened after tracking, so the card tap is recorded even if opening the
            // URL fails.
            LinkUtils.openUrl(getActivity(), externalUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is the base-class field, which onResume and setLayoutVisibility use later.
        rootView = inflater.inflate(R.layout.fragment_external_links, container, false);

        linksViewModel = new ViewModelProvider(this).get(HelpViewModel.class);

        // The arguments bundle must carry the link type. A switch on a null String would throw a
        // NullPointerException below.
        AccountExternalLinksFragmentArgs args = AccountExternalLinksFragmentArgs.fromBundle(getArguments());
        linkType = args.getLinkType();

        ((NavigationActivity) getActivity()).showBackButton();
        headerText = rootView.findViewById(R.id.tv_header_external_link);
        externalLinkBodyText = rootView.findViewById(R.id.tv_body_external_link);
        sectionHeaderText = rootView.findViewById(R.id.tv_section_header_external_link);

        signIntoWebsiteLayout = rootView.findViewById(R.id.sign_into_website_layout);
        signIntoWebsiteLayout.setOnClickListener(this);

        // The title and body lookups are scoped to the option card, so these ids resolve to the
        // card's own children.
        titleText = signIntoWebsiteLayout.findViewById(R.id.tv_title);
        bodyText = signIntoWebsiteLayout.findViewById(R.id.tv_body);

        // Fill the screen's texts, link and tracking name for the requested link type
        switch (linkType) {
            // Every case sets the same eight LiveData values. Seven come from config keys built
            // from one prefix, and the URL comes from a separate getConfigURL key. For example,
            // "make_a_payment" reads keys starting "make_payment_online_", the URL key
            // "make_payment" and the tracking name "MakePayment".
            case "edit_account_details":
                linksViewModel.introHeader.setValue(linksViewModel.configModel.getConfigString("edit_account_details_online_intro_header"));
                linksViewModel.introBody.setValue(linksViewModel.configModel.getConfigString("edit_account_details_online_intro_body"));
                linksViewModel.sectionHeader.setValue(linksViewModel.configModel.getConfigString("edit_account_details_online_section_header_edit_account_details"));
                linksViewModel.optionHeader.setValue(linksViewModel.configModel.getConfigString("edit_account_details_online_option_external_web_header"));
                linksViewModel.optionBody.setValue(linksViewModel.configModel.getConfigString("edit_account_details_online_option_external_web_body"));
                linksViewModel.externalUrl.setValue(linksViewModel.configModel.getConfigURL("change_details"));
                linksViewModel.screenTitle.setValue(linksViewModel.configModel.getConfigString("account_landing_menu_item_edit_account_details"));
                linksViewModel.trackingName.setValue("ChangeAccountDetails");
                break;
            case "edit_personal_details":
                linksViewModel.introHeader.setValue(linksViewModel.configModel.getConfigString("edit_personal_details_online_intro_header"));
                linksViewModel.introBody.setValue(linksViewModel.configModel.getConfigString("edit_personal_details_online_intro_body"));
                linksViewModel.sectionHeader.setValue(linksViewModel.configModel.getConfigString("edit_personal_details_online_section_header_edit_personal_details"));
                linksViewModel.optionHeader.setValue(linksViewModel.configModel.getConfigString("edit_personal_details_online_option_external_web_header"));
                linksViewModel.optionBody.setValue(linksViewModel.configModel.getConfigString("edit_personal_details_online_option_external_web_body"));
                linksViewModel.externalUrl.setValue(linksViewModel.configModel.getConfigURL("change_details_personal_details"));
                linksViewModel.screenTitle.setValue(linksViewModel.configModel.getConfigString("account_landing_menu_item_edit_personal_details"));
                linksViewModel.trackingName.setValue("ChangePersonalDetails");
                break;
            case "make_a_payment":
                linksViewModel.introHeader.setValue(linksViewModel.configModel.getConfigString("make_payment_online_intro_header"));
                linksViewModel.introBody.setValue(linksViewModel.configModel.getConfigString("make_payment_online_intro_body"));
                linksViewModel.sectionHeader.setValue(linksViewModel.configModel.getConfigString("make_payment_online_section_header_make_payment"));
                linksViewModel.optionHeader.setValue(linksViewModel.configModel.getConfigString("make_payment_online_option_external_web_header"));
                linksViewModel.optionBody.setValue(linksViewModel.configModel.getConfigString("make_payment_online_option_external_web_body"));
                linksViewModel.externalUrl.setValue(linksViewModel.configModel.getConfigURL("make_payment"));
                linksViewModel.screenTitle.setValue(linksViewModel.configModel.getConfigString("account_landing_menu_item_make_payment"));
                linksViewModel.trackingName.setValue("MakePayment");
                break;
            case "change_direct_debit_date":
                linksViewModel.introHeader.setValue(linksViewModel.configModel.getConfigString("change_direct_debit_date_online_intro_header"));
                linksViewModel.introBody.setValue(linksViewModel.configModel.getConfigString("change_direct_debit_date_online_intro_body"));
                linksViewModel.sectionHeader.setValue(linksViewModel.configModel.getConfigString("change_direct_debit_date_online_section_header_change_direct_debit_date"));
                linksViewModel.optionHeader.setValue(linksViewModel.configModel.getConfigString("change_direct_debit_date_online_option_external_web_header"));
                linksViewModel.optionBody.setValue(linksViewModel.configModel.getConfigString("change_direct_debit_date_online_option_external_web_body"));
                linksViewModel.externalUrl.setValue(linksViewModel.configModel.getConfigURL("change_details_direct_debit_date"));
                linksViewModel.screenTitle.setValue(linksViewModel.configModel.getConfigString("account_landing_menu_item_change_direct_debit_date"));
                linksViewModel.trackingName.setValue("ChangeDirectDebitDate");
                break;
            // For an unknown type none of the eight values is set. LiveData calls an observer only
            // once a value exists, so those observers never fire and the views keep their layout
            // defaults.
            default:
                break;
        }
        // getBoolean yields false when the key has no remote or default value, so the option stays
        // hidden unless the flag is explicitly on.
        Boolean isEnabled = FirebaseRemoteConfig.getInstance().getBoolean("bool_show_external_my_account_links");

        if (!isEnabled) {
            linksViewModel.optionVisibility.setValue(View.GONE);
        } else {
            linksViewModel.optionVisibility.setValue(View.VISIBLE);
        }

        // The values were set before these observers were added. LiveData still delivers the
        // latest value once the view lifecycle becomes active, so this order does not lose any
        // data.
        linksViewModel.introHeader.observe(getViewLifecycleOwner(), new ExternalLinksTitleObserver(this));
        linksViewModel.introBody.observe(getViewLifecycleOwner(), new ExternalLinkFirstTextObserver(this));
        linksViewModel.sectionHeader.observe(getViewLifecycleOwner(), new ExternalLinksSubtitleObserver(this));
        linksViewModel.externalUrl.observe(getViewLifecycleOwner(), new ExternalLinksUrlObserver(this));
        linksViewModel.screenTitle.observe(getViewLifecycleOwner(), new ExternalLinksAnalyticsNameObserver(this));
        linksViewModel.trackingName.observe(getViewLifecycleOwner(), new ExternalLinksScreenNameObserver(this));
        linksViewModel.optionHeader.observe(getViewLifecycleOwner(), new ExternalLinkSecondTextObserver(this));
        linksViewModel.optionBody.observe(getViewLifecycleOwner(), new ExternalLinksBodyObserver(this));
        // The GONE or VISIBLE value chosen above reaches setLayoutVisibility through this
        // observer.
        linksViewModel.optionVisibility.observe(getViewLifecycleOwner(), this::setLayoutVisibility);

        ImageView imageView = signIntoWebsiteLayout.findViewById(R.id.icon);
        // The card's icon is set in code rather than taken from the layout.
        imageView.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_account_pink));

        return rootView;
    }

    @Override
    public void onResume() {
        // Set on each resume, together with the back button and the header, so the screen state is
        // restored after returning from another screen.
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).showBackButton();
        ((NavigationActivity) getActivity()).showHeader(analyticsScreenName);
        super.onResume();
    }

    /**
     * Applies one visibility to both the option card and the divider view_divider_2, so the
     * divider never shows without the card. The Integer is unboxed, so a null value would throw.
     */
    public final void setLayoutVisibility(Integer visibility) {
        signIntoWebsiteLayout.setVisibility(visibility);
        // The divider is looked up in rootView on every call rather than cached in a field.
        View dividerView = rootView.findViewById(R.id.view_divider_2);
        dividerView.setVisibility(visibility);
    }
}
