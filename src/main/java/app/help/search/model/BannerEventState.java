/*
 * Keeps a banner's dismissed flag and a LiveData of pending boolean events in a ViewModel, so both
 * survive configuration changes of the screen that owns it.
 */
package app.help.search.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BannerEventState extends ViewModel {

    public boolean dismissed = false;
    public MutableLiveData<Boolean> pendingEvent = new MutableLiveData<>();

    public boolean getDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public MutableLiveData<Boolean> getPendingEvent() {
        return pendingEvent;
    }
}
