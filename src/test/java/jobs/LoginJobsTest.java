package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static jobs.LoginSteps.dialog;
import static jobs.LoginSteps.dialogTitle;
import static jobs.LoginSteps.enterCode;
import static jobs.LoginSteps.logIn;
import static jobs.LoginSteps.nextStarted;
import static jobs.LoginSteps.openLoginFromStart;
import static jobs.LoginSteps.samAtCodeScreen;
import static jobs.LoginSteps.screen;
import static jobs.Screens.text;
import static jobs.LoginSteps.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.google.android.gms.auth.api.credentials.Credential;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

import apistub.ApiStubServer;
import app.accounts.AccountManager;
import app.config.ConfigManager;
import app.dialog.CryptoUtils;
import app.dialog.PreferenceManager;
import app.network.endpoint.AuthState;
import net.belbefen.plusnetmobile.PlusnetMobileApp;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import net.belbefen.plusnetmobile.ui.splash.SplashActivity;
import net.belbefen.plusnetmobile.ui.webviews.activity.WebviewActivity;
import testing.TestApp;

/** Login, the one-time code and the stored accounts, from the app's start against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private ApiStubServer server;
    private ConfigModel config;

    @Before
    public void setUp() {
        TestApp.freshProcess();
        server = TestApp.startServer();
        config = ConfigManager.getInstance().getConfig();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void logInWithoutCode_storesTokensAndAccount_opensHome() {
        LoginActivity login = openLoginFromStart();
        logIn(login, "alex", "alexpass1");

        assertStarted(NavigationActivity.class, nextStarted(login));
        assertEquals(TestApp.ALEX, AccountManager.selectedAccount.getAccountKey());
        assertFalse(AccountManager.selectedAccount.getAccessKey().isEmpty());
        assertFalse(AccountManager.selectedAccount.getRefreshKey().isEmpty());
        assertTrue(PreferenceManager.getInstance().getBoolean("welcome_complete", false));
    }

    @Test
    public void logInWithTextCode_submitsAtTheFourthDigit() {
        LoginActivity login = samAtCodeScreen(R.id.btn_otp_text);

        enterCode(login, server.lastCode(LoginSteps.SAM_PHONE));

        assertStarted(NavigationActivity.class, nextStarted(login));
        assertTrue(login.isFinishing());
        assertEquals(TestApp.SAM, AccountManager.selectedAccount.getAccountKey());
        String events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
        assertTrue(events.matches("(?s).*event requestVerificationCode [^\n]*verification_method=Text[^\n]*success_or_attempt=Success.*"));
        assertTrue(events.matches("(?s).*event checkVerificationCode [^\n]*success_or_attempt=Success.*"));
        assertTrue(events.contains("event getTokens"));
    }

    @Test
    public void logInWithEmailCode_verifyButtonSendsTheCodeAgainAfterANetworkError() {
        LoginActivity login = samAtCodeScreen(R.id.btn_otp_email);
        String code = server.lastCode(LoginSteps.SAM_EMAIL);

        System.setProperty("api.base.url", "http://127.0.0.1:1");
        enterCode(login, code);
        TestApp.idleUntil(() -> dialog() != null);
        System.setProperty("api.base.url", server.baseUrl());
        dialog().cancel();
        login.findViewById(R.id.btn_verify_my_account).performClick();

        assertStarted(NavigationActivity.class, nextStarted(login));
        assertEquals(TestApp.SAM, AccountManager.selectedAccount.getAccountKey());
    }

    @Test
    public void storedAccount_isEncrypted_andReadBackAfterARestart() {
        logIn(openLoginFromStart(), "alex", "alexpass1");
        TestApp.idleUntil(() -> TestApp.ALEX.equals(AccountManager.selectedAccount.getAccountKey()));
        String accessKey = AccountManager.selectedAccount.getAccessKey();
        assertFalse(PreferenceManager.getInstance().getString("multiple_accounts", "").contains(TestApp.ALEX));

        TestApp.freshProcess();
        ((PlusnetMobileApp) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(1, AccountManager.accounts.size());
        assertEquals(TestApp.ALEX, AccountManager.selectedAccount.getAccountKey());
        assertEquals(accessKey, AccountManager.selectedAccount.getAccessKey());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertStarted(NavigationActivity.class, nextStarted(splash));
    }

    @Test
    public void wrongPassword_showsErrorWithForgottenPasswordButton() {
        LoginActivity login = openLoginFromStart();
        logIn(login, "alex", "wrong");
        TestApp.idleUntil(() -> dialog() != null);

        MaterialDialog error = dialog();
        assertEquals(config.getConfigString("error_login_invalid_username_password"), dialogTitle(error));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(AccountManager.accounts.isEmpty());
        LoginSteps.press(error, WhichButton.POSITIVE);
        Intent web = nextStarted(login);
        assertStarted(WebviewActivity.class, web);
        assertEquals(config.getConfigURL("forgotten_password"), web.getStringExtra("url"));
    }

    @Test
    public void forgottenPasswordLink_opensThePage() {
        LoginActivity login = openLoginFromStart();
        clickLink(login, R.id.tv_forgot_password);

        Intent web = nextStarted(login);
        assertStarted(WebviewActivity.class, web);
        assertEquals(config.getConfigString("screen_title_setup_forgotten_password"), web.getStringExtra("title"));
    }

    @Test
    public void emptyField_keepsLoginDisabled() {
        LoginActivity login = openLoginFromStart();
        EditText username = login.findViewById(R.id.ed_user_id);
        EditText password = login.findViewById(R.id.ed_password);

        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        username.setText("alex");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        password.setText("alexpass1");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        username.setText("");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void wrongCode_shakesAndShowsTheErrorText() {
        LoginActivity login = samAtCodeScreen(R.id.btn_otp_text);
        String code = server.lastCode(LoginSteps.SAM_PHONE);

        enterCode(login, code.equals("0000") ? "1111" : "0000");
        TestApp.idleUntil(() -> config.getConfigString("error_login_otp_incorrect_header").equals(text(screen(login), R.id.tv_header_enter_code)));

        // the shake ran to its end: the code is cleared for another try; the phone vibrated
        TestApp.idleUntil(() -> text(screen(login), R.id.txt_pin_entry).isEmpty());
        assertFalse(login.findViewById(R.id.btn_verify_my_account).isEnabled());
        assertEquals(500, shadowOf((Vibrator) login.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(config.getConfigString("error_login_otp_incorrect_body") + "\n", text(screen(login), R.id.tv_body_enter_code));
        assertTrue(AccountManager.accounts.isEmpty());
    }

    @Test
    public void thirdWrongCode_showsMaxAttempts_getNewCodeGoesBackToTheChoice() {
        LoginActivity login = samAtCodeScreen(R.id.btn_otp_text);
        String wrong = server.lastCode(LoginSteps.SAM_PHONE).equals("0000") ? "1111" : "0000";

        for (int attempt = 1; attempt <= 2; attempt++) {
            enterCode(login, wrong);
            TestApp.idleUntil(() -> text(screen(login), R.id.txt_pin_entry).isEmpty());
        }
        enterCode(login, wrong);
        waitFor(login, R.id.max_attempts_dest);
        assertEquals(config.getConfigString("error_login_otp_invalid_expired_header"), text(screen(login), R.id.tv_header_invalid_code));

        login.findViewById(R.id.btn_get_new_code).performClick();
        waitFor(login, R.id.verification_choice_dest);
    }

    @Test
    public void resend_goesBackToTheChoice_newCodeOnlyAfterThirtySeconds() {
        LoginActivity login = samAtCodeScreen(R.id.btn_otp_text);
        clickLink(login, R.id.tv_text_it_again);
        waitFor(login, R.id.verification_choice_dest);

        login.findViewById(R.id.btn_otp_text).performClick();
        TestApp.idleUntil(() -> dialog() != null);
        assertEquals(config.getConfigString("error_login_otp_resend_blocked_header"), dialogTitle(dialog()));
        dialog().cancel();

        AuthState.getInstance().requestTime -= 30000;
        login.findViewById(R.id.btn_otp_text).performClick();
        waitFor(login, R.id.verify_otp_dest);
        enterCode(login, server.lastCode(LoginSteps.SAM_PHONE));
        assertStarted(NavigationActivity.class, nextStarted(login));
    }

    @Test
    public void detailsNotRight_talkToUs_linksToMoreDetail() {
        LoginActivity login = openLoginFromStart();
        logIn(login, "sam", "sampass2");
        waitFor(login, R.id.verification_choice_dest);
        clickLink(login, R.id.tv_change_details);
        waitFor(login, R.id.talk_to_us_no_messaging_dest);

        assertEquals(config.getConfigString("talk_to_us_header"), text(screen(login), R.id.tv_header));
        clickLink(login, R.id.tv_info_body);
        Intent page = nextStarted(login);
        assertEquals(config.getConfigURL("notification_talk_to_us_info_view_more_detail"), page.getDataString());
    }

    @Test
    public void ceasedAccount_showsTheCeasedScreen() {
        LoginActivity login = openLoginFromStart();
        logIn(login, "casey", "caseypass3");

        waitFor(login, R.id.ceased_user_dest);
        assertEquals(config.getConfigString("ceased_account_greater_than_12_months_header_new"), text(screen(login), R.id.tv_ceased_header));
        assertTrue(AccountManager.accounts.isEmpty());
    }

    @Test
    public void addSecondAccount_isAddedAndSelected_firstStays() {
        TestApp.signIn(server, TestApp.ALEX);
        NavigationActivity main = TestApp.startMain();
        TestApp.selectTab(main, R.id.account_navigation);
        Screens.await(() -> Screens.shown(main, R.id.add_account_menu_item));
        main.findViewById(R.id.add_account_menu_item).performClick();
        LoginActivity login = LoginSteps.open(LoginActivity.class, nextStarted(main));
        logIn(login, "sam", "sampass2");
        waitFor(login, R.id.verification_choice_dest);
        login.findViewById(R.id.btn_otp_email).performClick();
        waitFor(login, R.id.verify_otp_dest);

        enterCode(login, server.lastCode(LoginSteps.SAM_EMAIL));
        TestApp.idleUntil(login::isFinishing);

        assertTrue(AccountManager.isRefreshing);
        assertEquals(2, AccountManager.accounts.size());
        assertEquals(TestApp.SAM, AccountManager.selectedAccount.getAccountKey());
        assertNotEquals("", AccountManager.getAccessKey2(TestApp.ALEX));
        assertTrue(CryptoUtils.decryptStored("multiple_accounts").contains(TestApp.ALEX));
    }

    @Test
    public void smartLockPickerResult_fillsTheForm() {
        LoginActivity login = openLoginFromStart();
        Credential credential = new Credential.Builder("alex").setPassword("alexpass1").build();

        login.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, credential));

        assertEquals("alex", text(screen(login), R.id.ed_user_id));
        assertEquals("alexpass1", text(screen(login), R.id.ed_password));
    }

    private static void clickLink(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        Spanned spanned = (Spanned) view.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(view);
    }
}
