package app.usage.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dashboard.BundlePresentation;
import app.dialog.PreferenceManager;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.usage.AddOn;
import net.belbefen.plusnetmobile.network.datamodels.usage.Bundle;

/** When the usage banner shows, what it says and leads to, and how a dismissal holds. */
@RunWith(RobolectricTestRunner.class)
public class UsageBannerTest {
    private static final List<AddOn> NO_ADD_ONS = new ArrayList<>();

    private static BundlePresentation bundle(String type, Double limit, double used) {
        Bundle b = new Gson().fromJson("{\"type\":\"" + type + "\",\"unit\":\"" + (type.equals("data") ? "MB" : "units")
                + "\",\"usageLimit\":" + limit + ",\"used\":" + used + "}", Bundle.class);
        return new BundlePresentation(b, NO_ADD_ONS, type);
    }

    private static UsageBanner banner(float threshold, BundlePresentation... bundles) {
        return new UsageBanner(Arrays.asList(bundles), threshold);
    }

    @Test
    public void usedUpAndBelowThresholdShowTheBannerOthersDoNot() {
        UsageBanner usedUp = banner(0.2f, bundle("sms", 100.0, 10), bundle("data", 1024.0, 1024));
        assertEquals(BannerType.SINGLE_USAGE_LIMIT_REACHED, usedUp.bannerType);
        assertEquals(View.VISIBLE, usedUp.visibility);
        assertEquals(R.drawable.ic_cross, usedUp.iconRes);
        assertEquals("You've used all your data. Add a bolt-on to keep going.", usedUp.message);
        assertEquals("DATA", usedUp.typeLabel);

        // 20% left is at the threshold; unlimited allowances never count
        UsageBanner low = banner(0.2f, bundle("voice", 500.0, 400), bundle("sms", null, 900));
        assertEquals(BannerType.SINGLE_USAGE_OVER_THRESHOLD, low.bannerType);
        assertEquals("You're running low on minutes.", low.message);
        assertEquals("VOICE", low.typeLabel);

        UsageBanner two = banner(0.2f, bundle("voice", 500.0, 450), bundle("sms", 100.0, 95));
        assertEquals(BannerType.MULTI_USAGE_OVER_THRESHOLD, two.bannerType);
        assertEquals("", two.allowanceType);

        UsageBanner plenty = banner(0.2f, bundle("voice", 500.0, 390));
        assertEquals(BannerType.ALL_ALLOWANCES_UNDER_THRESHOLD, plenty.bannerType);
        assertEquals(View.GONE, plenty.visibility);

        // a threshold outside 0..1 turns the banner off
        assertNull(banner(20f, bundle("voice", 500.0, 500)).bannerType);
    }

    @Test
    public void aDismissedBannerStaysHiddenUntilTheAllowanceRecovers() {
        UsageBanner low = banner(0.2f, bundle("data", 1024.0, 900));
        UsageBannerDismissals.trackBannerDismissals(low);
        assertTrue(PreferenceManager.getInstance().getBoolean("banner_dismissed_80_type_data", false));
        assertEquals(View.GONE, banner(0.2f, bundle("data", 1024.0, 950)).visibility);

        // using it all up is a new banner
        assertEquals(View.VISIBLE, banner(0.2f, bundle("data", 1024.0, 1024)).visibility);

        // once nothing is low the dismissals are cleared and the banner can come back
        banner(0.2f, bundle("data", 1024.0, 100));
        assertEquals(View.VISIBLE, banner(0.2f, bundle("data", 1024.0, 900)).visibility);
    }
}
