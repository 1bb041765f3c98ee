package app.diagnostics;

/**
 * The SDK keeps its state in static singletons, while Robolectric gives each test a new
 * Application: a test that starts the SDK begins with a reset so nothing leaks from the last one.
 */
public final class SdkTestSupport {

    public static void reset() {
        FeedbackSdk.session = null;
        FeedbackSdk.stopped = false;
        AppContextHolder.instance = null;
        PreferenceStore.instance = null;
        PreferenceStore.preferences = null;
        ComponentHolder.instance = null;
        EventDispatcher.instance = null;
        ActionQueue.instance = null;
        WebViewPool.instance = null;
        CustomParameterStore.instance = null;
        ApiClient.instance = null;
        RemoteConfig.instance = null;
        ThankYouPrompt.instance = null;
    }
}
