package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jobs.LoginSteps.nextStarted;
import static jobs.LoginSteps.screen;
import static jobs.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStubServer;
import app.config.ConfigManager;
import app.dialog.CryptoUtils;
import app.dialog.PreferenceManager;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import net.belbefen.plusnetmobile.ui.pin.PinSetUpSettingActivity;
import net.belbefen.plusnetmobile.ui.pin.ValidatePinActivity;
import net.belbefen.plusnetmobile.ui.splash.SplashActivity;
import testing.TestApp;

/**
 * The PIN: set up (enter twice) and turned off from the Account tab, and checked at the start when
 * one is stored. Alex is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PinJobsTest {
    private ApiStubServer server;

    @Before
    public void setUp() {
        TestApp.freshProcess();
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    private static void enterPin(Activity activity, String pin) {
        int[] fields = {R.id.etPinOne, R.id.etPinTwo, R.id.etPinThree, R.id.etPinFour};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(pin.substring(i, i + 1));
        }
    }

    private static boolean bannerShown(Activity activity) {
        return activity.findViewById(R.id.llBannerAlert).getVisibility() == View.VISIBLE;
    }

    /** Alex has a PIN: the app's start shows the PIN check. */
    private static ValidatePinActivity startWithPin() {
        CryptoUtils.encryptAndStore("pin_preference", "2468");
        PreferenceManager.getInstance().putBoolean("pin_enable", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent check = nextStarted(splash);
        assertEquals(ValidatePinActivity.class.getName(), check.getComponent().getClassName());
        return LoginSteps.open(ValidatePinActivity.class, check);
    }

    /** The Account tab's PIN switch, once the tab shows it. */
    private static SwitchCompat pinSwitch(NavigationActivity main) {
        TestApp.selectTab(main, R.id.account_navigation);
        TestApp.idleUntil(() -> main.findViewById(R.id.switchPin) != null && main.findViewById(R.id.switchPin).isShown());
        return main.findViewById(R.id.switchPin);
    }

    @Test
    public void setUp_fromTheAccountTab_sameFourDigitsTwice_storesThePinEncrypted() {
        NavigationActivity main = TestApp.startMain();
        pinSwitch(main).performClick();
        PinSetUpSettingActivity setUp = LoginSteps.open(PinSetUpSettingActivity.class, nextStarted(main));

        enterPin(setUp, "1357");
        assertEquals(ConfigManager.getInstance().getConfig().getConfigString("repeat_passcode_screen_header_label_text"),
                text(screen(setUp), R.id.tv_header_enter_code));
        enterPin(setUp, "1357");

        assertTrue(setUp.isFinishing());
        assertTrue(PreferenceManager.getInstance().getBoolean("pin_enable", false));
        assertEquals("1357", CryptoUtils.decryptStored("pin_preference"));
        assertFalse(PreferenceManager.getInstance().getString("pin_preference", "").contains("1357"));
    }

    @Test
    public void turnOff_fromTheAccountTab_theStartNoLongerAsks() {
        ValidatePinActivity check = startWithPin();
        enterPin(check, "2468");
        NavigationActivity main = LoginSteps.open(NavigationActivity.class, nextStarted(check));
        SwitchCompat pin = pinSwitch(main);
        assertTrue(pin.isChecked());
        pin.performClick();

        assertFalse(PreferenceManager.getInstance().getBoolean("pin_enable", false));
        assertEquals("", CryptoUtils.decryptStored("pin_preference"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(NavigationActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void setUp_mismatch_showsTheBanner_closingItGivesTheInputsBack() {
        PinSetUpSettingActivity setUp = Robolectric.buildActivity(PinSetUpSettingActivity.class).setup().get();
        enterPin(setUp, "1357");
        enterPin(setUp, "1358");

        assertTrue(bannerShown(setUp));
        assertFalse(setUp.findViewById(R.id.etPinOne).isEnabled());
        assertEquals("", CryptoUtils.decryptStored("pin_preference"));
        setUp.findViewById(R.id.ivClose).performClick();
        assertFalse(bannerShown(setUp));
        assertTrue(setUp.findViewById(R.id.etPinOne).isEnabled());
    }

    @Test
    public void check_rightPin_opensTheMainShell() {
        ValidatePinActivity check = startWithPin();
        enterPin(check, "2468");

        assertEquals(NavigationActivity.class.getName(), nextStarted(check).getComponent().getClassName());
    }

    @Test
    public void check_wrongPin_showsTheBannerAndShakes_thirdGoesToLogin() {
        ValidatePinActivity check = startWithPin();
        for (int attempt = 1; attempt <= 2; attempt++) {
            enterPin(check, "1111");
            assertTrue(bannerShown(check));
            // the shake ran to its end: the fields are cleared for another try
            TestApp.idleUntil(() -> text(screen(check), R.id.etPinOne).isEmpty() && text(screen(check), R.id.etPinFour).isEmpty());
            check.findViewById(R.id.ivClose).performClick();
        }
        enterPin(check, "1111");

        assertEquals(LoginActivity.class.getName(), nextStarted(check).getComponent().getClassName());
    }

    @Test
    public void check_skip_goesToLogin() {
        ValidatePinActivity check = startWithPin();
        check.findViewById(R.id.tvSkip).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted(check).getComponent().getClassName());
    }
}
