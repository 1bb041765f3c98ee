package app.account.viewmodel;

import app.ui.navigation.BooleanDefaults;
import app.config.ConfigManager;

import app.base.q_2;
import app.base.y;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

import org.joda.time.DateTime;

/**
 * Builds the About screen's texts from config once, at construction. Later config changes are not
 * picked up here.
 */
public class AboutLandingViewModel extends y {

    public q_2<String> appVersionHeader;

    public q_2<String> appVersion;

    public q_2<String> copyrightText;

    public q_2<String> userAgreementLink;

    public q_2<String> privacyStatementLink;

    public q_2<String> exportDebugLogsLink;

    public q_2<Integer> exportDebugLogsVisibility;

    public AboutLandingViewModel() {
        ConfigModel config = ConfigManager.getInstance().getConfig();
        this.appVersionHeader = new q_2<>();
        this.appVersionHeader.k(config.getConfigString("about_landing_app_version_header"));
        this.appVersion = new q_2<>();
        this.appVersion.k("2.18.1.1079");
        this.copyrightText = new q_2<>();
        String copyrightBody = config.getConfigString("about_landing_copyright_body");
        String dateToken = config.getConfigToken("date");
        // Every occurrence of the config date token is replaced with the year of this instant. If
        // the clock reads 0, the token becomes empty.
        long now = System.currentTimeMillis();
        // The date token is replaced with the current year
        this.copyrightText.k(copyrightBody.replace(dateToken,
                now != 0L ? Integer.toString(new DateTime(now).getYear()) : ""));
        this.userAgreementLink = new q_2<>();
        this.userAgreementLink.k(config.getConfigString("about_landing_menu_item_end_user_agreement"));
        this.privacyStatementLink = new q_2<>();
        this.privacyStatementLink.k(config.getConfigString("about_landing_menu_item_app_privacy_statement"));
        this.exportDebugLogsLink = new q_2<>();
        this.exportDebugLogsLink.k(config.getConfigString("about_landing_menu_item_export_debug_logs"));
        this.exportDebugLogsVisibility = new q_2<>();
        // 0 and 8 match View.VISIBLE and View.GONE. The export link shows only when the flag is
        // true.
        if (BooleanDefaults.defaultValue) {
            this.exportDebugLogsVisibility.k(0);
        } else {
            this.exportDebugLogsVisibility.k(8);
        }
    }
}
