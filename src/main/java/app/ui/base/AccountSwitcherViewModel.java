package app.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The main shell's signals to its tab screens: maintenance has ended (refresh the screen), and
 * the header's Cancel was tapped (leave the flow; see BackButtonListener).
 */
public class AccountSwitcherViewModel extends ViewModel {
    public MutableLiveData<Boolean> maintenanceChanged = new MutableLiveData<>();
    public MutableLiveData<Boolean> refreshState = new MutableLiveData<>();

    public void updateUi(Boolean maintenanceEnded) {
        maintenanceChanged.setValue(maintenanceEnded);
    }

    public void setMaintenanceActive(boolean active) {
        maintenanceChanged.setValue(active);
    }
}
