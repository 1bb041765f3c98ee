package jobs;

import static jobs.Screens.at;
import static jobs.Screens.await;
import static jobs.Screens.shown;
import static jobs.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

import apistub.ApiStubServer;
import app.account.links.SupportListener;
import app.diagnostics.CustomParameterStore;
import app.diagnostics.FeatureRegistry;
import app.diagnostics.FeedbackSdk;
import app.diagnostics.FormWebView;
import app.diagnostics.InterceptHandler;
import app.diagnostics.JsBridge;
import app.diagnostics.PreferenceStore;
import app.diagnostics.SdkTestSupport;
import app.diagnostics.WebViewPool;
import feedbackstub.FeedbackServiceStandIn;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.account.fragments.AccountFragment;
import testing.ShadowDebugLog;
import testing.TestApp;

/**
 * The feedback SDK from the app's start with Alex signed in: the app is created once the SDK's
 * service (the stand-in) runs and its API token is set, so PlusnetMobileApp starts the SDK itself.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowDebugLog.class)
public class FeedbackSdkJobsTest {
    private FeedbackServiceStandIn service;
    private ApiStubServer server;
    private NavigationActivity activity;

    /** A new process whose app starts the SDK; the SDK has its configuration before a screen opens. */
    @Before
    public void start() throws IOException {
        SdkTestSupport.reset();
        TestApp.freshProcess();
        service = FeedbackServiceStandIn.start();
        System.setProperty(FeedbackSdk.TOKEN_SETTING, service.apiToken());
        RuntimeEnvironment.getApplication(); // creates the app: PlusnetMobileApp.onCreate
        TestApp.idleUntil(() -> FeedbackSdk.session.initialized);
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
        System.clearProperty(FeedbackSdk.TOKEN_SETTING);
        service.stop();
        // the SDK lets its listeners go, so none of this test's screens hears the next test's forms
        FeedbackSdk.stop();
        SdkTestSupport.reset();
    }

    private View openAccount() {
        activity = TestApp.startMain();
        TestApp.selectTab(activity, R.id.account_navigation);
        await(() -> shown(activity, R.id.tv_rate));
        return activity.getWindow().getDecorView();
    }

    private AccountFragment accountScreen() {
        return (AccountFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The SDK's form view once its page has loaded (the WebView engine's part: progress 100). */
    private FormWebView openedForm() {
        await(() -> WebViewPool.getInstance().views.get(FormWebView.ViewType.full) != null);
        FormWebView form = WebViewPool.getInstance().views.get(FormWebView.ViewType.full);
        shadowOf(form).getWebChromeClient().onProgressChanged(form, 100);
        await(() -> form.isShown());
        return form;
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(line -> line.msg).collect(Collectors.toList());
    }

    private void surveyOpensItsForm(String formId) throws IOException {
        tap(openAccount().findViewById(R.id.medallia_menu_item));
        FormWebView form = openedForm();

        assertEquals(formId, form.data.formId);
        String page = shadowOf(form).getLastLoadedUrl();
        assertTrue(page, page.endsWith("forms/" + formId + "/template.html"));
        assertTrue(new String(Files.readAllBytes(Paths.get(URI.create(page))), "UTF-8")
                .contains("formId: '" + formId + "'"));
        // the stand-in's template, shown over the Account screen; the screen's callback hears it opened
        assertSame(activity.findViewById(android.R.id.content), form.getParent());
        assertTrue(logged("AccountFragment").contains("ESCATEST Successfully showed form : " + formId));
    }

    @Test
    public void feedbackSurveyOpensForm1632() throws IOException {
        surveyOpensItsForm("1632");
    }

    @Test
    @Config(qualifiers = "night")
    public void feedbackSurveyInNightModeOpensForm2132() throws IOException {
        surveyOpensItsForm("2132");
    }

    @Test
    public void accountScreenListenersHearTheFormsLinksAndFeedback() {
        tap(openAccount().findViewById(R.id.medallia_menu_item));
        FormWebView form = openedForm();

        // the page follows a link the configuration blocks, then its Send button hands in the answers
        String link = FeedbackServiceStandIn.BLOCKED_URL + "session";
        assertTrue(shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, link));
        ((JsBridge) shadowOf(form).getJavascriptInterface("NebulaAndroid")).submitForm("{\"score\":9}");
        TestApp.idleFor(100);
        assertTrue(logged("AccountFragment").contains("ESCATEST blocked by internal url : " + link));
        assertTrue(logged("AccountFragment").contains("ESCATEST onFeedbackSubmitted : 2"));

        // No intercepts come from this configuration; the Account screen's intercept listener is the one held.
        InterceptHandler intercept = (InterceptHandler) FeedbackSdk.session.featureRegistry.featureHandlers.get(FeatureRegistry.Feature.Intercept);
        assertSame(accountScreen(), ((SupportListener) intercept.listener.listener).fragment);
    }

    @Test
    public void homeVisitSetsTheCustomParameters() {
        HomeFlow.waitForContent(HomeFlow.openHome());

        String expected = "{\"NumberOfSessionsSinceAppRating\":1,\"Environment\":\"release\"}";
        assertEquals(expected, CustomParameterStore.getInstance().toJson());
        assertEquals(expected, PreferenceStore.getInstance().getString(PreferenceStore.Key.CUSTOM_PARAMETERS, null));
    }

    @Test
    public void feedbackSurveyWithTheSdkStoppedReportsTheErrorAndTheScreenCarriesOn() {
        View account = openAccount();
        FeedbackSdk.stop();

        tap(account.findViewById(R.id.medallia_menu_item));
        assertTrue(logged("AccountFragment").contains("ESCATEST Failed to show form : 1632, Reason : SDK was stopped"));
        assertNull(WebViewPool.getInstance().views.get(FormWebView.ViewType.full));
        assertTrue(at(NavHostFragment.findNavController(accountScreen()), R.id.account_dest));
        assertTrue(shown(activity, R.id.tv_rate));
    }
}
