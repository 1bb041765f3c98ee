/*
 * Signals once Remote Config values are ready, whether fetched or defaults.
 */
package app.remoteconfig;

public interface RemoteConfigCallback {
    void onConfigReady();
}
