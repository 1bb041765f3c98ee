package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.accounts.AccountManager;
import app.network.endpoint.AuthState;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.accounts.Account;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import net.belbefen.plusnetmobile.ui.splash.SplashActivity;
import net.belbefen.plusnetmobile.ui.welcome.activities.WelcomeActivity;

/**
 * What a user does on the way in: from the start to the login screen, the login form, the code
 * choice and the code entry; and what a test reads back (started activities, dialogs).
 */
public final class LoginSteps {
    public static final String SAM_PHONE = "447700900456";
    public static final String SAM_EMAIL = "sam@mail.example";

    private LoginSteps() {
    }

    /** A new process: the app's static state as a fresh start has it. */
    public static void freshProcess() {
        AccountManager.accounts = new ArrayList<>();
        AccountManager.selectedAccount = new Account();
        AccountManager.isRefreshing = false;
        AuthState.instance = null;
    }

    /** Fresh install: the start opens Welcome, whose "log in" opens the login screen. */
    public static LoginActivity openLoginFromStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent welcomeIntent = nextStarted(splash);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        welcome.findViewById(R.id.btn_get_started).performClick();
        return open(LoginActivity.class, nextStarted(welcome));
    }

    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void logIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.ed_user_id)).setText(username);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    public static int destination(LoginActivity login) {
        return Navigation.findNavController(login, R.id.standard_login_fragment).getCurrentDestination().getId();
    }

    public static void waitFor(LoginActivity login, int destinationId) {
        TestApp.idleUntil(() -> destination(login) == destinationId);
    }

    /** Sam's login needs a code: log in, pick where it goes, wait for the code screen. */
    public static LoginActivity samAtCodeScreen(int choiceButton) {
        LoginActivity login = openLoginFromStart();
        logIn(login, "sam", "sampass2");
        waitFor(login, R.id.verification_choice_dest);
        login.findViewById(choiceButton).performClick();
        waitFor(login, R.id.verify_otp_dest);
        return login;
    }

    public static void enterCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.txt_pin_entry)).setText(code);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    public static String dialogTitle(MaterialDialog dialog) {
        return ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_title)).getText().toString();
    }

    public static void press(MaterialDialog dialog, WhichButton button) {
        DialogActionExtKt.getActionButton(dialog, button).performClick();
    }
}
