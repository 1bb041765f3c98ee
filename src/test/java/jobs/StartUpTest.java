package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apistub.ApiStubServer;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import net.belbefen.plusnetmobile.ui.maintenance.activities.MaintenanceActivity;
import net.belbefen.plusnetmobile.ui.splash.SplashActivity;
import net.belbefen.plusnetmobile.ui.webviews.activity.WebviewActivity;
import net.belbefen.plusnetmobile.ui.welcome.activities.WelcomeActivity;
import testing.ShadowPlayServices;
import testing.TestApp;

/** Start-up from the launcher: routing, maintenance, the version check, Welcome and the web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class StartUpTest {
    private static final String BLOCKER = "{\"android\":{\"min_app_version_supported\":\"99.0\","
            + "\"app_store_url\":\"https://store.example/app\",\"strings\":{\"update_mandatory_body\":\"Update {{AppName}} to go on.\"}}}";
    private static final String WARNING = "{\"android\":{\"update_reminder_for_this_app_version_and_below\":\"2.18.1.1079\","
            + "\"app_store_url\":\"https://store.example/app\",\"strings\":{\"update_reminder_body\":\"A new {{AppName}} is out.\"}}}";

    private ApiStubServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        // A new process (an earlier test of this JVM may have left accounts in memory)
        TestApp.freshProcess();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    @Test
    public void freshInstallLandsOnWelcome() {
        Activity welcome = startUp(WelcomeActivity.class);
        assertEquals("Hello", text(welcome, R.id.tv_hello));
        assertEquals("Log in", text(welcome, R.id.btn_get_started));
    }

    @Test
    public void maintenanceOnShowsTheMaintenanceScreenItsTalkToUsAndBackLeavesTheApp() {
        server.setRemoteConfig("bool_maintenance_mode_on", "true");
        server.setRemoteConfig("date_maintenance_mode_end", "2030-01-15T12:00:00Z");
        Activity maintenance = startUp(MaintenanceActivity.class);
        assertEquals("WELCOME", maintenance.getIntent().getStringExtra("maintenance_next_screen"));
        assertEquals("The app is down for maintenance", text(maintenance, R.id.tv_maintenance_header));
        Spanned date = (Spanned) ((TextView) maintenance.findViewById(R.id.tv_maintenance_body_expected_date)).getText();
        StyleSpan bold = date.getSpans(0, date.length(), StyleSpan.class)[0];
        assertTrue(date.toString(), date.toString().startsWith("We expect to be back by "));
        assertTrue(date.subSequence(date.getSpanStart(bold), date.getSpanEnd(bold)).toString().contains("January at "));

        maintenance.findViewById(R.id.talk_to_us_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Talk to us", text(maintenance, R.id.custom_actionbar_header));
        maintenance.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(maintenance.isFinishing());
        maintenance.onBackPressed();
        assertTrue(maintenance.isFinishing());
    }

    @Test
    public void maintenanceLeavesForTheNextScreenWhenThePollSeesItEnd() {
        server.setRemoteConfig("bool_maintenance_mode_on", "true");
        server.setRemoteConfig("int_maintenance_mode_polling_interval", "5");
        Activity maintenance = startUp(MaintenanceActivity.class);
        server.setRemoteConfig("bool_maintenance_mode_on", "false");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestApp.idleUntil(() -> peekStarted() != null);
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(maintenance.isFinishing());
    }

    @Test
    public void appBlockerShowsItsDialogAndStartUpStops() {
        server.setRemoteConfig("json_version_checker", BLOCKER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update Example App to go on.", dialogMessage(dialog));
        assertEquals("Go to Play Store", DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        TestApp.idleFor(300);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void dismissingAnUpdateWarningContinuesStartUp() {
        server.setRemoteConfig("json_version_checker", WARNING);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("A new Example App is out.", dialogMessage(dialog));
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        TestApp.idleUntil(() -> peekStarted() != null);
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void welcomeLogInOpensTheLoginScreen() {
        Activity welcome = startUp(WelcomeActivity.class);
        welcome.findViewById(R.id.btn_get_started).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void welcomeLegalLinkShowsTheAgreement() {
        Activity welcome = startUp(WelcomeActivity.class);
        Spanned terms = (Spanned) ((TextView) welcome.findViewById(R.id.tv_terms_and_conditions)).getText();
        ClickableSpan[] links = terms.getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(welcome.findViewById(R.id.tv_terms_and_conditions));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(welcome, R.id.tv_body).startsWith("End User Agreement"));
        assertEquals("End User Agreement", text(welcome, R.id.custom_actionbar_header));
    }

    @Test
    public void getPasswordOpensTheWebPageWithItsUrl() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        Activity welcome = startUp(WelcomeActivity.class);
        welcome.findViewById(R.id.btn_get_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("https://www.isp.example/forgotten-password", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Get a password", text(page, R.id.custom_actionbar_header));
        page.findViewById(R.id.img_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Launches the app and returns the screen start-up opens, which must be of the given class. */
    private Activity startUp(Class<? extends Activity> expected) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.idleUntil(() -> peekStarted() != null);
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message)).getText().toString();
    }
}
