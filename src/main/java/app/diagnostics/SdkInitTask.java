/*
 * Runs SDK initialisation for one API token as a single task. It rejects a call while another is
 * in progress, keeps or lifts a stored kill state when online, and clears local data after an SDK
 * or OS upgrade. It then parses and validates the token, and either reports a failure or an
 * already-initialised status, or stores the token, logs an Init journey event, flushes pending
 * preference values and asks the ApiClient for the remote configuration. The session's
 * initInProgress flag and the form view's copies are set before token parsing and cleared on each
 * early return after that point.
 */
package app.diagnostics;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Initialises the SDK with an API token: validates the token, clears local data after
 * upgrades, stores the token and requests the remote configuration.
 */
public class SdkInitTask extends SdkTask {


    public final String apiToken;
    public final SessionManager session;
    public final ConfigListener listener;
    public SdkInitTask(final SessionManager session, final ConfigListener listener,
                       final String apiToken) {

        this.session = session;
        this.listener = listener;
        this.apiToken = apiToken;
    }

    @Override
    public void execute() {
        final PreferenceStore.Key apiTokenKey = PreferenceStore.Key.API_TOKEN;
        final ErrorMessages.ErrorCode parseError = ErrorMessages.ErrorCode.API_TOKEN_PARSE_ERROR;

        // The timestamp is recorded before any check, so even a call rejected as in progress or
        // killed updates lastInitTime.
        session.lastInitTime = System.currentTimeMillis();

        // Guards against re-entry: a second call made while initInProgress is true gets
        // SDK_INITIALIZATION_IN_PROGRESS and changes nothing else.
        if (session.initInProgress) {
            SessionManager.respondError(session, new ApiResponse(ApiResponse.Status.SDK_INITIALIZATION_IN_PROGRESS), listener);
            return;
        }

        // The kill state is only checked when connected; offline, initialisation continues even if
        // the SDK is marked killed.
        if (session.connectivity.isConnected()) {
            final boolean isSdkKilled = PreferenceStore.getInstance().getBoolean(PreferenceStore.Key.IS_SDK_KILLED, false);
            final boolean shouldCheckOs = PreferenceStore.getInstance().getBoolean(PreferenceStore.Key.SHOULD_CHECK_OS, false);
            final Long recoverTimestamp = PreferenceStore.getInstance().getLong(PreferenceStore.Key.SDK_RECOVER_TIMESTAMP, 0L);
            // a killed SDK recovers after an SDK or OS upgrade or once the recover time has passed
            final boolean sdkRecovered = isSdkKilled && (SdkUtils.isSdkUpgraded()
                    || shouldCheckOs && SdkUtils.isOsUpgraded()
                    || recoverTimestamp.longValue() != -1L && System.currentTimeMillis() >= recoverTimestamp.longValue());
            // With a recovered kill state, the state is reset and initialisation carries on. For
            // example, a kill with recover timestamp 1000 is lifted once the current time is 1000
            // or later, while a timestamp of -1 disables that time-based route.
            if (sdkRecovered) {
                new SdkKillState().resetKillState();
            } else if (isSdkKilled) {
                SessionManager.respondStatus(session, new ApiResponse(ApiResponse.Status.SDK_IS_KILLED), listener);
                ActionQueue.getInstance().flush();
                return;
            }
        }
        final CrashStore crashStore = session.crashStore;
        final Application application = AppContextHolder.getInstance().application;
        // The crashes directory is only set up when an Application instance is available;
        // otherwise the crash store keeps its previous directory.
        if (application != null) {
            crashStore.directory = crashStore.createDirectory(".crashes", application);
        }

        // From here, initInProgress is true on both the session and the form view, so every early
        // return below must clear both, as the token-failure and already-initialised paths do.
        session.initInProgress = true;
        session.formView.initialized = session.initialized;
        session.formView.initInProgress = true;

        // Only one branch runs, in this order. An SDK or OS upgrade clears all local data, while a
        // locale change only updates the stored locale and clears the UUID.
        if (SdkUtils.isSdkUpgraded()) {
            Logger.info("SDK Upgrade - delete UUID and local configuration storage");
            SessionManager.clearLocalData(session);
        } else if (SdkUtils.isOsUpgraded()) {
            Logger.info("OS Upgrade - delete UUID and local configuration storage");
            SessionManager.clearLocalData(session);
        } else if (session.isLocaleChanged()) {
            Logger.info("OS Locale changed - delete UUID");
            session.updateLocale(Locale.getDefault());
            SdkUtils.clearUuid();
        }
        // The current SDK version string and OS release are written after the upgrade checks above
        // have already read the previous state.
        PreferenceStore.getInstance().putString(PreferenceStore.Key.LAST_SDK_VERSION, "3.6.3");
        PreferenceStore.getInstance().putString(PreferenceStore.Key.LAST_OS_VERSION, Build.VERSION.RELEASE);

        // A missing listener only logs a warning; the responses below are still issued with a null
        // listener.
        if (listener == null) {
            Logger.warn("Missing listener, however, method will run regardless");
        }
        JsonHelper.getInstance();
        PropertyId token;
        // An empty or null token fails straight away with the parse-error message instead of being
        // parsed.
        if (TextUtils.isEmpty(apiToken)) {
            Logger.warn(parseError.message);
            token = null;
        } else {
            try {
                token = new PropertyId(apiToken);
                token.text = apiToken;
                boolean valid = true;
                // Validation stops at the first missing part: an empty auth URL, then a property
                // id of -1, then empty token text.
                if (TextUtils.isEmpty(token.authUrl)) {
                    Logger.warn(ErrorMessages.ErrorCode.EMPTY_AUTH_GW.message);
                    valid = false;
                } else if (token.propertyId == -1L) {
                    Logger.warn(ErrorMessages.ErrorCode.API_TOKEN_PROPERTY_ID_NO_DATA.message);
                    valid = false;
                } else if (TextUtils.isEmpty(token.text)) {
                    Logger.warn(ErrorMessages.ErrorCode.API_TOKEN_TOKEN_FIELD_NO_DATA.message);
                    valid = false;
                }
                if (!valid) {
                    token = null;
                }
            } catch (Exception e) {
                Logger.error(parseError.message + e.getMessage());
                token = null;
            }
        }
        // Failure path: both in-progress flags are cleared, the listener gets the
        // API_TOKEN_PARSE_ERROR failure, and the session is told init failed.
        if (token == null) {
            session.initInProgress = false;
            session.formView.initialized = session.initialized;
            session.formView.initInProgress = false;
            SessionManager.respondFailure(session, new ErrorMessages(parseError), listener);
            session.onInitFailed();
            return;
        }
        // Re-initialising with the same token text as the current primary service only reports
        // SDK_IS_ALREADY_INITIALIZED and does not fetch configuration again.
        if (session.initialized && ComponentHolder.getInstance().primaryService != null
                && ComponentHolder.getInstance().primaryService.text.equals(token.text)) {
            session.initInProgress = false;
            session.formView.initialized = session.initialized;
            session.formView.initInProgress = false;
            SessionManager.respondStatus(session, new ApiResponse(ApiResponse.Status.SDK_IS_ALREADY_INITIALIZED), listener);
            return;
        }
        ComponentHolder.getInstance().primaryService = token;
        // When the token differs from the stored one, including when none is stored and the lookup
        // returns null, the new token is saved and the stored access token is cleared.
        if (!ComponentHolder.getInstance().primaryService.text.equals(PreferenceStore.getInstance().getString(apiTokenKey, null))) {
            PreferenceStore.getInstance().putString(apiTokenKey, ComponentHolder.getInstance().primaryService.text);
            PreferenceStore.getInstance().putString(PreferenceStore.Key.ACCESS_TOKEN, null);
        }
        Logger.info("SDK init started");
        final EventDispatcher tracker = EventDispatcher.getInstance();
        // Failures while logging the Init event are caught and logged so they do not stop
        // initialisation.
        try {
            tracker.logEvent(new UserJourneyData(null, EventSource.api, EventScope.Session, "Init"));
            // The event is flushed at once only if the dispatcher is initialised and journey
            // tracking is enabled remotely; otherwise an init action is recorded in pendingEvents.
            if (tracker.initialized && RemoteConfig.getInstance().journeyTrackingEnabled) {
                tracker.flush();
            } else {
                tracker.pendingEvents.put(EventDispatcher.PendingAction.init, null);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        // write the pending values into the store
        final PreferenceStore store = PreferenceStore.getInstance();
        if (store.hasPendingValues()) {
            // Each pending value is written with the setter matching its runtime type. Integer
            // values are widened and stored as longs, and values of any other type are skipped;
            // every key is cast to PreferenceStore.Key.
            for (Iterator iterator = store.pendingValues.entrySet().iterator(); iterator.hasNext(); ) {
                final Map.Entry entry = (Map.Entry) iterator.next();
                final Object value = entry.getValue();
                if (value instanceof String) {
                    store.putString((PreferenceStore.Key) entry.getKey(), (String) value);
                } else if (value instanceof Boolean) {
                    store.putBoolean((PreferenceStore.Key) entry.getKey(), (Boolean) value);
                } else if (value instanceof Long) {
                    store.putLong((PreferenceStore.Key) entry.getKey(), (Long) value);
                } else if (value instanceof Integer) {
                    store.putLong((PreferenceStore.Key) entry.getKey(), ((Integer) value).intValue());
                }
            }
        }
        SessionCounter.getInstance().startSession();
        final ApiClient client = ApiClient.getInstance();
        Logger.debug(ApiClient.getInstance().getClass().getSimpleName() + " initialized");
        client.configure(60000, 3, null, 60000L, 0L, 512, 3);
        // The fetched configuration goes to a ConfigCallback holding the session and listener.
        // This method returns here with initInProgress still true.
        ApiClient.getInstance().fetchConfiguration("2.0.0", new ConfigCallback(session, listener));
    }
}
