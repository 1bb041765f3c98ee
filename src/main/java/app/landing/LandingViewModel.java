/*
 * Holds LiveData for the landing screen: whether the welcome screen was shown, whether maintenance
 * mode is on, and which screen to show. When remote config reports ready through
 * RemoteConfigCallback, maintenance mode is set to true. The other two values are not set in this
 * class.
 */
package app.landing;

import app.remoteconfig.RemoteConfigCallback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The ViewModel for the landing screen of the app.
 *
 */
public class LandingViewModel extends ViewModel implements RemoteConfigCallback {

    public enum Screen {
        MAINTENANCE,
        WELCOME,
        LOGIN,
        HOME
    }

    public MutableLiveData<Boolean> welcomeShown = new MutableLiveData<>();

    public MutableLiveData<Boolean> maintenanceMode = new MutableLiveData<>();

    public MutableLiveData<Screen> screen = new MutableLiveData<>();

    @Override
    public void onConfigReady() {
        // LiveData.setValue must run on the main thread, so this callback has to be delivered
        // there.
        maintenanceMode.setValue(Boolean.TRUE);
    }
}
