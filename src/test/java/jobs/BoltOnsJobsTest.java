package jobs;

import static jobs.Screens.at;
import static jobs.Screens.await;
import static jobs.Screens.nav;
import static jobs.Screens.rowCount;
import static jobs.Screens.rows;
import static jobs.Screens.shown;
import static jobs.Screens.tap;
import static jobs.Screens.text;
import static jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import apistub.ApiStubServer;
import app.config.ConfigManager;
import app.ui.base.BaseFragment;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import testing.TestApp;

/**
 * The Bolt-ons tab, from the app's start with Alex signed in: a 1GB data and a 100-minute bolt-on
 * active, on a plan with unlimited minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltOnsJobsTest {
    private ApiStubServer server;
    private NavigationActivity activity;
    private NavController nav;

    @Before
    public void signIn() {
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    private void openBoltOns() {
        activity = TestApp.startMain();
        TestApp.selectTab(activity, R.id.bolt_ons_navigation);
        await(() -> rowCount(activity, R.id.current_cydevio_recycler_view) == 2);
        nav = nav(activity, R.id.current_cydevio_recycler_view);
    }

    /** On the picker for a type, taps a bolt-on and waits for the confirmation. */
    private void pick(int row) {
        tap(rows(activity, R.id.recycler_view).get(row));
        await(() -> at(nav, R.id.bolt_on_confirmation_dest) && shown(activity, R.id.btn_send_text_message));
    }

    private void openDataPicker() {
        openBoltOns();
        tap(activity.findViewById(R.id.data_bolt_on_layout));
        await(() -> rowCount(activity, R.id.recycler_view) == 3);
    }

    /** Adds the 1GB data bolt-on by SMS and comes back from the messages app. */
    private Intent sendSmsForOneGigabyte() {
        pick(1);
        tap(activity.findViewById(R.id.btn_send_text_message));
        ShadowActivity shadow = shadowOf(activity);
        Intent sms = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(sms, Activity.RESULT_OK, null);
        await(() -> shown(activity, R.id.contact_us_layout));
        return sms;
    }

    @Test
    public void landingShowsActiveBoltOnsAndTheCardsOfLimitedAllowances() {
        openBoltOns();
        List<View> active = rows(activity, R.id.current_cydevio_recycler_view);

        assertEquals("Bolt-ons", activity.getHeaderText());
        assertEquals("You have 2 active Bolt-ons", text(screen(), R.id.tv_sub_header_active_bolt_on));
        assertTrue(text(screen(), R.id.tv_body_active_bolt_on).matches("These will end in \\d+ days?, when your plan renews\\."));
        assertEquals("1 GB data", text(active.get(0), R.id.tv_title));
        assertTrue(text(active.get(0), R.id.tv_body).matches("Added .+ for £2\\.00"));
        assertEquals("100 minutes", text(active.get(1), R.id.tv_title));
        assertTrue(shown(activity, R.id.data_bolt_on_layout));
        assertFalse(shown(activity, R.id.minutes_bolt_on_layout));
        assertTrue(shown(activity, R.id.text_bolt_on_layout));
        assertFalse(shown(activity, R.id.message_us_layout));
    }

    @Test
    public void landingWithoutActiveBoltOnsSaysSoAndHidesUnlimitedTexts() {
        TestApp.signIn(server, TestApp.SAM);
        activity = TestApp.startMain();
        TestApp.selectTab(activity, R.id.bolt_ons_navigation);

        await(() -> shown(activity, R.id.data_bolt_on_layout));
        assertEquals("You have no active bolt-ons", text(screen(), R.id.tv_sub_header_active_bolt_on));
        assertFalse(shown(activity, R.id.tv_body_active_bolt_on));
        assertFalse(shown(activity, R.id.current_cydevio_recycler_view));
        assertTrue(shown(activity, R.id.minutes_bolt_on_layout));
        assertFalse(shown(activity, R.id.text_bolt_on_layout));
    }

    @Test
    public void cardOpensThePickerForItsTypeWithTheExpiry() {
        openBoltOns();

        tap(activity.findViewById(R.id.text_bolt_on_layout));

        await(() -> rowCount(activity, R.id.recycler_view) == 2 && !text(screen(), R.id.tv_bolt_on_expiry).isEmpty());
        assertTrue(at(nav, R.id.bolt_ons_values));
        assertEquals("Add texts", activity.getHeaderText());
        assertTrue(text(screen(), R.id.tv_bolt_on_expiry).matches("Your bolt-on lasts until \\w+ \\d+\\w\\w, \\d{4}"));
        View first = rows(activity, R.id.recycler_view).get(0);
        assertEquals("100 texts", text(first, R.id.tv_amount));
        assertEquals("£2.00", text(first, R.id.tv_cost));
    }

    @Test
    public void pickingABoltOnOpensItsConfirmation() {
        openDataPicker();

        pick(1);

        assertEquals("DATA", nav.getCurrentBackStackEntry().getArguments().getString("bolt_on_type"));
        assertEquals("1024", nav.getCurrentBackStackEntry().getArguments().getString("bolt_on_amount"));
        assertEquals("Confirm your bolt-on", activity.getHeaderText());
        assertEquals("1GB data", text(screen(), R.id.tv_amount));
        assertEquals("for £5.00", text(screen(), R.id.tv_cost));
        assertEquals("Add via SMS", text(screen(), R.id.btn_send_text_message));
        assertFalse(shown(activity, R.id.contact_us_layout));
    }

    @Test
    public void addViaSmsTextsTheNumberInConfigAndComingBackShowsMessageSent() {
        openDataPicker();
        ShadowLog.clear();

        Intent sms = sendSmsForOneGigabyte();

        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:66777", sms.getDataString());
        assertEquals("DATA 1024", sms.getStringExtra("sms_body"));
        assertEquals("Message sent", activity.getHeaderText());
        assertEquals("Done", text(screen(), R.id.btn_send_text_message));
        assertTrue(text(screen(), R.id.tv_confirm_bolton_body).startsWith("Thanks."));
        assertTrue(shown(activity, R.id.tv_didnt_receive_text));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log ->
                log.msg.contains("accountChange") && log.msg.contains("change_value=1GB")));
    }

    @Test
    public void doneInTheBoltOnsTabReturnsToTheLanding() {
        openDataPicker();
        sendSmsForOneGigabyte();

        tap(activity.findViewById(R.id.btn_send_text_message));

        await(() -> at(nav, R.id.bolt_ons_landing_dest) && shown(activity, R.id.data_bolt_on_layout));
    }

    @Test
    public void doneReturnsHomeWhenTheFlowStartedThere() {
        activity = TestApp.startMain();
        await(() -> shown(activity, R.id.data_layout));
        nav = nav(activity, R.id.data_layout);
        tap(activity.findViewById(R.id.data_layout));
        await(() -> shown(activity, R.id.add_a_bolt_on_card));
        tap(activity.findViewById(R.id.add_a_bolt_on_card));
        await(() -> rowCount(activity, R.id.recycler_view) == 3);
        sendSmsForOneGigabyte();

        tap(activity.findViewById(R.id.btn_send_text_message));

        await(() -> at(nav, R.id.home_dest));
    }

    @Test
    public void termsLinkOpensTheTermsPage() {
        openDataPicker();
        pick(0);
        TextView body = activity.findViewById(R.id.tv_confirm_bolton_body);
        Spanned text = (Spanned) body.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        assertEquals("terms and conditions", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(body);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.isp.example/bolt-on-terms", page.getDataString());
    }

    @Test
    public void talkToUsCardOpensTalkToUs() {
        openBoltOns();

        tap(activity.findViewById(R.id.talk_to_us_layout));

        await(() -> at(nav, R.id.talk_to_us_dest));
    }

    @Test
    public void deviceWithoutSmsShowsAnErrorDialog() {
        openDataPicker();
        pick(0);
        shadowOf(activity.getApplication()).checkActivities(true);

        tap(activity.findViewById(R.id.btn_send_text_message));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(
                ConfigManager.getInstance().getConfig().getConfigString("error_device_does_not_support_feature")));
        assertTrue(at(nav, R.id.bolt_on_confirmation_dest));
    }

    @Test
    public void tryAgainAfterAnErrorShowsTheLandingToScreenReadersWithOneDividerPerRow() throws IOException {
        openBoltOns();
        BaseFragment landing = FragmentManager.findFragment(activity.findViewById(R.id.current_cydevio_recycler_view));
        TestApp.pointApiAtAClosedPort();
        landing.refreshListener.onRefresh();
        await(() -> shown(activity, R.id.error_layout));

        System.setProperty("api.base.url", server.baseUrl());
        tap(activity.findViewById(R.id.try_again_button));

        await(() -> shown(activity, R.id.current_cydevio_recycler_view) && !shown(activity, R.id.error_layout));
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_YES, landing.getView().getImportantForAccessibility());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.current_cydevio_recycler_view)).getItemDecorationCount());
    }
}
