package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static jobs.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiStubServer;
import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.dialog.PreferenceManager;
import app.rating.RatingFlags;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.home.fragments.HomeFragment;
import testing.ShadowPlayServices;
import testing.TestApp;

/** Home from the app's start with alex signed in: summary, refresh, errors, banner, bill cards, feedback prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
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

    /** Home's usage summary in the response cache. */
    private static CacheEntry usageEntry() {
        return ResponseCache.instance.entries.get("https://api.provider.example/brand/v1/customers/" + TestApp.ALEX + "/usage-summary");
    }

    /** Lets the app's clock run on, for what it posts with a delay. */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void homeShowsTheUsageSummary() {
        NavigationActivity activity = HomeFlow.openHome();
        HomeFlow.waitForContent(activity);
        HomeFragment home = (HomeFragment) HomeFlow.shown(activity);

        assertEquals("Hello Alex", text(home.rootView, R.id.tv_header_hello));
        assertTrue(text(home.rootView, R.id.tv_allowance_renewal).startsWith("Your allowance renews in "));
        // 10 GB plan plus a 1 GB bolt-on, 5000 texts, unlimited minutes
        assertEquals("of 11 GB incl. 1 GB bolt-on", text(home.dataLayout, R.id.tv_label_total));
        assertEquals("of 5000", text(home.textsLayout, R.id.tv_label_total));
        assertEquals(View.VISIBLE, home.minutesUnlimitedAllowance.getVisibility());
        assertEquals(View.GONE, home.minutesLimitedAllowance.getVisibility());
        assertTrue(text(home.rootView, R.id.tv_days_until_text_bill).startsWith("Next bill in "));
        assertTrue(text(home.rootView, R.id.tv_previous_bill_amount).startsWith("£"));
        assertEquals(View.VISIBLE, home.rootView.findViewById(R.id.paid_label).getVisibility());
        assertEquals(View.GONE, home.rootView.findViewById(R.id.usage_limit_banner).getVisibility());
    }

    @Test
    public void pullToRefreshLoadsTheSummaryAgain() {
        NavigationActivity activity = HomeFlow.openHome();
        HomeFlow.waitForContent(activity);
        HomeFragment home = (HomeFragment) HomeFlow.shown(activity);
        CacheEntry first = usageEntry();

        home.swipeRefreshLayout.setRefreshing(true);
        home.refreshListener.onRefresh();
        TestApp.idleUntil(() -> usageEntry() != first && !home.swipeRefreshLayout.isRefreshing());
        assertEquals("Hello Alex", text(home.rootView, R.id.tv_header_hello));
    }

    @Test
    public void tryAgainAfterAnErrorLoadsTheSummary() {
        // no network at first
        System.setProperty("api.base.url", "http://127.0.0.1:9");
        NavigationActivity activity = HomeFlow.openHome();
        HomeFragment home = (HomeFragment) HomeFlow.shown(activity);
        TestApp.idleUntil(() -> home.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.mainContent.getVisibility());

        System.setProperty("api.base.url", server.baseUrl());
        home.tryAgainButton.performClick();
        HomeFlow.waitForContent(activity);
        assertEquals(View.GONE, home.errorLayout.getVisibility());
        assertEquals("Hello Alex", text(home.rootView, R.id.tv_header_hello));
    }

    @Test
    @Config(shadows = ShadowPlayServices.class)
    public void usageBannerShowsStaysDismissedAndAddsABoltOn() {
        // alex has about 70% of his data left: below a remote threshold of 80%
        server.setRemoteConfig("float_usage_alert_low_threshold", "0.8");
        NavigationActivity activity = HomeFlow.openHome();
        HomeFlow.waitForContent(activity);
        HomeFragment home = (HomeFragment) HomeFlow.shown(activity);
        View banner = home.rootView.findViewById(R.id.usage_limit_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("You're running low on data.", text(banner, R.id.tv_warning_text));

        banner.findViewById(R.id.add_bolt_on_button).performClick();
        assertEquals(R.id.bolt_ons_values, HomeFlow.nav(activity).getCurrentDestination().getId());
        Bundle args = HomeFlow.nav(activity).getBackStackEntry(R.id.bolt_ons_values).getArguments();
        assertEquals("DATA", args.getString("bolt_on_type"));
        TestApp.idleUntil(() -> !(HomeFlow.shown(activity) instanceof HomeFragment));
        activity.onBackPressed();
        HomeFlow.waitForContent(activity);
        HomeFragment back = (HomeFragment) HomeFlow.shown(activity);
        assertEquals(View.GONE, back.rootView.findViewById(R.id.usage_limit_banner).getVisibility());

        // a new screen in the same period keeps it dismissed
        back.refreshListener.onRefresh();
        TestApp.idleFor(500);
        assertEquals(View.GONE, back.rootView.findViewById(R.id.usage_limit_banner).getVisibility());
        assertTrue(PreferenceManager.getInstance().getBoolean("banner_dismissed_80_type_data", false));
    }

    @Test
    public void billCardsOpenNextBillUsageAndTheLatestBill() {
        NavigationActivity activity = HomeFlow.openHome();
        HomeFlow.waitForContent(activity);
        HomeFragment home = (HomeFragment) HomeFlow.shown(activity);

        home.nextBillLayout.performClick();
        assertEquals(R.id.itemised_usage_dest, HomeFlow.nav(activity).getCurrentDestination().getId());
        Bundle args = HomeFlow.nav(activity).getBackStackEntry(R.id.itemised_usage_dest).getArguments();
        assertTrue(args.getBoolean("is_next_bill_itemised_usage"));
        assertEquals("itemised_usage_next_bill", args.getString("itemised_usage_bill_type"));

        HomeFlow.nav(activity).popBackStack();
        home.previousBillsLayout.performClick();
        assertEquals(R.id.bill_summary_dest, HomeFlow.nav(activity).getCurrentDestination().getId());
        assertTrue(HomeFlow.nav(activity).getBackStackEntry(R.id.bill_summary_dest).getArguments().getBoolean("is_latest_bill"));
    }

    @Test
    public void feedbackIsAskedForOnTheThirdAndEighthVisit() {
        PreferenceManager.getInstance().putInt("number_of_app_visits", 2);
        NavigationActivity activity = HomeFlow.openHome();
        HomeFlow.waitForContent(activity);
        wait(1100);
        assertEquals(3, PreferenceManager.getInstance().getInt("number_of_app_visits", 0));
        assertTrue(PreferenceManager.getInstance().getBoolean("app_store_form_shown", false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // counted once per session: a refresh does not count
        ((HomeFragment) HomeFlow.shown(activity)).refreshListener.onRefresh();
        TestApp.idleFor(500);
        assertEquals(3, PreferenceManager.getInstance().getInt("number_of_app_visits", 0));

        // the 8th visit, in a later session, asks again and starts the six months' wait
        RatingFlags.visitCounted = false;
        RatingFlags.promptChecked = false;
        PreferenceManager.getInstance().putInt("number_of_app_visits", 7);
        activity = HomeFlow.openHome();
        HomeFlow.waitForContent(activity);
        wait(1100);
        assertEquals(8, PreferenceManager.getInstance().getInt("number_of_app_visits", 0));
        assertNotEquals("", PreferenceManager.getInstance().getString("earliest_date_to_ask_for_feedback_again", ""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
