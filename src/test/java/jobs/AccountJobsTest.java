package jobs;

import static jobs.Screens.at;
import static jobs.Screens.await;
import static jobs.Screens.shown;
import static jobs.Screens.tap;
import static jobs.Screens.text;
import static jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiStubServer;
import app.accounts.AccountManager;
import app.dialog.PreferenceManager;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.accounts.Account;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import testing.TestApp;

/**
 * The Account tab, from the app's start with Alex signed in (10GB plan at £10.00 a month on a
 * 12-month contract, 4G SIM, smart cap £15.00, e-mail and text marketing allowed).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private ApiStubServer server;
    private NavigationActivity activity;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void signIn() {
        TestApp.freshProcess();
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
        TimeZone.setDefault(zone);
        // No api.base.url now, so this fetch brings no values: remote config is back to its defaults.
        fetchRemoteConfig();
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    /** From the app's start (SplashActivity, account stored) to the main screen's Account tab. */
    private View openAccount() {
        activity = TestApp.startMain();
        TestApp.selectTab(activity, R.id.account_navigation);
        await(() -> shown(activity, R.id.tv_rate) && !text(screen(), R.id.tv_rate).isEmpty());
        return screen();
    }

    private NavController accountNav() {
        return NavHostFragment.findNavController(activity.getSupportFragmentManager().getPrimaryNavigationFragment());
    }

    /** The latest dialog, once it shows. */
    private MaterialDialog dialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(MaterialDialog dialog, WhichButton button) {
        tap(DialogActionExtKt.getActionButton(dialog, button));
    }

    /** A value the API stand-in's remote config serves, fetched and activated as on a phone. */
    private void remoteConfig(String key, String value) {
        server.setRemoteConfig(key, value);
        fetchRemoteConfig();
    }

    private static void fetchRemoteConfig() {
        Task<Void> fetch = FirebaseRemoteConfig.getInstance().fetch(0);
        TestApp.idleUntil(fetch::isComplete);
        FirebaseRemoteConfig.getInstance().activate();
    }

    /** Puts the device clock's local hour at hour (by the time zone), for the opening hours. */
    private static void localHour(int hour) {
        int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    // ---- plan summary and banners ----------------------------------------------------------------

    @Test
    public void accountTabShowsThePlanSummary() {
        View screen = openAccount();

        assertEquals("Account", activity.getHeaderText());
        assertEquals("Your plan", text(screen, R.id.tv_your_plan));
        assertEquals("£10.00", text(screen, R.id.tv_rate));
        assertEquals("per month", text(screen, R.id.tv_rate_unit));
        assertEquals("12 month plan (4G)", text(screen, R.id.tv_contract));
        assertEquals("Data", text(screen.findViewById(R.id.account_data_layout), R.id.tv_allowance_type_label));
        assertEquals("Minutes", text(screen.findViewById(R.id.account_minutes_layout), R.id.tv_allowance_type_label));
        assertEquals("Texts", text(screen.findViewById(R.id.account_text_layout), R.id.tv_allowance_type_label));
        assertEquals("10 GB", text(screen.findViewById(R.id.account_data_layout), R.id.tv_allowance_amount_text));
        assertEquals("Unlimited", text(screen.findViewById(R.id.account_minutes_layout), R.id.tv_allowance_amount_text));
        assertEquals("5000", text(screen.findViewById(R.id.account_text_layout), R.id.tv_allowance_amount_text));
        assertEquals("£15.00", text(screen, R.id.tv_smart_cap_amount));
        assertFalse(shown(activity, R.id.msg_layout));
        assertFalse(shown(activity, R.id.msg_layout_upgrade_success));
    }

    @Test
    public void importantInformationLinkOpensItsSheet() {
        TextView link = openAccount().findViewById(R.id.tv_important_info);
        assertEquals("Important information about prices", link.getText().toString());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ImportantInfoDialog");
        assertTrue(sheet.getDialog().isShowing());
        assertEquals("Important information", text(sheet.getView(), R.id.tv_title));
        tap(sheet.getView().findViewById(R.id.btn_close));
        assertFalse(sheet.isAdded());
    }

    @Test
    public void scheduledChangeShowsItsStartDateAndLeadsToTheNewPlan() throws Exception {
        TestApp.changePlanAtServer(server, "4GB, 500 minutes, unlimited texts", "CHANGE");
        View screen = openAccount();
        await(() -> shown(activity, R.id.msg_layout));
        View banner = screen.findViewById(R.id.msg_layout);

        assertEquals("Your plan is changing", text(banner, R.id.tv_error_subheader));
        assertTrue(text(banner, R.id.tv_error_body).matches("Your new plan starts on .*\\d.*"));
        tap(banner.findViewById(R.id.try_again_button));
        assertTrue(at(accountNav(), R.id.yourNewPlanFragment));
    }

    @Test
    public void changePlanWhileAChangeIsScheduledExplainsItInADialog() throws Exception {
        TestApp.changePlanAtServer(server, "4GB, 500 minutes, unlimited texts", "CHANGE");
        View screen = openAccount();
        await(() -> shown(activity, R.id.msg_layout));

        tap(screen.findViewById(R.id.change_plan_menu_item));
        MaterialDialog dialog = dialog();
        assertEquals("Your plan is changing", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(at(accountNav(), R.id.account_dest));
        tap(dialog.findViewById(R.id.btn_close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upgradeShowsTheBufferBannerThenTheSuccessBannerWhichCloses() throws Exception {
        TestApp.changePlanAtServer(server, "20GB, unlimited minutes and texts", "UPGRADE");
        AccountManager.selectedAccount.setPackageChangeType("UPGRADE");
        View screen = openAccount();
        await(() -> shown(activity, R.id.msg_layout));
        assertEquals("We are changing your plan. This can take up to 24 hours.",
                text(screen.findViewById(R.id.msg_layout), R.id.tv_error_body));
        assertFalse(screen.findViewById(R.id.msg_layout).findViewById(R.id.try_again_button).isShown());

        // The upgrade goes through; coming back to the landing loads the plan again.
        server.completePlanChange(TestApp.ALEX);
        tap(screen.findViewById(R.id.about_the_app_menu_item));
        accountNav().popBackStack();
        await(() -> shown(activity, R.id.msg_layout_upgrade_success));
        assertEquals("£14.00", text(screen(), R.id.tv_rate));
        assertFalse(shown(activity, R.id.msg_layout));
        assertEquals("Your new plan is ready to use.", text(screen(), R.id.tv_info_subheader));

        tap(screen().findViewById(R.id.cancel_button_icon));
        assertFalse(shown(activity, R.id.msg_layout_upgrade_success));
        assertEquals("CLEAR", AccountManager.selectedAccount.getPackageChangeType());
    }

    // ---- contact preferences -----------------------------------------------------------------

    @Test
    public void contactPreferencesShowTheTicksAndTheChangeOnlineLink() {
        tap(openAccount().findViewById(R.id.contact_preferences_menu_item));
        await(() -> shown(activity, R.id.change_contact_preferences));
        View screen = screen();

        assertEquals("Contact preferences", activity.getHeaderText());
        assertEquals("E-mail", text(screen.findViewById(R.id.email_preference), R.id.tv_preference_text));
        assertTrue(screen.findViewById(R.id.email_preference).findViewById(R.id.tick_icon).isShown());
        assertTrue(screen.findViewById(R.id.text_preference).findViewById(R.id.tick_icon).isShown());
        assertFalse(screen.findViewById(R.id.phone_preference).findViewById(R.id.tick_icon).isShown());
        assertFalse(screen.findViewById(R.id.post_preference).findViewById(R.id.tick_icon).isShown());

        tap(screen.findViewById(R.id.change_contact_preferences));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.isp.example/change-details-contact-preferences", page.getDataString());
    }

    @Test
    public void contactPreferencesThatFailToLoadShowTheErrorPanel() {
        View account = openAccount();
        server.stop();
        server = null;

        tap(account.findViewById(R.id.contact_preferences_menu_item));
        await(() -> shown(activity, R.id.error_layout));
        assertFalse(shown(activity, R.id.change_contact_preferences));
        assertTrue(shown(activity, R.id.try_again_button));
        assertEquals("Try again", text(screen(), R.id.try_again_button));
    }

    // ---- external links ----------------------------------------------------------------------

    @Test
    public void externalLinksOpenTheirWebsitePages() {
        View account = openAccount();
        int[] items = {R.id.edit_account_details_menu_item, R.id.edit_personal_details_menu_item,
                R.id.make_payment_menu_item, R.id.change_direct_debit_date_menu_item};
        String[] headers = {"Edit your account details", "Edit your personal details", "Make a payment",
                "Change your Direct Debit date"};
        String[] pages = {"https://www.isp.example/change-details", "https://www.isp.example/change-details-personal-details",
                "https://www.isp.example/make-payment", "https://www.isp.example/change-details-direct-debit-date"};
        assertTrue(shown(activity, R.id.container_external_links));
        for (int i = 0; i < items.length; i++) {
            String label = text(account.findViewById(items[i]), R.id.tv_menu_item_text);
            tap(account.findViewById(items[i]));
            assertTrue(at(accountNav(), R.id.accountExternalLinksFragment));
            assertEquals(label, activity.getHeaderText());
            assertEquals(headers[i], text(screen(), R.id.tv_header_external_link));
            assertEquals("Go to our website", text(screen(), R.id.tv_title));

            tap(screen().findViewById(R.id.sign_into_website_layout));
            assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getDataString());
            accountNav().popBackStack();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void externalLinksAreHiddenWhenRemoteConfigSaysSo() throws Exception {
        remoteConfig("bool_show_external_my_account_links", "false");
        openAccount();
        assertFalse(shown(activity, R.id.container_external_links));
        assertTrue(shown(activity, R.id.contact_preferences_menu_item));
    }

    // ---- about the app -----------------------------------------------------------------------

    @Test
    public void aboutTheAppShowsVersionCopyrightAndLegalTexts() {
        tap(openAccount().findViewById(R.id.about_the_app_menu_item));
        assertTrue(at(accountNav(), R.id.about_the_app_dest));
        assertEquals("About", activity.getHeaderText());
        assertEquals("2.18.1.1079", text(screen(), R.id.tv_app_version));
        assertTrue(text(screen(), R.id.tv_copyright).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertFalse(shown(activity, R.id.export_debug_logs));

        tap(screen().findViewById(R.id.end_user_agreement_menu_item));
        assertTrue(at(accountNav(), R.id.legal_information_dest));
        assertEquals("eua_statement", accountNav().getBackStackEntry(R.id.legal_information_dest).getArguments().getString("legal_type"));
        accountNav().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen().findViewById(R.id.app_privacy_statement_menu_item));
        assertEquals("privacy_statement", accountNav().getBackStackEntry(R.id.legal_information_dest).getArguments().getString("legal_type"));
    }

    // ---- talk to us --------------------------------------------------------------------------

    private void openTalkToUs() {
        tap(openAccount().findViewById(R.id.smart_cap_menu_item));
        await(() -> shown(activity, R.id.talk_to_us_layout));
        tap(screen().findViewById(R.id.talk_to_us_layout));
        assertTrue(at(accountNav(), R.id.talk_to_us_dest));
    }

    @Test
    public void talkToUsInOpeningHoursCallsAndItsInfoBannerCloses() throws Exception {
        localHour(10);
        remoteConfig("conf_talk_to_us_screen_notification", "info");
        openTalkToUs();

        assertEquals("Talk to us", activity.getHeaderText());
        assertTrue(text(screen(), R.id.tv_body).contains("0800 000 0150"));
        assertTrue(shown(activity, R.id.btn_callus_now));
        assertEquals("Call us now", text(screen(), R.id.btn_callus_now));
        assertTrue(shown(activity, R.id.msg_layout));
        assertEquals("Opening hours", text(screen(), R.id.tv_info_subheader));

        tap(screen().findViewById(R.id.btn_callus_now));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:08000000150", call.getDataString());

        tap(screen().findViewById(R.id.cancel_button_icon));
        assertFalse(shown(activity, R.id.msg_layout));
    }

    @Test
    public void talkToUsOutOfHoursShowsTheOpeningHoursAndNoCallButton() {
        localHour(22);
        openTalkToUs();

        assertTrue(text(screen(), R.id.tv_body).startsWith("Our phone lines are open 8am to 8pm"));
        assertFalse(shown(activity, R.id.btn_callus_now));
        assertFalse(shown(activity, R.id.btn_message_us));
        assertFalse(shown(activity, R.id.msg_layout));
    }

    // ---- feedback ----------------------------------------------------------------------------

    @Test
    public void likingTheAppLeadsToTheRateDialogAndTheStorePage() {
        tap(openAccount().findViewById(R.id.feedback_menu_item));
        MaterialDialog feedback = dialog();
        assertTrue(texts(feedback.getWindow().getDecorView()).contains("Are you enjoying the app?"));

        press(feedback, WhichButton.POSITIVE);
        MaterialDialog rate = dialog();
        assertFalse(feedback.isShowing());
        assertTrue(texts(rate.getWindow().getDecorView()).contains("Rate the app"));

        press(rate, WhichButton.POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(PreferenceManager.getInstance().getBoolean("has_user_interacted_left_app_to_feedback", false));
    }

    @Test
    public void notLikingTheAppLeadsToTheEmailDialogAndAMail() {
        tap(openAccount().findViewById(R.id.feedback_menu_item));
        press(dialog(), WhichButton.NEGATIVE);
        MaterialDialog email = dialog();
        assertTrue(texts(email.getWindow().getDecorView()).contains("Send us feedback"));

        press(email, WhichButton.POSITIVE);
        assertEquals("mailto:feedback@mobile.example", shadowOf(activity).getNextStartedActivity().getDataString());

        // "Not now" on a second round only closes the dialog.
        tap(screen().findViewById(R.id.feedback_menu_item));
        press(dialog(), WhichButton.NEGATIVE);
        MaterialDialog again = dialog();
        press(again, WhichButton.NEGATIVE);
        assertFalse(again.isShowing());
        assertTrue(at(accountNav(), R.id.account_dest));
    }

    @Test
    public void feedbackSurveyWithoutTheSdkLeavesTheScreenAsItWas() {
        tap(openAccount().findViewById(R.id.medallia_menu_item));
        assertTrue(at(accountNav(), R.id.account_dest));
        assertTrue(shown(activity, R.id.tv_rate));
    }

    // ---- add account -------------------------------------------------------------------------

    @Test
    public void addAccountOpensTheLoginForASecondAccount() {
        tap(openAccount().findViewById(R.id.add_account_menu_item));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_from_add_account", false));
    }

    @Test
    public void addAccountAtFiveAccountsSaysThereAreTooMany() {
        View screen = openAccount();
        for (int i = 2; i <= 5; i++) {
            AccountManager.accounts.add(new Account("", "", "", false, "2000000" + i, "", "Other", "", true, false, "", ""));
        }
        tap(screen.findViewById(R.id.add_account_menu_item));
        MaterialDialog tooMany = dialog();
        assertTrue(texts(tooMany.getWindow().getDecorView()).contains("Too many accounts"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        press(tooMany, WhichButton.POSITIVE);
        assertFalse(tooMany.isShowing());
    }

    // ---- log out -----------------------------------------------------------------------------

    @Test
    public void logOutAsksFirstThenRevokesAndGoesToLogin() {
        tap(openAccount().findViewById(R.id.logout_menu_item));
        MaterialDialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Are you sure you want to log out of this account?"));

        press(confirm, WhichButton.POSITIVE);
        await(() -> server.revokedRefreshTokens(TestApp.ALEX) == 1 && activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(AccountManager.accounts.isEmpty());
    }

    @Test
    public void logOutCancelledKeepsTheAccount() {
        tap(openAccount().findViewById(R.id.logout_menu_item));
        press(dialog(), WhichButton.NEGATIVE);
        TestApp.idleFor(300);
        assertEquals(0, server.revokedRefreshTokens(TestApp.ALEX));
        assertEquals(1, AccountManager.accounts.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void revokeThatFailsShowsADialogAndKeepsTheAccount() {
        View screen = openAccount();
        server.stop();
        server = null;

        tap(screen.findViewById(R.id.logout_menu_item));
        MaterialDialog confirm = dialog();
        press(confirm, WhichButton.POSITIVE);
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNotNull(failed);
        assertEquals(1, AccountManager.accounts.size());
        assertFalse(activity.isFinishing());

        failed.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.logout_menu_item).isEnabled());
        assertFalse(screen.findViewById(R.id.logout_spinner).isShown());
    }
}
