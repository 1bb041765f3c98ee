package jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiStubServer;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.home.fragments.HomeFragment;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import testing.TestApp;

/** A ceased account (casey) gets the ceased home, whose link logs out. */
@RunWith(RobolectricTestRunner.class)
public class CeasedHomeTest {
    private ApiStubServer server;

    @Before
    public void setUp() {
        TestApp.freshProcess();
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.CASEY);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    @Test
    public void aCeasedAccountGetsTheCeasedHomeAndLogsOutFromIt() {
        NavigationActivity activity = HomeFlow.openHome();
        HomeFragment home = (HomeFragment) HomeFlow.shown(activity);
        assertEquals("This account is closed", ((TextView) home.rootView.findViewById(R.id.tv_ceased_header)).getText().toString());

        Spanned link = (Spanned) home.logOutLink.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(home.logOutLink);
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();

        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.revokedRefreshTokens(TestApp.CASEY));
    }
}
