package app.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds a single observable Boolean flag, which starts with no value.
 */
public class FlagViewModel extends ViewModel {
    public MutableLiveData<Boolean> flag = new MutableLiveData<>();
}
