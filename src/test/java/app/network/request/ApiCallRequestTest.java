package app.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStubServer;
import app.accounts.AccountManager;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.accounts.Account;
import net.belbefen.plusnetmobile.network.datamodels.User.CustomerDetails;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import testing.TestApp;

/** The rules every API call of the app goes through, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallRequestTest {
    private ApiStubServer server;
    private final List<Object> answers = new ArrayList<>();
    private final List<Object> errors = new ArrayList<>();

    @Before
    public void signIn() {
        AccountManager.accounts.clear();
        AccountManager.selectedAccount = new Account();
        AccountManager.accountFlags.clear();
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
        remoteConfig();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallSentAgain() {
        String expired = AccountManager.getAccessKey2(TestApp.ALEX);
        server.expireAccessTokens(TestApp.ALEX);

        get("/mobile/v1/customers/" + TestApp.ALEX, Endpoint.CUSTOMER_DETAILS, CustomerDetails.class);
        assertEquals(List.of(), errors);
        assertNotNull(((CustomerDetails) answers.get(0)).getCustomer());
        assertNotEquals(expired, AccountManager.getAccessKey2(TestApp.ALEX));
        assertEquals(Boolean.FALSE, AccountManager.accountFlags.get(TestApp.ALEX));
    }

    @Test
    public void failedRefreshReportsAnInvalidRefreshToken() {
        AccountManager.accounts.get(0).setRefreshKey("no-such-token");
        server.expireAccessTokens(TestApp.ALEX);

        get("/mobile/v1/customers/" + TestApp.ALEX, Endpoint.CUSTOMER_DETAILS, CustomerDetails.class);
        PlusnetErrorResponse error = (PlusnetErrorResponse) errors.get(0);
        assertEquals(ErrorType.INVALID_REFRESH_TOKEN_ERROR, error.getErrorType());
        assertEquals(401, error.getStatusCode());
    }

    @Test
    public void serverErrorReportsMaintenanceOnlyWhenRemoteConfigHasItOn() {
        server.failCustomerCalls(500);
        get("/mobile/v1/customers/" + TestApp.ALEX, Endpoint.CUSTOMER_DETAILS, CustomerDetails.class);
        assertEquals(500, ((PlusnetErrorResponse) errors.get(0)).getStatusCode());
        assertEquals("50", ((PlusnetErrorResponse) errors.get(0)).getErrorCode());

        errors.clear();
        remoteConfig("bool_maintenance_mode_on", "true");
        get("/mobile/v1/customers/" + TestApp.ALEX, Endpoint.CUSTOMER_DETAILS, CustomerDetails.class);
        assertEquals(ErrorType.APP_MAINTENANCE_ERROR, ((PlusnetErrorResponse) errors.get(0)).getErrorType());
        assertEquals("app_maintenance_error", ((PlusnetErrorResponse) errors.get(0)).getErrorDescription());
    }

    @Test
    public void answerWithoutAMandatoryFieldIsRefusedNamingIt() {
        // The content file is a JSON object without the usage answer's "customer" block.
        get("/content/config.json", Endpoint.USAGE_SUMMARY, Usage.class);
        assertEquals(List.of(), answers);
        PlusnetErrorResponse error = (PlusnetErrorResponse) errors.get(0);
        assertEquals(ErrorType.MANDATORY_PROPERTIES_MISSING_ERROR, error.getErrorType());
        assertTrue(error.getErrorDetailForErrorLogging(), error.getErrorDetailForErrorLogging().contains("mCustomer"));
    }

    /** An authenticated GET as the screens send it, run until it is answered or fails. */
    private void get(String path, Endpoint endpoint, Type type) {
        VolleyRequestHandler.getInstance().createFunctionalRequest(Request.Method.GET,
                "https://api.carrier.example" + path,
                (result, call, requestEndpoint, code) -> answers.add(result),
                (error, call, requestEndpoint, account) -> errors.add(error),
                (error, requestEndpoint, account) -> errors.add(error),
                null, "TEST", endpoint, type, TestApp.ALEX);
        TestApp.idleUntil(() -> !answers.isEmpty() || !errors.isEmpty());
    }

    /** Remote config with the values the stand-in serves (none: the defaults), fetched and active. */
    private void remoteConfig(String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            server.setRemoteConfig(keyValues[i], keyValues[i + 1]);
        }
        Task<Void> fetch = FirebaseRemoteConfig.getInstance().fetch(0);
        TestApp.idleUntil(fetch::isComplete);
        FirebaseRemoteConfig.getInstance().activate();
    }
}
