package app.account.viewmodel;

import app.config.ConfigManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

/**
 * View model for the contact-us screen. Calling and messaging both start disabled, and the config
 * is read from ConfigManager once, at construction.
 */
public class ContactUsViewModel extends ViewModel {
    public boolean callEnabled;
    public boolean messageEnabled;

    public MutableLiveData<String> titleText;
    public MutableLiveData<String> messageText;
    public MutableLiveData<Integer> phoneText;
    public MutableLiveData<Integer> phoneCount;
    public MutableLiveData<Integer> hoursCount;
    public MutableLiveData<String> buttonText;
    public MutableLiveData<String> linkText;
    public MutableLiveData<String> footerText;
    public MutableLiveData<String> emailText;
    public MutableLiveData<ContactMethod> contactMethods;
    public MutableLiveData<Integer> methodCount;

    public ConfigModel config;

    public ContactUsViewModel() {
        super();

        this.callEnabled = false;
        this.messageEnabled = false;
        this.config = ConfigManager.getInstance().getConfig();

        this.titleText = new MutableLiveData<>();
        this.messageText = new MutableLiveData<>();
        this.phoneText = new MutableLiveData<>();
        this.phoneCount = new MutableLiveData<>();
        this.hoursCount = new MutableLiveData<>();
        this.buttonText = new MutableLiveData<>();
        this.linkText = new MutableLiveData<>();
        this.footerText = new MutableLiveData<>();
        this.emailText = new MutableLiveData<>();

        this.contactMethods = new MutableLiveData<>();
        this.methodCount = new MutableLiveData<>();
    }

    /**
     * The contact channels this screen can offer. contactMethods is typed by this enum.
     */
    public enum ContactMethod {
        CALL_US,
        MESSAGE_US
    }
}
