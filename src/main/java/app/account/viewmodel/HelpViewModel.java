/*
 * Bundles the strings a help screen shows: intro, section and option texts, the screen title, an
 * external URL and a tracking name, plus one Integer visibility holder. The config model sits
 * beside them for reading. All holders start empty, and filling them is left to other code.
 */
package app.account.viewmodel;

import app.config.ConfigManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

/**
 * View model for the external links screen. It keeps the ConfigModel that ConfigManager returns at
 * construction, so a config swapped in later is not seen here.
 */
public class HelpViewModel extends ViewModel {
    public MutableLiveData<String> introHeader;
    public MutableLiveData<String> introBody;
    public MutableLiveData<String> sectionHeader;
    public MutableLiveData<String> optionHeader;
    public MutableLiveData<String> optionBody;
    public MutableLiveData<String> screenTitle;
    public MutableLiveData<String> externalUrl;
    public MutableLiveData<String> trackingName;
    /**
     * This is the only non-String holder in the class. Like the others, it stays null until
     * something sets it.
     */
    public MutableLiveData<Integer> optionVisibility;

    public ConfigModel configModel;

    public HelpViewModel() {
        super();

        this.configModel = ConfigManager.getInstance().getConfig();

        // A holder that is never set keeps a null value and never triggers its observers.
        this.introHeader = new MutableLiveData<>();
        this.introBody = new MutableLiveData<>();
        this.sectionHeader = new MutableLiveData<>();
        this.optionHeader = new MutableLiveData<>();
        this.optionBody = new MutableLiveData<>();

        this.screenTitle = new MutableLiveData<>();
        this.externalUrl = new MutableLiveData<>();
        this.trackingName = new MutableLiveData<>();
        this.optionVisibility = new MutableLiveData<>();
    }

}
