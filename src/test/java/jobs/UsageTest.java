package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNoItem;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.home.fragments.HomeFragment;
import net.belbefen.plusnetmobile.ui.home.fragments.ThisMonthUsageFragment;
import net.belbefen.plusnetmobile.ui.usage.fragments.AdditionalUsageDetailFragment;
import net.belbefen.plusnetmobile.ui.usage.fragments.GalsaNoFragment;
import testing.TestApp;

/** This month's usage, itemised usage and the usage item detail, reached from Home with alex signed in. */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {
    private ApiStubServer server;
    private NavigationActivity activity;

    @Before
    public void setUp() {
        TestApp.freshProcess();
        // the user lets the app read contacts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
        activity = HomeFlow.openHome();
        HomeFlow.waitForContent(activity);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    private ThisMonthUsageFragment openThisMonth() {
        ((HomeFragment) HomeFlow.shown(activity)).dataLayout.performClick();
        TestApp.idleUntil(() -> HomeFlow.shown(activity) instanceof ThisMonthUsageFragment);
        return (ThisMonthUsageFragment) HomeFlow.shown(activity);
    }

    private GalsaNoFragment openNextBillUsage() {
        ((HomeFragment) HomeFlow.shown(activity)).nextBillLayout.performClick();
        TestApp.idleUntil(() -> HomeFlow.shown(activity) instanceof GalsaNoFragment
                && ((GalsaNoFragment) HomeFlow.shown(activity)).adapter != null);
        return (GalsaNoFragment) HomeFlow.shown(activity);
    }

    private Bundle args(int destination) {
        return HomeFlow.nav(activity).getBackStackEntry(destination).getArguments();
    }

    @Test
    public void aCardOpensThisMonthsUsageAndTheTogglesSwitchType() {
        ThisMonthUsageFragment usage = openThisMonth();
        assertEquals("data", args(R.id.this_month_usage_dest).getString("usage_type"));
        assertTrue(usage.toggleButtonLayout.findViewById(R.id.toggle_data).isSelected());
        assertEquals("of 11 GB incl. 1 GB bolt-on", usage.totalAmount.getText().toString());

        usage.toggleButtonLayout.findViewById(R.id.toggle_texts).performClick();
        assertEquals("of 5000", usage.totalAmount.getText().toString());
        assertFalse(usage.toggleButtonLayout.findViewById(R.id.toggle_data).isSelected());
        assertEquals(View.VISIBLE, usage.addBoltOnCard.getVisibility());

        usage.toggleButtonLayout.findViewById(R.id.toggle_minutes).performClick();
        assertEquals("of unlimited minutes", usage.totalAmount.getText().toString());
        assertEquals(View.GONE, usage.addBoltOnCard.getVisibility());
    }

    @Test
    public void thisMonthsCardsLeadToBoltOnsSmartCapChangePlanAndItemisedUsage() {
        ThisMonthUsageFragment usage = openThisMonth();
        NavController nav = HomeFlow.nav(activity);

        usage.addBoltOnCard.performClick();
        assertEquals(R.id.bolt_ons_values, nav.getCurrentDestination().getId());
        assertEquals("DATA", args(R.id.bolt_ons_values).getString("bolt_on_type"));
        nav.popBackStack();

        usage.smartCapCard.performClick();
        assertEquals(R.id.smart_cap_dest, nav.getCurrentDestination().getId());
        nav.popBackStack();

        usage.changePlanCard.performClick();
        assertEquals(R.id.account_navigation, nav.getCurrentDestination().getParent().getId());
        nav.popBackStack();

        usage.viewUsageButton.performClick();
        assertEquals(R.id.itemised_usage_dest, nav.getCurrentDestination().getId());
        assertEquals("data", args(R.id.itemised_usage_dest).getString("usage_type"));
        assertEquals("itemised_usage_current_usage_period", args(R.id.itemised_usage_dest).getString("itemised_usage_bill_type"));
    }

    @Test
    public void itemisedUsageFiltersAndLoadsTheNextPageAtTheEnd() {
        GalsaNoFragment itemised = openNextBillUsage();
        // a full page of 128 events and the row that loads the next one
        assertEquals(129, itemised.adapter.getItemCount());
        assertEquals(null, itemised.adapter.items.get(128));

        itemised.toggleButtonLayout.findViewById(R.id.toggle_data).performClick();
        for (GalsaNoItem item : itemised.adapter.items) {
            assertTrue(item == null || item.getType().equals("data"));
        }
        assertEquals(View.GONE, itemised.contactText.getVisibility());
        itemised.toggleButtonLayout.findViewById(R.id.toggle_all).performClick();
        assertEquals(129, itemised.adapter.getItemCount());

        itemised.recyclerView.scrollToPosition(128);
        TestApp.idleUntil(() -> itemised.adapter.getItemCount() > 129);
        assertNotNull(itemised.adapter.items.get(itemised.adapter.getItemCount() - 1));
    }

    @Test
    public void aChargeableRowOpensTheDetailWhoseCardsLeadToHelpAndTalkToUs() {
        GalsaNoFragment itemised = openNextBillUsage();
        int row = -1;
        for (int i = 0; row < 0; i++) {
            GalsaNoItem item = itemised.adapter.items.get(i);
            if (item != null && item.getCostInGbp() > 0) {
                row = i;
            }
        }
        itemised.recyclerView.scrollToPosition(row);
        TestApp.idleFor(200);
        View rowView = itemised.recyclerView.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.img_chevron).getVisibility());
        rowView.findViewById(R.id.itemised_usage_row_item).performClick();
        assertEquals(R.id.additional_detail_dest, HomeFlow.nav(activity).getCurrentDestination().getId());
        assertEquals(itemised.adapter.items.get(row).getFriendlyCost(), args(R.id.additional_detail_dest).getString("cost"));

        TestApp.idleUntil(() -> HomeFlow.shown(activity) instanceof AdditionalUsageDetailFragment);
        AdditionalUsageDetailFragment detail = (AdditionalUsageDetailFragment) HomeFlow.shown(activity);
        assertEquals(itemised.adapter.items.get(row).getFriendlyCost(),
                ((TextView) detail.contentView.findViewById(R.id.tv_cost_value)).getText().toString());
        detail.faqCard.performClick();
        assertEquals(R.id.help_dest, HomeFlow.nav(activity).getCurrentDestination().getId());
        assertTrue(args(R.id.help_dest).getBoolean("has_opened_from_itemised_usage_faqs"));
        HomeFlow.nav(activity).popBackStack();
        detail.talkToUsCard.performClick();
        assertEquals(R.id.talk_to_us_dest, HomeFlow.nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void itemisedUsageOfABillWithoutUsageShowsTheEmptyState() {
        // the oldest bill is from before alex's usage events began
        TestApp.selectTab(activity, R.id.bills_navigation);
        Screens.await(() -> Screens.rowCount(activity, R.id.recycler_view_previous_bills) == 5);
        Screens.tap(Screens.rows(activity, R.id.recycler_view_previous_bills).get(4));
        Screens.await(() -> Screens.rowCount(activity, R.id.recycler_usage_charges) == 3);
        Screens.tap(Screens.rows(activity, R.id.recycler_usage_charges).get(0));

        Screens.await(() -> Screens.shown(activity, R.id.tv_empty_state));
        assertEquals("No data was used in this period.", Screens.text(activity.getWindow().getDecorView(), R.id.tv_empty_state));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.recycler_view_itemised_usage).getVisibility());
    }
}
