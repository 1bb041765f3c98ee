/*
 * Holds a bolt-on confirmation and header as live data, plus a loading flag that starts false, on
 * top of the inherited account state.
 */
package app.ui.cydevio;

import app.dashboard.BoltOnConfirmation;
import app.dashboard.BoltOnHeader;
import app.ui.base.AccountStateViewModel;

import androidx.lifecycle.MutableLiveData;

public class CydeVioViewState extends AccountStateViewModel {
    public MutableLiveData<BoltOnConfirmation> items = new MutableLiveData<>();
    public MutableLiveData<BoltOnHeader> events = new MutableLiveData<>();
    public boolean loading = false;
}
