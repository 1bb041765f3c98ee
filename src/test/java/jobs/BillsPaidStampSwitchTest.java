package jobs;

import static jobs.Screens.await;
import static jobs.Screens.rowCount;
import static jobs.Screens.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apistub.ApiStubServer;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import testing.ShadowPlayServices;
import testing.TestApp;

/** The PAID stamp is switched off in remote config: paid bills show no stamp. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class BillsPaidStampSwitchTest {
    private ApiStubServer server;

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    @Test
    public void remoteConfigCanHideThePaidStamp() {
        server = TestApp.startServer();
        server.setRemoteConfig("bool_show_bill_payment_status_stamp", "false");
        TestApp.signIn(server, TestApp.ALEX);
        NavigationActivity activity = TestApp.startMain();
        TestApp.selectTab(activity, R.id.bills_navigation);

        await(() -> rowCount(activity, R.id.recycler_view_previous_bills) == 5);
        for (View bill : rows(activity, R.id.recycler_view_previous_bills)) {
            assertEquals(View.INVISIBLE, bill.findViewById(R.id.paid_label).getVisibility());
        }
    }
}
