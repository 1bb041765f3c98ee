package app.ui.base;

import androidx.lifecycle.MutableLiveData;

/**
 * Adds an observable enabled flag, set false at construction, to AccountStateViewModel.
 */
public class SessionViewModel extends AccountStateViewModel {
    public MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    public SessionViewModel() {
        enabled.setValue(false);
    }
}
