import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

import apistub.ApiStubServer;
import testing.ShadowPlayServices;
import testing.TestApp;

/**
 * Starts the app as a phone does when its icon is tapped, against the API stand-in, and prints
 * what start-up leaves on screen. Run: {@code mvn -q test -Dtest=StartApp}. Optional:
 * {@code -Dstart.account=alex|sam|casey} (signed in), {@code -Dstart.maintenance=true}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class StartApp {
    // Straight to the console: the build sends the tests' System.out and System.err to report files
    private static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.err), true);

    @Test
    public void start() throws Exception {
        ApiStubServer server = TestApp.startServer();
        try {
            String account = System.getProperty("start.account", "");
            if (!account.isEmpty()) {
                TestApp.signIn(server, (String) TestApp.class.getField(account.toUpperCase()).get(null));
            }
            if (Boolean.getBoolean("start.maintenance")) {
                server.setRemoteConfig("bool_maintenance_mode_on", "true");
            }
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = launch(launch);
            // Each screen start-up opens is launched in turn until none opens another for a while
            for (Intent next = settle(); next != null; next = settle()) {
                activity = launch(next);
            }
            print(activity);
        } finally {
            TestApp.stopServer(server);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for two quiet seconds; returns a screen started meanwhile, if any. */
    private static Intent settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            TestApp.idleFor(50);
        }
        return null;
    }

    private static void print(Activity activity) {
        OUT.println("Activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
        }
        OUT.println("Texts shown:");
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            OUT.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printFragments(FragmentManager manager, String indent) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible()) {
                OUT.println(indent + "Fragment: " + fragment.getClass().getName());
                printFragments(fragment.getChildFragmentManager(), indent + "  ");
            }
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            OUT.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
