package app.config;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cydevio.ui.CommonUtils;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem;
import network.client.NetworkCall;

/** The rules the help index passes through before the Help tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class HelpContentManagerTest {
    private static final NetworkCall<String> CALL = new NetworkCall<String>(0, "https://www.isp.example/content/help/json/index.json", null) {
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return null;
        }

        @Override
        protected void deliverResponse(String response) {
        }
    };
    private HelpContentManager manager;

    @Before
    public void setUp() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        manager = HelpContentManager.getInstance();
    }

    @Test
    public void keepsThePreferredCategoryDropsHiddenItemsAndCollapsesSingleChildChains() {
        manager.onSuccess(Endpoint.HELP_CONTENT, index(), CALL);
        List<HelpItem> items = manager.getHelpItems();
        assertEquals(Arrays.asList("Mobile help"), titles(items));
        // "Coming soon" had only hidden pages; "Using your phone abroad" > "Roaming" had one page each
        assertEquals(Arrays.asList("Your account", "Bills and payments", "Roaming in Europe"), titles(items.get(0).getChildren()));
        assertEquals(Arrays.asList("Logging in", "Changing your details"), titles(items.get(0).getChildren().get(0).getChildren()));
    }

    @Test
    public void withoutThePreferredCategoryEveryCategoryStays() {
        List<HelpItem> index = index();
        index.remove(0);
        index.add(new Gson().fromJson("{\"title\":\"Mobile\",\"children\":[{\"title\":\"Top-ups\",\"url\":\"https://www.isp.example/help/top-up\"},"
                + "{\"title\":\"Hidden\",\"url\":\"https://www.isp.example/help/hidden\",\"hideFromApi\":true}]}", HelpItem.class));
        manager.onSuccess(Endpoint.HELP_CONTENT, index, CALL);
        assertEquals(Arrays.asList("Broadband help", "Top-ups"), titles(manager.getHelpItems()));
    }

    @Test
    public void anUnreadableDownloadKeepsTheItemsAlreadyLoaded() {
        manager.onSuccess(Endpoint.HELP_CONTENT, index(), CALL);
        manager.loader.onResult("not a help index", CALL, Endpoint.HELP_CONTENT, 200);
        assertEquals(Arrays.asList("Mobile help"), titles(manager.getHelpItems()));
    }

    private static List<HelpItem> index() {
        String json = CommonUtils.readAssetFile(RuntimeEnvironment.getApplication(), "help.json");
        return new Gson().fromJson(json, new HelpItemListType().getType());
    }

    private static List<String> titles(List<HelpItem> items) {
        List<String> titles = new ArrayList<>();
        for (HelpItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
