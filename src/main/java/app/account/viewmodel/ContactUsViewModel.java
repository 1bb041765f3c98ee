package app.account.viewmodel;

import app.config.ConfigManager;

import app.base.q_2;
import app.base.y;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

/**
 * View model for the contact-us screen. Calling and messaging both start disabled, and the config
 * is read from ConfigManager once, at construction.
 */
public class ContactUsViewModel extends y {
    public boolean callEnabled;
    public boolean messageEnabled;

    public q_2<String> titleText;
    public q_2<String> messageText;
    public q_2<Integer> phoneText;
    public q_2<Integer> phoneCount;
    public q_2<Integer> hoursCount;
    public q_2<String> buttonText;
    public q_2<String> linkText;
    public q_2<String> footerText;
    public q_2<String> emailText;
    public q_2<ContactMethod> contactMethods;
    public q_2<Integer> methodCount;

    public ConfigModel config;

    public ContactUsViewModel() {
        super();

        this.callEnabled = false;
        this.messageEnabled = false;
        this.config = ConfigManager.getInstance().getConfig();

        this.titleText = new q_2<>();
        this.messageText = new q_2<>();
        this.phoneText = new q_2<>();
        this.phoneCount = new q_2<>();
        this.hoursCount = new q_2<>();
        this.buttonText = new q_2<>();
        this.linkText = new q_2<>();
        this.footerText = new q_2<>();
        this.emailText = new q_2<>();

        this.contactMethods = new q_2<>();
        this.methodCount = new q_2<>();
    }

    /**
     * The contact channels this screen can offer. contactMethods is typed by this enum.
     */
    public enum ContactMethod {
        CALL_US,
        MESSAGE_US
    }
}
