package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import feedbackstub.FeedbackServiceStandIn;

/** The SDK rules the app's feedback jobs rest on, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackSdkTest {

    static class Answer implements ConfigListener {
        ApiResponse error;
        boolean success;

        @Override
        public void onError(ApiResponse error) {
            this.error = error;
        }

        @Override
        public void onSuccess() {
            success = true;
        }

        boolean arrived() {
            return success || error != null;
        }
    }

    Application app;
    FeedbackServiceStandIn service;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        service = FeedbackServiceStandIn.start();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void killedSdkRefusesInitAndShowForm() throws Exception {
        PreferenceStore.init(app);
        PreferenceStore.getInstance().putBoolean(PreferenceStore.Key.IS_SDK_KILLED, true);
        PreferenceStore.getInstance().putLong(PreferenceStore.Key.SDK_RECOVER_TIMESTAMP, -1L);
        Answer init = new Answer();
        FeedbackSdk.init(app, service.apiToken(), init);
        Answer show = new Answer();
        FeedbackSdk.showForm("1632", show);
        await(() -> init.arrived() && show.arrived());
        assertEquals(ApiResponse.Status.SDK_IS_KILLED, init.error.status);
        assertEquals(ApiResponse.Status.SDK_IS_KILLED, show.error.status);
    }

    @Test
    public void stoppedSdkRefusesShowForm() throws Exception {
        Answer init = new Answer();
        FeedbackSdk.init(app, service.apiToken(), init);
        await(init::arrived);
        FeedbackSdk.stop();
        Answer show = new Answer();
        FeedbackSdk.showForm("1632", show);
        await(show::arrived);
        assertEquals(ApiResponse.Status.SDK_WAS_STOPPED, show.error.status);
    }

    @Test
    public void goodApiTokenInitialisesTheSdk() throws Exception {
        Answer init = new Answer();
        FeedbackSdk.init(app, service.apiToken(), init);
        await(init::arrived);
        assertTrue(init.success);
        assertTrue(FeedbackSdk.session.initialized);
        assertEquals(FeedbackServiceStandIn.PROPERTY_ID, ComponentHolder.getInstance().secondaryService.propertyId);
    }

    @Test
    public void badApiTokenIsRefused() throws Exception {
        Answer init = new Answer();
        FeedbackSdk.init(app, "not-a-token", init);
        await(init::arrived);
        assertEquals(ErrorMessages.ErrorCode.API_TOKEN_PARSE_ERROR.code, init.error.code);
        assertTrue(FeedbackSdk.session.isNotInitialised());
    }

    @Test
    public void customParameterIsStoredAndReplaced() {
        FeedbackSdk.setCustomParameter("NumberOfSessionsSinceAppRating", 3);
        FeedbackSdk.setCustomParameter("Environment", "release");
        FeedbackSdk.setCustomParameter("NumberOfSessionsSinceAppRating", 8);
        assertEquals("{\"NumberOfSessionsSinceAppRating\":8,\"Environment\":\"release\"}", CustomParameterStore.getInstance().toJson());
    }

    @Test
    public void showFormBeforeInitReportsNotInitialised() throws Exception {
        Answer show = new Answer();
        FeedbackSdk.showForm("1632", show);
        await(show::arrived);
        assertEquals(ApiResponse.Status.SDK_NOT_INITIALIZED, show.error.status);
    }

    @Test
    public void showFormAfterInitOpensTheFormWebView() throws Exception {
        Answer init = new Answer();
        FeedbackSdk.init(app, service.apiToken(), init);
        Robolectric.buildActivity(Activity.class).setup();
        await(init::arrived);
        Answer show = new Answer();
        FeedbackSdk.showForm("1632", show);
        await(() -> show.arrived() && WebViewPool.getInstance().views.get(FormWebView.ViewType.full) != null);
        assertNull(show.error);
        FormWebView view = WebViewPool.getInstance().views.get(FormWebView.ViewType.full);
        assertNotNull(view);
        assertEquals("1632", view.data.formId);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///") && url.endsWith("feedback-sdk/forms/1632/template.html"));
    }

    @Test
    public void feedbackListenerReceivesTheSubmittedForm() throws Exception {
        Answer init = new Answer();
        FeedbackSdk.init(app, service.apiToken(), init);
        Robolectric.buildActivity(Activity.class).setup();
        await(init::arrived);
        String[] received = new String[2];
        FeedbackSdk.setFeedbackListener((formId, time, feedback) -> {
            received[0] = formId;
            received[1] = feedback;
        });
        FeedbackSdk.showForm("1632", new Answer());
        await(() -> WebViewPool.getInstance().views.get(FormWebView.ViewType.full) != null);
        FormWebView view = WebViewPool.getInstance().views.get(FormWebView.ViewType.full);
        ((JsBridge) shadowOf(view).getJavascriptInterface("NebulaAndroid")).submitForm("{\"score\":9}");
        await(() -> received[0] != null);
        assertEquals("1632", received[0]);
        assertEquals("{\"score\":9}", received[1]);
    }
}
