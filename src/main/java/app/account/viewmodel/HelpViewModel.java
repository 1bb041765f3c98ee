package app.account.viewmodel;

import app.config.ConfigManager;

import app.base.q_2;
import app.base.y;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

/**
 * View model for the help screen. It keeps the ConfigModel that ConfigManager returns at
 * construction, so a config swapped in later is not seen here.
 */
public class HelpViewModel extends y {
    public q_2<String> titleText;
    public q_2<String> messageText;
    public q_2<String> phoneText;
    public q_2<String> emailText;
    public q_2<String> hoursText;
    public q_2<String> buttonText;
    public q_2<String> linkText;
    public q_2<String> footerText;
    public q_2<Integer> itemCount;

    public ConfigModel config;

    public HelpViewModel() {
        super();

        this.config = ConfigManager.getInstance().getConfig();

        // All holders start empty, and nothing is posted to them here.
        this.titleText = new q_2<>();
        this.messageText = new q_2<>();
        this.phoneText = new q_2<>();
        this.emailText = new q_2<>();
        this.hoursText = new q_2<>();

        this.buttonText = new q_2<>();
        this.linkText = new q_2<>();
        this.footerText = new q_2<>();
        this.itemCount = new q_2<>();
    }

}
