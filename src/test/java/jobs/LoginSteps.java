package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import net.belbefen.plusnetmobile.ui.splash.SplashActivity;
import net.belbefen.plusnetmobile.ui.welcome.activities.WelcomeActivity;
import testing.TestApp;

/**
 * What a user does on the way in: from the start to the login screen, the login form, the code
 * choice and the code entry; and what a test reads back (started activities, dialogs).
 */
final class LoginSteps {
    static final String SAM_PHONE = "447700900456";
    static final String SAM_EMAIL = "sam@mail.example";

    private LoginSteps() {
    }

    /** Fresh install: the start opens Welcome, whose "log in" opens the login screen. */
    static LoginActivity openLoginFromStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent welcomeIntent = nextStarted(splash);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        welcome.findViewById(R.id.btn_get_started).performClick();
        return open(LoginActivity.class, nextStarted(welcome));
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one and returns its intent. */
    static Intent nextStarted(Activity activity) {
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void logIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.ed_user_id)).setText(username);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** The login screens' navigation. */
    static NavController loginNav(LoginActivity login) {
        return Navigation.findNavController(login, R.id.standard_login_fragment);
    }

    static void waitFor(LoginActivity login, int destinationId) {
        Screens.await(() -> Screens.at(loginNav(login), destinationId));
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Sam's login needs a code: log in, pick where it goes, wait for the code screen. */
    static LoginActivity samAtCodeScreen(int choiceButton) {
        LoginActivity login = openLoginFromStart();
        logIn(login, "sam", "sampass2");
        waitFor(login, R.id.verification_choice_dest);
        login.findViewById(choiceButton).performClick();
        waitFor(login, R.id.verify_otp_dest);
        return login;
    }

    static void enterCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.txt_pin_entry)).setText(code);
    }

    static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    static String dialogTitle(MaterialDialog dialog) {
        return ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_title)).getText().toString();
    }

    static void press(MaterialDialog dialog, WhichButton button) {
        DialogActionExtKt.getActionButton(dialog, button).performClick();
    }
}
