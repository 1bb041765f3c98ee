package app.diagnostics;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * The SDK's session: its init state, its listener registry and its form controller. Answers to
 * the app's listeners are posted to the main thread.
 */
public class SessionManager {

    public boolean initialized;
    public boolean initInProgress;
    public long lastInitTime;
    public final Connectivity connectivity = new Connectivity();
    public final CrashStore crashStore = new CrashStore();
    public final FeatureRegistry featureRegistry = new FeatureRegistry();
    public final FormController formView = new FormController(this);

    /** True while the SDK was neither started nor is starting, so API calls are refused. */
    public boolean isNotInitialised() {
        return !initialized && !initInProgress;
    }

    public boolean isLocaleChanged() {
        String last = PreferenceStore.getInstance().getString(PreferenceStore.Key.LAST_LOCALE, null);
        return last != null && !last.equals(Locale.getDefault().toString());
    }

    public void updateLocale(Locale locale) {
        PreferenceStore.getInstance().putString(PreferenceStore.Key.LAST_LOCALE, locale.toString());
    }

    /** The configuration arrived: the session, its form controller and the event dispatcher are ready. */
    public void onConfiguration(Configuration configuration) {
        initialized = true;
        initInProgress = false;
        formView.configuration = configuration;
        formView.initialized = true;
        formView.initInProgress = false;
        WebViewPool.getInstance().config = configuration;
        RemoteConfig.instance = configuration.remoteConfig;
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        dispatcher.forwarder.configHolder.config = configuration.remoteConfig;
        dispatcher.initialized = true;
        dispatcher.flush();
        updateLocale(Locale.getDefault());
        Logger.info("SDK init finished");
    }

    public void onInitFailed() {
        initialized = false;
        initInProgress = false;
        formView.initialized = false;
        formView.initInProgress = false;
        Logger.error("SDK init failed");
    }

    public static void respondSuccess(SessionManager session, final ConfigListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public static void respondError(SessionManager session, final ApiResponse response, final ConfigListener listener) {
        Logger.error(response.getMessage());
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onError(response));
    }

    /** A state the call ran into rather than a fault (already initialised, killed): logged as info. */
    public static void respondStatus(SessionManager session, final ApiResponse response, final ConfigListener listener) {
        Logger.info(response.getMessage());
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onError(response));
    }

    public static void respondFailure(SessionManager session, ErrorMessages error, ConfigListener listener) {
        respondError(session, new ApiResponse(error), listener);
    }

    /** Deletes the stored configuration and UUID and forgets the access token. */
    public static void clearLocalData(SessionManager session) {
        ConfigStorage.clearLocal(true);
        PreferenceStore.getInstance().putString(PreferenceStore.Key.ACCESS_TOKEN, null);
        ComponentHolder.getInstance().secondaryService = null;
    }
}
