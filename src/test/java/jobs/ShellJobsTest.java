package jobs;

import static jobs.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import apistub.ApiStubServer;
import app.accounts.AccountManager;
import app.cache.ResponseCache;
import app.ui.base.BaseFragment;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import net.belbefen.plusnetmobile.ui.maintenance.activities.MaintenanceActivity;
import net.belbefen.plusnetmobile.ui.splash.SplashActivity;
import testing.TestApp;

/** The main shell: tabs, header, account switcher, screen states, log out, maintenance. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private static final int[] TABS = {R.id.home_navigation, R.id.bills_navigation, R.id.account_navigation,
            R.id.bolt_ons_navigation, R.id.help_navigation};
    private ApiStubServer server;
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;

    @Before
    public void setUp() {
        TestApp.freshProcess();
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
        remoteConfig();
        TestApp.freshProcess();
    }

    @Test
    public void tabsSwitchAndKeepTheirOwnStacks() {
        TestApp.signIn(server, TestApp.ALEX);
        start();
        select(R.id.account_navigation);
        nav(R.id.account_navigation).navigate(R.id.about_the_app_dest);
        idle();

        select(R.id.bills_navigation);
        assertEquals(R.id.bills_dest, at(R.id.bills_navigation));
        select(R.id.account_navigation);
        assertEquals(R.id.about_the_app_dest, at(R.id.account_navigation));
        assertEquals(R.id.home_dest, at(R.id.home_navigation));

        // Back goes up the tab's own stack, then from the tab back to Home.
        activity.onBackPressed();
        idle();
        assertEquals(R.id.account_dest, at(R.id.account_navigation));
        activity.onBackPressed();
        idle();
        assertEquals(R.id.home_navigation, bottomNavigation().getSelectedItemId());
    }

    @Test
    public void reselectingATabPopsItToItsFirstScreen() {
        TestApp.signIn(server, TestApp.ALEX);
        start();
        select(R.id.account_navigation);
        nav(R.id.account_navigation).navigate(R.id.about_the_app_dest);
        idle();

        select(R.id.account_navigation);
        assertEquals(R.id.account_dest, at(R.id.account_navigation));
    }

    @Test
    public void headerBackArrowGoesBackAndCancelLeavesTheFlow() {
        TestApp.signIn(server, TestApp.ALEX);
        start();
        select(R.id.account_navigation);
        nav(R.id.account_navigation).navigate(R.id.about_the_app_dest);
        idle();
        tap(activity.findViewById(R.id.img_back));
        assertEquals(R.id.account_dest, at(R.id.account_navigation));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("tapBack") && log.msg.contains("back_text=Arrow")));

        // Two screens into the change-plan flow, Cancel leaves the whole flow.
        nav(R.id.account_navigation).navigate(R.id.change_plan_dest);
        idle();
        nav(R.id.account_navigation).navigate(R.id.action_change_plan_dest_to_changePlanConfirmSmartCapFragment);
        idle();
        assertTrue(activity.findViewById(R.id.tv_cancel).isShown());
        tap(activity.findViewById(R.id.tv_cancel));
        assertEquals(R.id.account_dest, at(R.id.account_navigation));
    }

    @Test
    public void headerShowsTheSelectedNumberAndOpensTheSwitcherWhichAddsAnAccount() {
        TestApp.signIn(server, TestApp.ALEX);
        TestApp.signIn(server, TestApp.SAM);
        start();
        assertEquals("(07700 900456)", ((TextView) activity.findViewById(R.id.phone_number)).getText().toString());

        tap(activity.findViewById(R.id.screen_name_and_phone_number));
        assertEquals(2, switcherRows().getChildCount());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("toggleAccount")));

        tap(((View) switcherRows().getParent()).findViewById(R.id.tv_add_account));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_from_add_account", false));
    }

    @Test
    public void switchingAccountRebuildsTheTabsForIt() {
        TestApp.signIn(server, TestApp.ALEX);
        TestApp.signIn(server, TestApp.SAM);
        start();
        pickAccount("Alex");
        assertEquals(TestApp.ALEX, AccountManager.selectedAccount.getAccountKey());

        open(shadowOf(activity).getNextStartedActivity());
        assertEquals("(07700 900123)", ((TextView) activity.findViewById(R.id.phone_number)).getText().toString());
        TestApp.idleUntil(() -> ResponseCache.instance.entries.keySet().stream()
                .anyMatch(url -> url.contains("/customers/" + TestApp.ALEX + "/usage-summary")));
        // Every tab starts from its first screen, and its screens open as before.
        select(R.id.account_navigation);
        nav(R.id.account_navigation).navigate(R.id.about_the_app_dest);
        idle();
        assertEquals(R.id.about_the_app_dest, at(R.id.account_navigation));
    }

    @Test
    public void theShellClosesFromHomeWhenAnotherAccountIsPickedAndOnBack() {
        TestApp.signIn(server, TestApp.ALEX);
        TestApp.signIn(server, TestApp.SAM);
        start();
        pickAccount("Alex");
        controller.pause().stop().destroy();

        open(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void homeAfterOtherTabsShowsOnlyHomeUnderItsOwnHeader() {
        TestApp.signIn(server, TestApp.ALEX);
        start();
        String homeHeader = activity.getHeaderText();
        select(R.id.bills_navigation);
        select(R.id.account_navigation);
        nav(R.id.account_navigation).navigate(R.id.about_the_app_dest);
        idle();
        select(R.id.bolt_ons_navigation);
        select(R.id.help_navigation);
        select(R.id.home_navigation);
        for (int tab : TABS) {
            assertEquals(tab == R.id.home_navigation, !host(tab).isDetached());
        }
        assertEquals(homeHeader, activity.getHeaderText());
        assertEquals("(07700 900123)", ((TextView) activity.findViewById(R.id.phone_number)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.img_back).getVisibility());

        // Back from another tab returns to Home alone too; the Account tab kept its screen.
        select(R.id.account_navigation);
        assertEquals(R.id.about_the_app_dest, at(R.id.account_navigation));
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        for (int tab : TABS) {
            assertEquals(tab == R.id.home_navigation, !host(tab).isDetached());
        }
    }

    @Test
    public void unauthorisedAnswerShowsTheLoggedOutPanelWhoseLogInOpensTheLoginModal() throws Exception {
        TestApp.signIn(server, TestApp.ALEX);
        revokeAtTheServer(AccountManager.getRefreshKey(TestApp.ALEX));
        start();
        TestApp.idleUntil(() -> shownIn(R.id.home_navigation, R.id.deauthenticated_error_layout));
        assertFalse(AccountManager.accounts.get(0).isAuthenticated());

        Button logIn = activity.findViewById(R.id.login_button);
        assertEquals("Log in with 07700900123", logIn.getText().toString());
        tap(logIn);
        Intent modal = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), modal.getComponent().getClassName());
        assertTrue(modal.getBooleanExtra("is_from_add_account", false));
        assertEquals("07700900123", modal.getStringExtra("phone_number"));
    }

    @Test
    public void logOutWithOtherAccountsStoredGoesToTheNextOneAndOffersTheSwitcher() {
        TestApp.signIn(server, TestApp.ALEX);
        TestApp.signIn(server, TestApp.CASEY);
        TestApp.signIn(server, TestApp.SAM);
        start();
        select(R.id.account_navigation);
        TestApp.idleUntil(() -> shownIn(R.id.account_navigation, R.id.logout_menu_item)
                && activity.findViewById(R.id.logout_menu_item).isEnabled());
        tap(activity.findViewById(R.id.logout_menu_item));
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE));

        TestApp.idleUntil(() -> server.revokedRefreshTokens(TestApp.SAM) == 1 && activity.isFinishing());
        assertEquals(2, AccountManager.accounts.size());
        assertEquals(TestApp.ALEX, AccountManager.selectedAccount.getAccountKey());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("navigation_display_multi_acc_sheet", false));
        open(next);
        assertEquals(2, switcherRows().getChildCount());
    }

    @Test
    public void maintenanceDuringUseShowsTheMaintenanceScreenAndRefreshesTheTabWhenItEnds() {
        TestApp.signIn(server, TestApp.ALEX);
        start();
        TestApp.idleUntil(() -> shownIn(R.id.home_navigation, R.id.main_content));
        server.setOutage(503);
        remoteConfig("bool_maintenance_mode_on", "true");
        ((BaseFragment) shown(R.id.home_navigation)).refreshListener.onRefresh();
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent maintenance = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintenanceActivity.class.getName(), maintenance.getComponent().getClassName());
        assertTrue(maintenance.getBooleanExtra("maintenance_is_post_login", false));
        assertTrue(activity.maintenanceMode);

        // Maintenance ends and the maintenance screen closes: the shell is in front again and the
        // tab asks for its data anew.
        server.setOutage(0);
        remoteConfig("bool_maintenance_mode_on", "false");
        ResponseCache.instance.entries.clear();
        controller.pause().resume();
        TestApp.idleUntil(() -> ResponseCache.instance.entries.keySet().stream()
                .anyMatch(url -> url.contains("/customers/" + TestApp.ALEX + "/usage-summary")));
        assertFalse(activity.maintenanceMode);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Launches the app and follows the splash screen to the main shell. */
    private void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        open(shadowOf(splash).getNextStartedActivity());
    }

    private void open(Intent intent) {
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private BottomNavigationView bottomNavigation() {
        return activity.findViewById(R.id.bottom_navigation);
    }

    /** A tap on a tab's item, the same tab again included. */
    private void select(int tab) {
        bottomNavigation().setSelectedItemId(tab);
        idle();
    }

    private NavHostFragment host(int tab) {
        int index = 0;
        while (TABS[index] != tab) {
            index++;
        }
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#" + index);
    }

    private NavController nav(int tab) {
        return host(tab).getNavController();
    }

    private int at(int tab) {
        return nav(tab).getCurrentDestination().getId();
    }

    private Fragment shown(int tab) {
        return host(tab).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Whether the screen the tab shows has the view on show. */
    private boolean shownIn(int tab, int viewId) {
        Fragment shown = shown(tab);
        View view = shown instanceof BaseFragment && shown.getView() != null ? shown.getView().findViewById(viewId) : null;
        return view != null && view.isShown();
    }

    /** Picks the named account in the account switcher opened from the header; the shell finishes. */
    private void pickAccount(String name) {
        tap(activity.findViewById(R.id.account_drawer_arrow));
        LinearLayout rows = switcherRows();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_account_name)).getText().toString().equals(name)) {
                tap(rows.getChildAt(i));
            }
        }
        TestApp.idleUntil(() -> activity.isFinishing());
    }

    private LinearLayout switcherRows() {
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("MultiAccountDialog");
        assertNotNull("the account switcher is open", sheet);
        return sheet.getView().findViewById(R.id.account_list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Remote config with the values the stand-in serves (none: the defaults), fetched and active. */
    private void remoteConfig(String... keyValues) {
        for (int i = 0; server != null && i < keyValues.length; i += 2) {
            server.setRemoteConfig(keyValues[i], keyValues[i + 1]);
        }
        Task<Void> fetch = FirebaseRemoteConfig.getInstance().fetch(0);
        TestApp.idleUntil(fetch::isComplete);
        FirebaseRemoteConfig.getInstance().activate();
    }

    /** Revokes a refresh token (and its access tokens) at the identity server, as another device's log out does. */
    private void revokeAtTheServer(String refreshToken) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + "/v1/identity/revoke").openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        try (OutputStream body = call.getOutputStream()) {
            body.write(("token=" + refreshToken + "&token_type_hint=refresh_token").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, call.getResponseCode());
    }
}
