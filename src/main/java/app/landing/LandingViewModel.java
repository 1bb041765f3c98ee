package app.landing;

import app.remoteconfig.RemoteConfigCallback;

import app.base.q_2;
import app.base.y;

/**
 * The ViewModel for the landing screen of the app.
 *
 */
public class LandingViewModel extends y implements RemoteConfigCallback {

    public enum Screen {
        MAINTENANCE,
        WELCOME,
        LOGIN,
        HOME
    }

    public q_2<Boolean> welcomeShown = new q_2<>();

    public q_2<Boolean> maintenanceMode = new q_2<>();

    public q_2<Screen> screen = new q_2<>();

    /**
     * Every config-ready callback passes Boolean.TRUE to maintenanceMode; no config value is read
     * here.
     */
    @Override
    public void onConfigReady() {
        maintenanceMode.k(Boolean.TRUE);
    }
}
