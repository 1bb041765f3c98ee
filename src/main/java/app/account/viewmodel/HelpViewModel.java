package app.account.viewmodel;

import app.config.ConfigManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

/**
 * View model for the help screen. It keeps the ConfigModel that ConfigManager returns at
 * construction, so a config swapped in later is not seen here.
 */
public class HelpViewModel extends ViewModel {
    public MutableLiveData<String> titleText;
    public MutableLiveData<String> messageText;
    public MutableLiveData<String> phoneText;
    public MutableLiveData<String> emailText;
    public MutableLiveData<String> hoursText;
    public MutableLiveData<String> buttonText;
    public MutableLiveData<String> linkText;
    public MutableLiveData<String> footerText;
    public MutableLiveData<Integer> itemCount;

    public ConfigModel config;

    public HelpViewModel() {
        super();

        this.config = ConfigManager.getInstance().getConfig();

        // All holders start empty, and nothing is posted to them here.
        this.titleText = new MutableLiveData<>();
        this.messageText = new MutableLiveData<>();
        this.phoneText = new MutableLiveData<>();
        this.emailText = new MutableLiveData<>();
        this.hoursText = new MutableLiveData<>();

        this.buttonText = new MutableLiveData<>();
        this.linkText = new MutableLiveData<>();
        this.footerText = new MutableLiveData<>();
        this.itemCount = new MutableLiveData<>();
    }

}
