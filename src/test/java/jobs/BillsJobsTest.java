package jobs;

import static jobs.Screens.at;
import static jobs.Screens.await;
import static jobs.Screens.nav;
import static jobs.Screens.rowCount;
import static jobs.Screens.rows;
import static jobs.Screens.shown;
import static jobs.Screens.tap;
import static jobs.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import apistub.ApiStubServer;
import app.config.ConfigManager;
import app.ui.base.BaseFragment;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import testing.TestApp;

/** The Bills tab, from the app's start with Alex signed in (five paid bills, newest first). */
@RunWith(RobolectricTestRunner.class)
public class BillsJobsTest {
    private ApiStubServer server;
    private NavigationActivity activity;

    @Before
    public void signIn() {
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    /** Alex's bill ids count down from the latest: the seed's bill i has id account*100 + 5 - i. */
    private static String billId(int row) {
        return String.valueOf(Long.parseLong(TestApp.ALEX) * 100 + 5 - row);
    }

    private List<View> openBills() {
        return openBills(5);
    }

    private List<View> openBills(int count) {
        activity = TestApp.startMain();
        TestApp.selectTab(activity, R.id.bills_navigation);
        await(() -> rowCount(activity, R.id.recycler_view_previous_bills) == count);
        return rows(activity, R.id.recycler_view_previous_bills);
    }

    private List<View> openBill(int row) {
        View bill = openBills().get(row);
        tap(bill);
        await(() -> rowCount(activity, R.id.recycler_usage_charges) == 3);
        return rows(activity, R.id.recycler_usage_charges);
    }

    private List<String> names(int listId) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity, listId)) {
            names.add(text(row, R.id.tv_item_name));
        }
        return names;
    }

    @Test
    public void billsTabListsBillsWithAmountsAndTheNextBill() {
        List<View> bills = openBills();

        assertEquals("Bills", activity.getHeaderText());
        assertEquals("Previous bills", text(activity.getWindow().getDecorView(), R.id.previous_bills_subheader));
        assertEquals("Your latest bill", text(bills.get(0), R.id.tv_previous_bill_header));
        assertTrue(text(bills.get(0), R.id.tv_previous_bill_body).startsWith("Billed on "));
        for (View bill : bills) {
            assertTrue(text(bill, R.id.tv_previous_bill_amount).matches("£\\d+\\.\\d\\d"));
            assertEquals(View.VISIBLE, bill.findViewById(R.id.paid_label).getVisibility());
        }
        assertTrue(shown(activity, R.id.next_bill_layout));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_days_until_text_bill).matches("Next bill in \\d+ days?"));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_next_bill_body).startsWith("Your next bill will be on "));
    }

    @Test
    public void billRowOpensItsOverview() {
        String amount = text(openBills().get(1), R.id.tv_previous_bill_amount);
        tap(rows(activity, R.id.recycler_view_previous_bills).get(1));
        await(() -> rowCount(activity, R.id.recycler_usage_charges) == 3);
        View screen = activity.getWindow().getDecorView();

        assertTrue(activity.getHeaderText().startsWith("Bill of "));
        assertEquals(amount, text(screen, R.id.tv_bill_amount));
        assertTrue(text(screen, R.id.tv_billed_on).startsWith("Billed on "));
        assertTrue(text(screen, R.id.tv_usage_period).matches("Usage from .+ to .+"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.paid_label).getVisibility());
        assertEquals("£10.00", text(screen, R.id.tv_monthly_plan_amount));
        assertEquals("10 GB data", text(screen, R.id.tv_data_allowance));
        assertEquals("Unlimited minutes", text(screen, R.id.tv_minutes_allowance));
        assertEquals("5000 texts", text(screen, R.id.tv_texts_allowance));
        assertEquals(Arrays.asList("Data", "Minutes", "Texts"), names(R.id.recycler_usage_charges));
        assertEquals(Arrays.asList("Bolt-ons", "VAT"), names(R.id.recycler_additional_charges));
        assertEquals(Arrays.asList("Discounts", "Account credits"), names(R.id.recycler_discounts));
    }

    @Test
    public void overviewShowsOnlyVatWhenNoOtherChargesAndHidesEmptyDiscounts() {
        openBill(4);

        assertEquals(Arrays.asList("VAT"), names(R.id.recycler_additional_charges));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_discounts_and_credits_subheader).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_discounts).getVisibility());
    }

    @Test
    public void usageChargeRowOpensThatBillsItemisedUsage() {
        List<View> usageCharges = openBill(1);
        NavController nav = nav(activity, R.id.recycler_usage_charges);
        ShadowLog.clear();

        tap(usageCharges.get(0));

        await(() -> at(nav, R.id.itemised_usage_dest));
        Bundle args = nav.getCurrentBackStackEntry().getArguments();
        assertEquals("data", args.getString("usage_type"));
        assertEquals("itemised_usage_previous_bill", args.getString("itemised_usage_bill_type"));
        assertEquals(billId(1), args.getString("bill_id"));
        assertFalse(args.getBoolean("is_next_bill_itemised_usage"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log ->
                log.msg.contains("tapCardBilling") && log.msg.contains("card_text_bill_paid=paid")));
    }

    @Test
    public void nextBillCardOpensNextBillItemisedUsage() {
        openBills();
        NavController nav = nav(activity, R.id.next_bill_layout);

        tap(activity.findViewById(R.id.next_bill_layout));

        await(() -> at(nav, R.id.itemised_usage_dest));
        Bundle args = nav.getCurrentBackStackEntry().getArguments();
        assertTrue(args.getBoolean("is_next_bill_itemised_usage"));
        assertEquals("all", args.getString("usage_type"));
        assertEquals("itemised_usage_next_bill", args.getString("itemised_usage_bill_type"));
        assertNull(args.getString("bill_id"));
    }

    @Test
    public void paidStampShowsOnlyOnPaidBills() {
        TestApp.signIn(server, TestApp.SAM);
        List<View> bills = openBills(3);

        assertEquals(View.INVISIBLE, bills.get(0).findViewById(R.id.paid_label).getVisibility());
        assertEquals(View.VISIBLE, bills.get(1).findViewById(R.id.paid_label).getVisibility());
        tap(bills.get(0));
        await(() -> rowCount(activity, R.id.recycler_usage_charges) == 3);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.paid_label).getVisibility());
    }

    @Test
    public void homePreviousBillCardOpensTheLatestBillsOverview() {
        activity = TestApp.startMain();
        await(() -> shown(activity, R.id.previous_bills_layout));
        View card = activity.findViewById(R.id.previous_bills_layout);
        String amount = text(card, R.id.tv_previous_bill_amount);
        NavController nav = nav(activity, R.id.previous_bills_layout);

        tap(card);

        await(() -> rowCount(activity, R.id.recycler_usage_charges) == 3);
        assertTrue(at(nav, R.id.bill_summary_dest));
        assertEquals("Latest bill", activity.getHeaderText());
        assertEquals(amount, text(activity.getWindow().getDecorView(), R.id.tv_bill_amount));
    }

    @Test
    public void pullToRefreshReloadsAndTryAgainRecoversFromAnError() throws IOException {
        openBills();
        BaseFragment bills = FragmentManager.findFragment(activity.findViewById(R.id.recycler_view_previous_bills));
        TestApp.pointApiAtAClosedPort();

        bills.refreshListener.onRefresh();

        await(() -> shown(activity, R.id.error_layout));
        assertEquals(ConfigManager.getInstance().getConfig().getConfigString("error_header_bill_overview"), text(activity.findViewById(R.id.error_layout), R.id.tv_error_header));
        assertFalse(shown(activity, R.id.main_content));

        System.setProperty("api.base.url", server.baseUrl());
        tap(activity.findViewById(R.id.try_again_button));

        await(() -> rowCount(activity, R.id.recycler_view_previous_bills) == 5);
        assertFalse(shown(activity, R.id.error_layout));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_previous_bills)).getItemDecorationCount());
    }
}
