package app.account.viewmodel;

import app.ui.navigation.BooleanDefaults;
import app.config.ConfigManager;
import app.cydevio.ui.CommonUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.belbefen.plusnetmobile.PlusnetMobileApp;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

import org.joda.time.DateTime;

public class AboutLandingViewModel extends ViewModel {

    public MutableLiveData<String> appVersionHeader;

    public MutableLiveData<String> appVersion;

    public MutableLiveData<String> copyrightText;

    public MutableLiveData<String> userAgreementLink;

    public MutableLiveData<String> privacyStatementLink;

    public MutableLiveData<String> exportDebugLogsLink;

    public MutableLiveData<Integer> exportDebugLogsVisibility;

    public AboutLandingViewModel() {
        ConfigModel config = ConfigManager.getInstance().getConfig();
        this.appVersionHeader = new MutableLiveData<>();
        this.appVersionHeader.setValue(config.getConfigString("about_landing_app_version_header"));
        this.appVersion = new MutableLiveData<>();
        this.appVersion.setValue(CommonUtils.appVersionName(PlusnetMobileApp.getAppContext()));
        this.copyrightText = new MutableLiveData<>();
        String copyrightBody = config.getConfigString("about_landing_copyright_body");
        String dateToken = config.getConfigToken("date");
        // When now is 0 the token is replaced with an empty string; otherwise it is replaced with
        // the year of the current time in the default time zone.
        long now = System.currentTimeMillis();
        // The date token is replaced with the current year
        this.copyrightText.setValue(copyrightBody.replace(dateToken,
                now != 0L ? Integer.toString(new DateTime(now).getYear()) : ""));
        this.userAgreementLink = new MutableLiveData<>();
        this.userAgreementLink.setValue(config.getConfigString("about_landing_menu_item_end_user_agreement"));
        this.privacyStatementLink = new MutableLiveData<>();
        this.privacyStatementLink.setValue(config.getConfigString("about_landing_menu_item_app_privacy_statement"));
        this.exportDebugLogsLink = new MutableLiveData<>();
        this.exportDebugLogsLink.setValue(config.getConfigString("about_landing_menu_item_export_debug_logs"));
        this.exportDebugLogsVisibility = new MutableLiveData<>();
        // 0 and 8 are the View.VISIBLE and View.GONE values, so the debug log export entry is
        // shown only when BooleanDefaults.defaultValue is true.
        if (BooleanDefaults.defaultValue) {
            this.exportDebugLogsVisibility.setValue(0);
        } else {
            this.exportDebugLogsVisibility.setValue(8);
        }
    }
}
