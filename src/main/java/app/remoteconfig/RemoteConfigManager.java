/*
 * Runs the Firebase Remote Config start-up sequence: apply bundled defaults, fetch, activate, then
 * notify a RemoteConfigCallback. Each call of fetchRemoteConfig ends in exactly one onConfigReady
 * call, whether values were fetched and activated, the fetch or the activation failed, or Google
 * Play Services is unavailable. Callers can therefore always continue on that signal, with the
 * latest values or with defaults.
 */
package app.remoteconfig;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.dialog.Log;

import net.belbefen.plusnetmobile.PlusnetMobileApp;
import net.belbefen.plusnetmobile.R;

public class RemoteConfigManager {

    public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    /**
     * Activation is chained only after a successful fetch; onConfigReady runs once activation
     * completes, even if it failed, leaving defaults or earlier values in use.
     */
    public static void handleFetchResult(RemoteConfigCallback remoteConfigCallback, Task task) {
        if (task.isSuccessful()) {
            Log.logInfo("FirebaseRemoteConfigManager", "Successfully fetched from remote config");
            FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener((activateTask)
                    -> {
                if (activateTask.isSuccessful()) {
                    Log.logInfo("FirebaseRemoteConfigManager", "Activate successful - use the latest values");
                } else {
                    Log.logInfo("FirebaseRemoteConfigManager", "Activate failed - use defaults");
                }
                remoteConfigCallback.onConfigReady();
            });
        } else {
            Log.logInfo("FirebaseRemoteConfigManager", "Failed to fetch from remote config - use defaults");
            remoteConfigCallback.onConfigReady();
        }
    }

    public void fetchRemoteConfig(final RemoteConfigCallback remoteConfigCallback)	{
        // The cache expiration is itself a Remote Config value read from active or default values;
        // 0, which getLong returns for an absent key, becomes 30 seconds.
        long cacheExpiration = FirebaseRemoteConfig.getInstance().getLong("int_firebase_cache_expiration_duration");
        if(cacheExpiration == 0){
            cacheExpiration = 30;
        }
        Log.logInfo("FirebaseRemoteConfigManager", "Cache expiration from Firebase - "+cacheExpiration);
        boolean isPlayServicesAvailable = false;
        // Without Play Services the fetch is skipped and the callback fires at once.
        int returnCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PlusnetMobileApp.getAppContext());
        if (returnCode == ConnectionResult.SUCCESS) {
            isPlayServicesAvailable = true;
        }
        if (isPlayServicesAvailable) {
            FirebaseRemoteConfig.getInstance().fetch(cacheExpiration)
                    .addOnCompleteListener(task
                            -> handleFetchResult(remoteConfigCallback, task));
        } else {
            remoteConfigCallback.onConfigReady();
        }
    }

    /**
     * Defaults are applied asynchronously; the fetch starts once applying them has completed.
     */
    public void setDefaultsAndFetch(final RemoteConfigCallback remoteConfigCallback, Task task)	{
        // The fetch starts whether or not applying the defaults succeeded, since the listener does
        // not check the task.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener(defaultsTask -> fetchRemoteConfig(remoteConfigCallback));
    }
}
