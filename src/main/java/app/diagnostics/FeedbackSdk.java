package app.diagnostics;

import android.app.Application;

/**
 * The SDK's public API: init, showForm, the form, feedback and intercept listeners and custom
 * parameters. The SDK makes its own session; before init it exists and reports "not initialized".
 */
public final class FeedbackSdk {

    /** The system property the app reads its API token from; unset, the SDK is not started. */
    public static final String TOKEN_SETTING = "feedback.sdk.token";

    public static SessionManager session;
    public static boolean stopped;

    /** Starts the SDK with the app's API token; a missing token leaves it not started. */
    public static void init(Application application, String apiToken, ConfigListener listener) {
        if (apiToken == null || apiToken.isEmpty()) {
            Logger.info("No API token, the SDK is not started");
            return;
        }
        stopped = false;
        AppContextHolder.init(application);
        PreferenceStore.init(application);
        ActionQueue.getInstance().attach(application);
        ensureSession();
        session.featureRegistry.registerFeatures();
        new SdkInitTask(session, listener, apiToken).run();
    }

    /** Stops the SDK: listeners are let go, the open form closes and API calls are refused. */
    public static void stop() {
        stopped = true;
        if (session != null) {
            session.featureRegistry.unregisterFeatures();
            session.initialized = false;
            WebViewPool.getInstance().closeActive(WebViewPool.getInstance().activeType);
        }
        Logger.info("SDK stopped");
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static boolean isKilled() {
        return new SdkKillState().isSdkKilled();
    }

    public static void ensureSession() {
        if (session == null) {
            session = new SessionManager();
        }
    }

    public static void showForm(String formId, ConfigListener listener) {
        Logger.info("Show form was called");
        ApiResponse.Status refused = refusal();
        if (refused != null) {
            SessionManager.respondError(session, new ApiResponse(refused), listener);
            return;
        }
        EventDispatcher.getInstance().logApiCall(EventDispatcher.PendingAction.showForm);
        if (ThankYouPrompt.getInstance().view != null) {
            ThankYouPrompt.getInstance().dismiss();
        }
        session.formView.showForm(false, TriggerType.CODE, formId, listener);
    }

    public static void setFormListener(TrackingListener listener) {
        register(FeatureRegistry.Feature.Form, listener, EventDispatcher.PendingAction.setFormCallback);
    }

    public static void setFeedbackListener(EventListener listener) {
        register(FeatureRegistry.Feature.Feedback, listener, EventDispatcher.PendingAction.setFeedbackCallback);
    }

    public static void setInterceptListener(Marker listener) {
        register(FeatureRegistry.Feature.Intercept, new InterceptListener(listener), EventDispatcher.PendingAction.setInterceptCallback);
    }

    /** Stores or replaces a custom parameter; it works before init too and is kept for the forms. */
    public static void setCustomParameter(String name, Object value) {
        if (stopped || isKilled()) {
            Logger.error(new ApiResponse(stopped ? ApiResponse.Status.SDK_WAS_STOPPED : ApiResponse.Status.SDK_IS_KILLED).getMessage());
            return;
        }
        ensureSession();
        new CustomParameterTask(session, name, value).run();
    }

    public static void register(FeatureRegistry.Feature feature, Object listener, EventDispatcher.PendingAction action) {
        ApiResponse.Status refused = refusal();
        if (refused != null) {
            Logger.error(new ApiResponse(refused).getMessage());
            return;
        }
        session.featureRegistry.dispatchEvent(feature, listener);
        EventDispatcher.getInstance().logApiCall(action);
    }

    /** Why an API call is refused now, or null when it can go ahead. */
    public static ApiResponse.Status refusal() {
        if (stopped) return ApiResponse.Status.SDK_WAS_STOPPED;
        if (isKilled()) return ApiResponse.Status.SDK_IS_KILLED;
        ensureSession();
        return session.isNotInitialised() ? ApiResponse.Status.SDK_NOT_INITIALIZED : null;
    }
}
