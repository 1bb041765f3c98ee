/*
 * Holds the state a contact screen binds to: two plain flags, a config snapshot, and a set of
 * LiveData holders for texts, counts and the chosen contact method. Nothing here fills the
 * holders; they start empty and some other code must set them.
 */
package app.account.viewmodel;

import app.config.ConfigManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

/**
 * View model for the talk-to-us screen. Live chat starts off and the info banner not dismissed; the config
 * is read from ConfigManager once, at construction.
 */
public class ContactUsViewModel extends ViewModel {
    /**
     * These two are plain fields, not LiveData, so changing them notifies no observer. Readers
     * must check them directly.
     */
    public boolean liveChatEnabled;
    public boolean notificationDismissed;

    public MutableLiveData<String> titleText;
    public MutableLiveData<String> messageText;
    /**
     * The three counts and methodCount are Integer holders. Like every holder here, getValue()
     * returns null until something sets a value.
     */
    public MutableLiveData<Integer> messageCount;
    public MutableLiveData<Integer> phoneCount;
    public MutableLiveData<Integer> hoursCount;
    public MutableLiveData<String> buttonText;
    public MutableLiveData<String> hoursText;
    public MutableLiveData<String> infoBannerText;
    public MutableLiveData<String> infoBannerLinkText;
    /**
     * Holds one ContactMethod at a time, not a collection, so observers only ever see the most
     * recently set method.
     */
    public MutableLiveData<ContactMethod> contactMethods;
    public MutableLiveData<Integer> methodCount;

    public ConfigModel config;

    public ContactUsViewModel() {
        super();

        this.liveChatEnabled = false;
        this.notificationDismissed = false;
        this.config = ConfigManager.getInstance().getConfig();

        // Each holder is created with no value. LiveData does not call its observers until
        // setValue or postValue runs.
        this.titleText = new MutableLiveData<>();
        this.messageText = new MutableLiveData<>();
        this.messageCount = new MutableLiveData<>();
        this.phoneCount = new MutableLiveData<>();
        this.hoursCount = new MutableLiveData<>();
        this.buttonText = new MutableLiveData<>();
        this.hoursText = new MutableLiveData<>();
        this.infoBannerText = new MutableLiveData<>();
        this.infoBannerLinkText = new MutableLiveData<>();

        this.contactMethods = new MutableLiveData<>();
        this.methodCount = new MutableLiveData<>();
    }

    /**
     * Lists the two contact routes the screen can hold in contactMethods.
     */
    public enum ContactMethod {
        CALL_US,
        MESSAGE_US
    }
}
