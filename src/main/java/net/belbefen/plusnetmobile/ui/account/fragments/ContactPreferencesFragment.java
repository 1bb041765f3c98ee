/*
 * Shows which contact methods (email, phone, text, post) are enabled for the account and links to
 * a web page for changing them. onCreate creates a fragment-scoped ContactPreferencesViewModel and
 * stores it in the inherited viewModel field, which onCreateView later casts. onCreateView fills
 * the static labels from config and registers an observer that drives the four tick icons. It
 * starts a fetch only when isStateEmpty reports true. The retry button and refreshAfterMaintenance
 * repeat the fetch with the same two arguments.
 */
package net.belbefen.plusnetmobile.ui.account.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.AnalyticsTracker;
import app.ui.base.BaseFragment;
import app.input.ContactMethod;
import app.account.viewmodel.ContactPreferencesViewModel;
import app.dashboard.ContactPreferencesPresentation;
import app.dialog.LinkUtils;
import app.dialog.Log;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class ContactPreferencesFragment extends BaseFragment implements View.OnClickListener {

    public View changePreferencesLayout;
    public Button tryAgainButton;
    public TextView changePreferencesText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_preferences, container, false);
        screenName = "ContactPreferences";

        bindDeauthenticatedViews();
        ((NavigationActivity) getActivity()).showBackButton();

        tryAgainButton = rootView.findViewById(R.id.try_again_button);
        // The button label comes from config. Its text is also what onClick sends to analytics.
        tryAgainButton.setText(configModel.getConfigString("button_title_common_try_again"));
        tryAgainButton.setOnClickListener(this);

        showErrorForScreen("CONTACT_PREFERENCES");

        TextView introText = rootView.findViewById(R.id.tv_intro_body);
        introText.setText(configModel.getConfigString("contact_preferences_intro_body"));

        TextView currentPreferencesText = rootView.findViewById(R.id.tv_header_marketing_prefs);
        currentPreferencesText.setText(configModel.getConfigString("contact_preferences_current_preferences_header"));

        TextView changePreferencesHeaderText = rootView.findViewById(R.id.tv_header_update_marketing_prefs);
        changePreferencesHeaderText.setText(configModel.getConfigString("contact_preferences_change_preferences_online_header"));

        // The four rows share the same child ids, so bindPreferenceType searches inside the row it
        // is given.
        bindPreferenceType(rootView.findViewById(R.id.email_preference), ContactMethod.EMAIL);
        bindPreferenceType(rootView.findViewById(R.id.phone_preference), ContactMethod.PHONE);
        bindPreferenceType(rootView.findViewById(R.id.text_preference), ContactMethod.TEXT);
        bindPreferenceType(rootView.findViewById(R.id.post_preference), ContactMethod.POST);

        changePreferencesLayout = rootView.findViewById(R.id.change_contact_preferences);
        changePreferencesText = changePreferencesLayout.findViewById(R.id.tv_change_contact_prefs_body);
        SpannableString changePreferencesSpan = new SpannableString(configModel.getConfigString("contact_preferences_change_preferences_online_body"));
        // The body text is read a second time to find the token's position. The span range covers
        // the first occurrence of the my_account token. For example, body "Visit My Account now"
        // with token "My Account" gives index 6 and span 6..16.
        String myAccountSource = configModel.getConfigString("contact_preferences_change_preferences_online_body");
        String myAccountTarget = configModel.getConfigToken("my_account");
        int index = myAccountSource.indexOf(myAccountTarget);

        // Three spans over the same range make the token look like a link: link colour, underline
        // and bold.
        changePreferencesSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link_colour)), index, index + myAccountTarget.length(), 0);
        changePreferencesSpan.setSpan(new UnderlineSpan(), index, index + myAccountTarget.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changePreferencesSpan.setSpan(new StyleSpan(Typeface.BOLD), index, index + myAccountTarget.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changePreferencesText.setText(changePreferencesSpan);

        // The whole layout is the click target, not just the styled token, so a tap anywhere on it
        // opens the URL.
        changePreferencesLayout.setOnClickListener(this);
        ImageView imageView = changePreferencesLayout.findViewById(R.id.account_settings_icon);
        imageView.setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_account_settings_left_pink));

        observeUiState();
        // This observer uses the fragment as lifecycle owner, which outlives the view. Without
        // this removal, each re-created view would add another observer, and each update would
        // then run updateTickIcons several times.
        if (((ContactPreferencesViewModel) viewModel).preferences.hasObservers()) {
            Log.logInfo(tag, "Removing the observer before we add it again");
            ((ContactPreferencesViewModel) viewModel).preferences.removeObservers(this);
        }
        ((ContactPreferencesViewModel) viewModel).preferences.observe(this, this::updateTickIcons);

        // Fetches only when isStateEmpty reports true. A re-created view then relies on the view
        // model's retained preferences instead of starting a new request.
        if (isStateEmpty()) {
            //first time load
            Log.logInfo(tag, "in first time load");
            ((ContactPreferencesViewModel) viewModel).fetchContactPreferences(true, true);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).showBackButton();
        ((NavigationActivity) getActivity()).showHeader(configModel.getConfigString("screen_title_contact_preferences"));
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.logInfo(tag, "In onCreate");
        // onCreate runs before onCreateView, so viewModel is already set when onCreateView casts
        // it.
        viewModel = new ViewModelProvider(this).get(ContactPreferencesViewModel.class);
    }

    /**
     * Does nothing while the fragment is detached, because the icon drawable needs the activity as
     * a context.
     */
    public final void bindPreferenceType(View preferenceView, ContactMethod contactMethod) {
        if (getActivity() != null) {
            TextView textView = preferenceView.findViewById(R.id.tv_preference_text);
            ImageView imageView = preferenceView.findViewById(R.id.preferences_icon);
            String text;
            int drawable;
            switch (contactMethod) {
                case EMAIL:
                    text = configModel.getConfigString("contact_preferences_preference_type_label_email");
                    drawable = R.drawable.ic_email_grey;
                    break;
                case PHONE:
                    text = configModel.getConfigString("contact_preferences_preference_type_label_phone");
                    drawable = R.drawable.ic_phone_grey;
                    break;
                case TEXT:
                    text = configModel.getConfigString("contact_preferences_preference_type_label_sms");
                    drawable = R.drawable.ic_text_grey;
                    break;
                case POST:
                    text = configModel.getConfigString("contact_preferences_preference_type_label_post");
                    drawable = R.drawable.ic_post_grey;
                    break;

                // Uses the same label and icon as POST. It is reached only if ContactMethod has
                // values beyond the four cases above.
                default:
                    text = configModel.getConfigString("contact_preferences_preference_type_label_post");
                    drawable = R.drawable.ic_post_grey;

            }

            textView.setText(text);
            imageView.setImageDrawable(AppCompatResources.getDrawable(getActivity(), drawable));
        }
    }

    @Override
    public void refreshAfterMaintenance() {
        // Repeats the first-load fetch with the same arguments as onCreateView and the retry
        // button.
        Log.logInfo(tag, "in first time load");
        ((ContactPreferencesViewModel) viewModel).fetchContactPreferences(true, true);
    }

    /**
     * The parameter carries all four visibilities, not just email. Each one goes to the tick_icon
     * inside the matching row, and the local textView is the text-message row.
     */
    public final void updateTickIcons(ContactPreferencesPresentation emails) {
        Log.logInfo(tag, "Updating UI");
        View emailView = rootView.findViewById(R.id.email_preference);
        ImageView emailTick = emailView.findViewById(R.id.tick_icon);

        View textView = rootView.findViewById(R.id.text_preference);
        ImageView smsTick = textView.findViewById(R.id.tick_icon);

        View postView = rootView.findViewById(R.id.post_preference);
        ImageView postTick = postView.findViewById(R.id.tick_icon);

        View phoneView = rootView.findViewById(R.id.phone_preference);
        ImageView phoneTick = phoneView.findViewById(R.id.tick_icon);

        emailTick.setVisibility(emails.emailVisibility);
        smsTick.setVisibility(emails.smsVisibility);
        postTick.setVisibility(emails.postVisibility);
        phoneTick.setVisibility(emails.phoneVisibility);
    }

    @Override
    public void onClick(View v) {
        final AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        // The retry records a CTA tap with its own name "ContactPreferencesRetry", then requests
        // the data again.
        if (v.equals(tryAgainButton)) {
            analytics.trackCtaTap(tryAgainButton.getText().toString(), "ContactPreferencesRetry");
            ((ContactPreferencesViewModel) viewModel).fetchContactPreferences(true, true);

        } else if (v.equals(changePreferencesLayout)) {
            // The tracked name is the full body text, styled token included, and the URL comes
            // from a config key.
            AnalyticsTracker.getInstance().trackCardTap(changePreferencesText.getText().toString(), 0);
            LinkUtils.openUrl(getActivity(), configModel.getConfigURL("change_details_contact_preferences"));
        }
    }
}
