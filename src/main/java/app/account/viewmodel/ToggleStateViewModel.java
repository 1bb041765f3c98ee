/*
 * Holds four Boolean LiveData flags for a toggle: eligible, required, visible and enabled. None is
 * given a value here, so each starts as null until it is set.
 */
package app.account.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToggleStateViewModel extends ViewModel {
    public MutableLiveData<Boolean> isEligible = new MutableLiveData<>();
    public MutableLiveData<Boolean> isRequired = new MutableLiveData<>();
    public MutableLiveData<Boolean> isVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> isEnabled = new MutableLiveData<>();

    public ToggleStateViewModel() {
        new MutableLiveData<>();
    }
}
