package app.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apistub.ApiStubServer;
import app.account.viewmodel.ContactPreferencesViewModel;
import app.accounts.AccountManager;
import app.cache.ResponseCache;
import app.callbacks.ContactPreferencesCallback;
import app.config.ConfigManager;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.network.endpoint.Endpoint;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.contactpreferences.ContactPreferences;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import testing.ShadowPlayServices;
import testing.TestApp;

/** The request layer's recovery rules, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class RequestLayerTest {
    private ApiStubServer server;
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestSentAgain() {
        String oldToken = AccountManager.getAccessKey2(TestApp.ALEX);
        server.expireAccessTokens(TestApp.ALEX);

        requestContactPreferences();

        assertNotNull(listener.preferences);
        assertNotEquals(oldToken, AccountManager.getAccessKey2(TestApp.ALEX));
    }

    @Test
    public void aFailedRefreshIsAnInvalidRefreshToken() {
        AccountManager.selectedAccount.setRefreshKey("no-such-token");
        server.expireAccessTokens(TestApp.ALEX);

        requestContactPreferences();

        assertEquals(ErrorType.INVALID_REFRESH_TOKEN_ERROR, listener.error.getErrorType());
    }

    @Test
    public void aServerErrorDuringMaintenanceIsReportedAsMaintenance() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        server.setRemoteConfig("bool_maintenance_mode_on", "true");
        server.setOutage(500);

        requestContactPreferences();

        assertEquals(ErrorType.APP_MAINTENANCE_ERROR, listener.error.getErrorType());
    }

    @Test
    public void anAnswerWithoutAMandatoryFieldNamesIt() {
        server.contactPreferences(TestApp.ALEX).remove("emailMarketing");

        requestContactPreferences();

        assertNull(listener.preferences);
        assertEquals(ErrorType.MANDATORY_PROPERTIES_MISSING_ERROR, listener.error.getErrorType());
        assertTrue(((PlusnetErrorResponse) listener.error).getErrorDetailForErrorLogging().toLowerCase().contains("emailmarketing"));
    }

    @Test
    public void aCachedAnswerIsUsedWithinItsLifetimeAndFetchedAgainAfter() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        ContactPreferencesViewModel viewModel = new ContactPreferencesViewModel();
        viewModel.preferences.observeForever(presentation -> { });
        viewModel.fetchContactPreferences(false, true);
        TestApp.idleUntil(() -> viewModel.preferences.getValue() != null);
        server.contactPreferences(TestApp.ALEX).addProperty("emailMarketing", false);

        viewModel.preferences.setValue(null);
        viewModel.fetchContactPreferences(false, true);
        assertEquals(View.VISIBLE, viewModel.preferences.getValue().emailVisibility);

        ResponseCache.instance.entries.values().forEach(entry -> entry.timestamp -= 301_000);
        viewModel.preferences.setValue(null);
        viewModel.fetchContactPreferences(false, true);
        TestApp.idleUntil(() -> viewModel.preferences.getValue() != null);
        assertEquals(View.GONE, viewModel.preferences.getValue().emailVisibility);
    }

    @Test
    public void theDownloadedContentFileIsMergedOverTheBundledOne() {
        ConfigManager configManager = ConfigManager.getInstance();
        String kept = configManager.getConfig().getConfigString("error_generic_fallback");
        server.setContentFile("{\"strings\":{\"screen_title_help\":\"Help and support\"},\"urls\":{},\"tokens\":{}}");

        VolleyRequestHandler.getInstance().createRequestWithoutHeaders(0, "https://www.isp.example/content/config.json",
                String.class, configManager.loader, configManager.loader, configManager.loader, null, "TEST", Endpoint.CONFIG, "");
        TestApp.idleUntil(() -> configManager.getConfig().getConfigString("screen_title_help").equals("Help and support"));

        assertEquals(kept, configManager.getConfig().getConfigString("error_generic_fallback"));
    }

    private void requestContactPreferences() {
        AccountUpdateCallback callback = new AccountUpdateCallback(listener, "TEST");
        VolleyRequestHandler.getInstance().createFunctionalRequest(0,
                "https://api.provider.example/provider/v1/customers/" + TestApp.ALEX + "/notification-preferences",
                callback::handleResponse, callback, callback, null, "TEST_CONTACT_PREFERENCES",
                Endpoint.CONTACT_PREFERENCES, ContactPreferences.class, TestApp.ALEX);
        TestApp.idleUntil(() -> listener.preferences != null || listener.error != null);
    }

    /** What the account screens' view models hear. */
    static class Listener implements ContactPreferencesCallback {
        ContactPreferences preferences;
        BaseError error;

        @Override
        public void onContactPreferences(Endpoint endpoint, ContactPreferences contactPreferences) {
            preferences = contactPreferences;
        }

        @Override
        public void onBaseError(Endpoint endpoint, BaseError baseError, String accountNumber) {
            error = baseError;
        }

        @Override
        public void onError(Endpoint endpoint, PlusnetErrorResponse errorResponse, String accountNumber) {
            error = errorResponse;
        }
    }
}
