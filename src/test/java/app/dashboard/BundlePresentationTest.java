package app.dashboard;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import net.belbefen.plusnetmobile.network.datamodels.usage.AddOn;
import net.belbefen.plusnetmobile.network.datamodels.usage.Bundle;

/** The allowance captions of the Home cards: data in data sizes, minutes and texts as counts. */
@RunWith(RobolectricTestRunner.class)
public class BundlePresentationTest {
    private static final List<AddOn> ADD_ONS = new Gson().fromJson(
            "[{\"type\":\"data\",\"unit\":\"MB\",\"usageLimit\":1024,\"used\":0}]", new TypeToken<List<AddOn>>() { }.getType());

    private static BundlePresentation presentation(String type, String unit, double limit, double used) {
        Bundle bundle = new Gson().fromJson("{\"type\":\"" + type + "\",\"unit\":\"" + unit + "\",\"usageLimit\":"
                + limit + ",\"used\":" + used + "}", Bundle.class);
        return new BundlePresentation(bundle, ADD_ONS, type);
    }

    @Test
    public void captionsUseTheUnitOfTheirAllowance() {
        BundlePresentation data = presentation("data", "MB", 10240, 2048);
        assertEquals("of 11 GB incl. 1 GB bolt-on", data.limitText);
        assertEquals("9 GB", data.usedText);

        BundlePresentation minutes = presentation("voice", "minutes", 500, 120);
        assertEquals("of 500", minutes.limitText);
        assertEquals("380", minutes.usedText);

        assertEquals("of 5000", presentation("sms", "texts", 5000, 0).limitText);
    }
}
