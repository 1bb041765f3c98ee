package net.belbefen.plusnetmobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import apistub.ApiStubServer;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;
import testing.TestApp;

/** The usage summary model reads the server's answer, and the field check names what is missing. */
@RunWith(RobolectricTestRunner.class)
public class UsageModelTest {
    private ApiStubServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    @Test
    public void usageSummaryParsesAndPassesTheFieldCheck() throws Exception {
        Usage usage = new Gson().fromJson(usageSummary(), Usage.class);

        assertTrue(usage.performMandatoryFieldCheck(new MandatoryFieldChecker()).hasMandatoryFields());
        assertEquals("Alex", usage.getCustomer().getPersonalDetails().getFirstName());
    }

    @Test
    public void aMissingMandatoryFieldIsNamed() throws Exception {
        JsonObject json = JsonParser.parseString(usageSummary()).getAsJsonObject();
        json.getAsJsonObject("customer").getAsJsonObject("personalDetails").remove("firstName");

        MandatoryFieldChecker checker = new Gson().fromJson(json, Usage.class)
                .performMandatoryFieldCheck(new MandatoryFieldChecker());

        assertFalse(checker.hasMandatoryFields());
        assertTrue(checker.getFieldsMissing(), checker.getFieldsMissing().contains("FirstName"));
    }

    private String usageSummary() throws Exception {
        String token = JsonParser.parseString(server.signIn(TestApp.ALEX)).getAsJsonObject().get("access_token").getAsString();
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl()
                + "/brand/v1/customers/" + TestApp.ALEX + "/usage-summary").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
