package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jobs.Screens.await;
import static jobs.Screens.tap;
import static jobs.Screens.text;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStubServer;
import app.accounts.AccountManager;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import testing.TestApp;

/**
 * Change plan and smart cap, from the app's start through the Account tab. Alex (10000001) has the
 * 10GB 12-month plan at £10.00 and a £15.00 smart cap; offered: 20GB 12-month £14 and 4GB
 * 12-month £7, 10GB 30-day £12 and 30GB 30-day £18 (dearer than the cap).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePlanJobsTest {
    private ApiStubServer server;
    private NavigationActivity activity;

    @Before
    public void start() {
        TestApp.freshProcess();
        server = TestApp.startServer();
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    // ---- the way there ---------------------------------------------------------------------------

    /** Signs the account in, starts the app and opens the Account tab once the plan shows. */
    private void openAccount(String accountNumber) {
        TestApp.signIn(server, accountNumber);
        activity = TestApp.startMain();
        TestApp.selectTab(activity, R.id.account_navigation);
        await(() -> shownText(R.id.tv_rate).startsWith("£"));
    }

    /** The screen the Account tab shows. */
    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#2");
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private View screen() {
        return current().getView();
    }

    private boolean at(int destinationId) {
        return Screens.at(NavHostFragment.findNavController(current()), destinationId);
    }

    /** The text of a view the current screen shows, or "" while it is not shown. */
    private String shownText(int id) {
        View view = current() == null || screen() == null ? null : screen().findViewById(id);
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    private boolean shown(int id) {
        View view = screen().findViewById(id);
        return view != null && view.isShown();
    }

    private RecyclerView plans() {
        return screen().findViewById(R.id.recycler_view_new_plan);
    }

    /** The price of each plan the picker lists. */
    private String prices() {
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < plans().getChildCount(); i++) {
            prices.append(prices.length() == 0 ? "" : " ").append(text(plans().getChildAt(i).findViewById(R.id.account_text_layout), R.id.tv_allowance_amount_text));
        }
        return prices.toString();
    }

    private void openPlanPicker() {
        tap(screen().findViewById(R.id.change_plan_menu_item));
        await(() -> at(R.id.change_plan_dest) && (shown(R.id.info_banner) || plans().getChildCount() > 0));
    }

    /** Picks the listed plan with that price, in the term shown. */
    private void pick(String price) {
        for (int i = 0; i < plans().getChildCount(); i++) {
            View row = plans().getChildAt(i);
            if (text(row.findViewById(R.id.account_text_layout), R.id.tv_allowance_amount_text).equals(price)) {
                tap(row.findViewById(R.id.layout_container));
                await(() -> at(R.id.changePlanConfirmSmartCapFragment) && !shownText(R.id.tv_smart_cap_amount).isEmpty());
                return;
            }
        }
        throw new AssertionError("no plan at " + price + " in " + prices());
    }

    private void keepSmartCap() {
        tap(screen().findViewById(R.id.btn_confirm_n_continue));
        await(() -> at(R.id.changePlanConfirmPlanFragment) && shown(R.id.tv_pdf_mail_notification));
    }

    private void agreeAndConfirm() {
        tap(screen().findViewById(R.id.checkbox_terms));
        tap(screen().findViewById(R.id.btn_confirm));
        await(() -> at(R.id.changePlanSuccessErrorFragment) && shown(R.id.tv_header1));
    }

    // ---- plan picker -----------------------------------------------------------------------------

    @Test
    public void planPickerShowsTheCurrentPlanAndThePlansOfEachTerm() {
        openAccount(TestApp.ALEX);
        openPlanPicker();

        assertEquals("£10.00", shownText(R.id.tv_rate));
        assertEquals("12 month plan (4G)", shownText(R.id.tv_contract));
        assertEquals("Pick your new plan", shownText(R.id.tv_header_your_new_plan));
        assertTrue(shown(R.id.toggle_button_layout));
        assertFalse(shown(R.id.info_banner));
        assertEquals("£14.00 £7.00", prices());

        tap(screen().findViewById(R.id.toggle_minutes));
        await(() -> prices().equals("£12.00 £18.00"));
    }

    @Test
    public void aChangeInProgressBlocksThePickerWithABanner() throws Exception {
        TestApp.changePlanAtServer(server, "20GB, unlimited minutes and texts", "UPGRADE");
        openAccount(TestApp.ALEX);
        openPlanPicker();

        assertEquals("You can't change your plan right now", text(screen().findViewById(R.id.info_banner), R.id.tv_info_header));
        assertTrue(text(screen().findViewById(R.id.info_banner), R.id.tv_info_body).contains("0800 000 0150"));
        assertEquals("No other plans right now", shownText(R.id.tv_header_your_new_plan));
        assertFalse(shown(R.id.recycler_view_new_plan));
        assertFalse(shown(R.id.toggle_button_layout));
    }

    // ---- confirm smart cap, confirm plan, result ---------------------------------------------------

    @Test
    public void confirmSmartCapCanChangeTheCapOnTheWay() {
        openAccount(TestApp.ALEX);
        openPlanPicker();
        pick("£14.00");
        assertEquals("£15.00", shownText(R.id.tv_smart_cap_amount));

        tap(screen().findViewById(R.id.change_your_smart_cap_layout));
        await(() -> at(R.id.changeSmartCapFragment2) && shown(R.id.input_three));
        tap(screen().findViewById(R.id.input_three));
        tap(screen().findViewById(R.id.btn_change_smart_cap));
        await(() -> shown(R.id.view_success_error));
        assertEquals(20.0, server.smartCap(TestApp.ALEX), 0);
        assertEquals("Continue to change plan", shownText(R.id.btn_navigate));

        tap(screen().findViewById(R.id.btn_navigate));
        await(() -> at(R.id.changePlanConfirmPlanFragment) && shown(R.id.tv_new_plan_line_2));
        assertEquals("Smart cap £20.00", text(screen().findViewById(R.id.tv_new_plan_line_2), R.id.tv_label));
    }

    @Test
    public void confirmPlanComparesThePlansSendsTheDetailsAndNeedsTheTerms() {
        openAccount(TestApp.ALEX);
        openPlanPicker();
        pick("£14.00");
        keepSmartCap();

        View current = screen().findViewById(R.id.current_plan_layout);
        View chosen = screen().findViewById(R.id.new_plan_layout);
        assertEquals("£10.00", text(current.findViewById(R.id.account_text_layout), R.id.tv_allowance_amount_text));
        assertEquals("£14.00", text(chosen.findViewById(R.id.account_text_layout), R.id.tv_allowance_amount_text));
        assertEquals("12 month plan (SIMO)", text(screen().findViewById(R.id.tv_new_plan_line_1), R.id.tv_label));
        assertEquals("Smart cap £15.00", text(screen().findViewById(R.id.tv_new_plan_line_2), R.id.tv_label));
        assertEquals("Your new plan starts today", text(screen().findViewById(R.id.tv_new_plan_line_3), R.id.tv_label));

        // The plan's details went out by e-mail (PCI-CS notification) as the screen opened.
        assertEquals(1, server.pciCsNotifications(TestApp.ALEX).size());
        JsonObject details = server.pciCsNotifications(TestApp.ALEX).get(0).getAsJsonObject("templateParams");
        assertEquals("14.0", details.get("selectedPackagePrice").getAsString());
        assertEquals("12", details.get("selectedPackageLength").getAsString());
        assertEquals("We've e-mailed you the details of your new plan.", shownText(R.id.tv_pdf_mail_notification));

        View confirm = screen().findViewById(R.id.btn_confirm);
        assertFalse(confirm.isEnabled());
        tap(screen().findViewById(R.id.checkbox_terms));
        assertTrue(confirm.isEnabled());
        tap(screen().findViewById(R.id.checkbox_terms));
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void anUpgradeIsMadeAndRemembered() {
        openAccount(TestApp.ALEX);
        openPlanPicker();
        pick("£14.00");
        keepSmartCap();
        agreeAndConfirm();

        assertEquals("Your plan is changed", shownText(R.id.tv_header1));
        assertEquals("About your next bill", shownText(R.id.tv_header2));
        assertEquals("Back to account", shownText(R.id.btn_navigate));
        assertEquals("20GB, unlimited minutes and texts", server.plan(TestApp.ALEX));
        assertTrue(AccountManager.selectedAccount.getHasPlanChangedInThisBillingCycle());
        assertEquals("UPGRADE", AccountManager.selectedAccount.getPackageChangeType());

        tap(screen().findViewById(R.id.btn_navigate));
        await(() -> at(R.id.account_dest));
    }

    @Test
    public void aRefusedChangeShowsItsReason() {
        openAccount(TestApp.ALEX);
        openPlanPicker();
        tap(screen().findViewById(R.id.toggle_minutes));
        await(() -> prices().equals("£12.00 £18.00"));
        pick("£18.00");
        keepSmartCap();
        agreeAndConfirm();

        assertEquals("Your smart cap is too low for this plan", shownText(R.id.tv_header1));
        assertEquals("This plan costs more than your smart cap allows. Raise your smart cap and try again.", shownText(R.id.tv_body1));
        assertEquals("Back to plans", shownText(R.id.btn_navigate));
        assertTrue(shown(R.id.talk_to_us_layout));
        assertFalse(AccountManager.selectedAccount.getHasPlanChangedInThisBillingCycle());
        assertEquals("10GB, unlimited minutes, 5000 texts", server.plan(TestApp.ALEX));

        tap(screen().findViewById(R.id.btn_navigate));
        await(() -> at(R.id.change_plan_dest));
    }

    @Test
    public void anUnpaidBillRefusesAnyChange() {
        openAccount(TestApp.SAM);
        openPlanPicker();
        pick(text(plans().getChildAt(0).findViewById(R.id.account_text_layout), R.id.tv_allowance_amount_text));
        keepSmartCap();
        agreeAndConfirm();

        assertEquals("You have a bill to pay", shownText(R.id.tv_header1));
        assertNull(server.pendingPlan(TestApp.SAM));
    }

    // ---- your new plan -----------------------------------------------------------------------------

    @Test
    public void aBookedChangeIsShownFromTheAccountBanner() throws Exception {
        TestApp.changePlanAtServer(server, "4GB, 500 minutes, unlimited texts", "CHANGE");
        openAccount(TestApp.ALEX);
        await(() -> shown(R.id.msg_layout));
        tap(screen().findViewById(R.id.msg_layout).findViewById(R.id.try_again_button));
        await(() -> at(R.id.yourNewPlanFragment) && shown(R.id.tv_new_plan_line_2));

        assertEquals("Your new plan", shownText(R.id.tv_your_new_plan));
        assertEquals("12 month plan (4G)", text(screen().findViewById(R.id.tv_new_plan_line_1), R.id.tv_label));
        assertEquals("Smart cap £15.00", text(screen().findViewById(R.id.tv_new_plan_line_2), R.id.tv_label));
        assertTrue(text(screen().findViewById(R.id.tv_new_plan_line_3), R.id.tv_label).startsWith("Starts on "));
        assertEquals("500", text(screen().findViewById(R.id.new_plan_minutes_layout), R.id.tv_allowance_amount_text));
        assertEquals("Your plan change is booked", text(screen().findViewById(R.id.info_banner), R.id.tv_info_header));
    }

    // ---- smart cap ---------------------------------------------------------------------------------

    private void openSmartCap() {
        tap(screen().findViewById(R.id.smart_cap_menu_item));
        await(() -> at(R.id.smart_cap_dest) && shownText(R.id.tv_value_smart_cap_usage).startsWith("£"));
    }

    @Test
    public void smartCapShowsWhatIsLeftThisMonth() {
        openAccount(TestApp.ALEX);
        openSmartCap();

        assertEquals("left of your £15.00 smart cap", shownText(R.id.tv_label_smart_cap_usage_total));
        assertTrue(shownText(R.id.tv_renew_date).startsWith("Your smart cap renews in "));
        int left = ((android.widget.ProgressBar) screen().findViewById(R.id.progressbar_smart_usage)).getProgress();
        assertTrue(left > 0 && left <= 100);
        assertEquals("Change your smart cap", text(screen().findViewById(R.id.change_your_smart_cap_layout), R.id.tv_menu_item_text));
    }

    @Test
    public void changeSmartCapOffersPresetsAndATypedAmountWithinTheLimits() {
        openAccount(TestApp.ALEX);
        openSmartCap();
        tap(screen().findViewById(R.id.change_your_smart_cap_layout));
        await(() -> at(R.id.changeSmartCapFragment) && shown(R.id.input_one));

        assertEquals("£5", text(screen().findViewById(R.id.input_one), R.id.tv_smart_cap_selection_amount));
        assertEquals("£10", text(screen().findViewById(R.id.input_two), R.id.tv_smart_cap_selection_amount));
        assertEquals("£20", text(screen().findViewById(R.id.input_three), R.id.tv_smart_cap_selection_amount));
        View change = screen().findViewById(R.id.btn_change_smart_cap);
        assertFalse(change.isEnabled());

        tap(screen().findViewById(R.id.input_two));
        assertEquals("Our recommended smart cap", shownText(R.id.tv_info_header));
        assertTrue(change.isEnabled());

        EditText amount = screen().findViewById(R.id.edit_smart_cap_amount);
        tap(amount);
        amount.setText("4");
        assertEquals("That amount isn't allowed", shownText(R.id.tv_info_header));
        assertFalse(change.isEnabled());
        amount.setText("30");
        assertFalse(shown(R.id.info_banner));
        assertTrue(change.isEnabled());

        tap(change);
        await(() -> shown(R.id.view_success_error));
        assertEquals("Your smart cap is changed", shownText(R.id.tv_header1));
        assertEquals(30.0, server.smartCap(TestApp.ALEX), 0);
    }

    @Test
    public void aSmartCapChangeRetriedAfterAnErrorEndsOnTheSuccessView() {
        openAccount(TestApp.ALEX);
        openSmartCap();
        tap(screen().findViewById(R.id.change_your_smart_cap_layout));
        await(() -> at(R.id.changeSmartCapFragment) && shown(R.id.input_three));
        tap(screen().findViewById(R.id.input_three));
        server.setOutage(503);
        tap(screen().findViewById(R.id.btn_change_smart_cap));
        await(() -> shown(R.id.try_again_button));

        server.setOutage(0);
        tap(screen().findViewById(R.id.try_again_button));
        await(() -> server.smartCap(TestApp.ALEX) == 20.0 && shown(R.id.view_success_error));
        assertFalse(shown(R.id.error_layout));
        assertEquals("Your smart cap is changed", shownText(R.id.tv_header1));
    }
}
