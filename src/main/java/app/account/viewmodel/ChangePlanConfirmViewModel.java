/*
 * Drives the plan-confirm screen from change-plan network callbacks delivered through an
 * AccountUpdateCallback tagged CHANGE_PLAN. A successful change-plan response fills in the plan
 * details, the contract term and the plan picker's visibility. Depending on the error code, a
 * failure either fills in the error texts and button here or switches the info banner, and other
 * failures fall back to AccountStateViewModel's handling. Every config text comes from the config
 * model captured when the view model is created.
 */
package app.account.viewmodel;

import app.config.ConfigManager;
import app.callbacks.ChangePlanCallback;
import app.network.endpoint.Endpoint;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.ui.base.AccountState;
import app.ui.base.AccountStateViewModel;
import app.dashboard.ChangePlanViewModel;
import app.dialog.Log;

import java.util.Objects;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.ChangePlan;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;

public class ChangePlanConfirmViewModel extends AccountStateViewModel implements ChangePlanCallback {
    public MutableLiveData<ChangePlanViewModel> planDetails = new MutableLiveData<>();
    public MutableLiveData<AvailablePackage> selectedPackage = new MutableLiveData<>();
    public MutableLiveData<String> contractTerm = new MutableLiveData<>();
    public MutableLiveData<String> headerText = new MutableLiveData<>();
    public MutableLiveData<Boolean> showPlanPicker = new MutableLiveData<>();
    public MutableLiveData<Boolean> toggleBarVisible = new MutableLiveData<>();
    public MutableLiveData<Boolean> planChangeState = new MutableLiveData<>();
    public MutableLiveData<String> infoBannerHeader = new MutableLiveData<>();
    public MutableLiveData<String> infoBannerBody = new MutableLiveData<>();
    public MutableLiveData<Boolean> isErrorVisible = new MutableLiveData<>();
    public MutableLiveData<String> errorHeader = new MutableLiveData<>();
    public MutableLiveData<String> errorBody = new MutableLiveData<>();
    public MutableLiveData<String> errorSubtext = new MutableLiveData<>();
    public MutableLiveData<String> buttonText = new MutableLiveData<>();
    public MutableLiveData<Boolean> showRetry = new MutableLiveData<>();
    public AccountUpdateCallback ioManager = new AccountUpdateCallback(this, "CHANGE_PLAN");
    public ConfigModel configModel = ConfigManager.getInstance().getConfig();

    /**
     * Any value other than "3G" (case ignored), including null, selects the default banner texts,
     * while "3G" or "3g" selects the 3G variants.
     */
    public void updateInfoBanner(String str) {
        if (str == null || !str.equalsIgnoreCase("3G")) {
            this.infoBannerHeader.setValue(this.configModel.getConfigString("change_plan_plan_picker_info_banner_header"));
            this.infoBannerBody.setValue(this.configModel.getConfigString("change_plan_your_new_plan_info_banner_body"));
            return;
        }
        this.infoBannerHeader.setValue(this.configModel.getConfigString("change_plan_plan_picker_info_banner_header_3G"));
        this.infoBannerBody.setValue(this.configModel.getConfigString("change_plan_plan_picker_info_banner_body_3G"));
    }

    @Override
    public void onError(Endpoint endpoint, PlusnetErrorResponse plusnetErrorResponse, String str) {
        // Hides the error panel first, so that only the 102 and 105 branches end with it shown.
        this.isErrorVisible.setValue(false);
        if (plusnetErrorResponse.getErrorCode() != null) {
            if (plusnetErrorResponse.getErrorCode().equalsIgnoreCase("102")) {
                this.errorHeader.setValue(this.configModel.getConfigString("error_change_plan_change_plan_failed_102_header"));
                this.errorBody.setValue(this.configModel.getConfigString("error_change_plan_change_plan_failed_102_body"));
                this.errorSubtext.setValue("");
                this.buttonText.setValue(this.configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_account"));
                this.isErrorVisible.setValue(true);
            } else if (plusnetErrorResponse.getErrorCode().equalsIgnoreCase("104")) {
                // Error 104 switches the banner to its 3G texts and sets planChangeState; no error
                // panel is shown and super is not called.
                updateInfoBanner("3G");
                this.planChangeState.setValue(true);
            } else if (plusnetErrorResponse.getErrorCode().equalsIgnoreCase("105")) {
                this.errorHeader.setValue(this.configModel.getConfigString("error_change_plan_change_plan_failed_105_header"));
                this.errorBody.setValue(this.configModel.getConfigString("error_change_plan_change_plan_failed_105_body"));
                this.errorSubtext.setValue("");
                this.buttonText.setValue(this.configModel.getConfigString("button_title_change_plan_confirm_plan_back_to_account"));
                this.isErrorVisible.setValue(true);
            } else if (plusnetErrorResponse.getErrorCode().equalsIgnoreCase("106") || plusnetErrorResponse.getErrorCode().equalsIgnoreCase("107")) {
                // Codes 106 and 107 pass "106", which is not "3G", so they restore the default
                // banner texts.
                updateInfoBanner("106");
                this.planChangeState.setValue(true);
            } else {
                // Any other non-null code gets only the base class's shared handling, and no texts
                // are set here.
                super.onError(endpoint, plusnetErrorResponse, str);
            }
        } else {
            // With no error code, the generic change-plan header and a try-again button are set
            // and retry is offered before the base class handles the error.
            this.errorHeader.setValue(this.configModel.getConfigString("error_header_change_plan"));
            this.buttonText.setValue(this.configModel.getConfigString("button_title_common_try_again"));
            this.showRetry.setValue(true);
            super.onError(endpoint, plusnetErrorResponse, str);
        }
    }

    @Override
    public void onChangePlan(Endpoint endpoint, ChangePlan changePlan) {
        this.state.setValue(AccountState.SHOW_CONTENT);
        // contractTerm copies the wrapper's contractLength. requireNonNull cannot fail here,
        // because the value was stored by setValue on the line above.
        this.planDetails.setValue(new ChangePlanViewModel(changePlan));
        this.contractTerm.setValue(Objects.requireNonNull(this.planDetails.getValue()).contractLength);
        // The picker is shown only when the response lists at least one available package; a null
        // list and an empty list both hide it.
        if (changePlan.getAvailablePackages() == null || changePlan.getAvailablePackages().size() == 0) {
            this.showPlanPicker.setValue(false);
        } else {
            this.showPlanPicker.setValue(true);
        }
    }

    @Override
    public void onBaseError(Endpoint endpoint, BaseError baseError, String str) {
        // Gives transport-level errors the same retry setup as the code-less onError branch, after
        // logging the error type.
        StringBuilder message = new StringBuilder("ESCATEST onNativeAppError ERROR TYPE **************");
        message.append(baseError.getErrorType());
        Log.logInfo("f", message.toString());
        this.errorHeader.setValue(this.configModel.getConfigString("error_header_change_plan"));
        this.buttonText.setValue(this.configModel.getConfigString("button_title_common_try_again"));
        this.showRetry.setValue(true);
        super.onBaseError(endpoint, baseError, str);
    }

    public void setContractTerm(String str) {
        // Only the twelve-month and one-month terms are accepted
        int term;
        // str must be non-null because hashCode is called on it first. 78476 and 2431996 are the
        // String hash codes of "P1M" and "P12M", and equals then confirms the match.
        int hashCode = str.hashCode();
        if (hashCode != 78476) {
            if (hashCode == 2431996 && str.equals("P12M")) {
                term = 0;
            } else {
                term = -1;
            }
        } else if (str.equals("P1M")) {
            term = 1;
        } else {
            term = -1;
        }
        // Example: "P12M" gives term 0 and "P1M" gives term 1, and each is stored back unchanged;
        // "P6M" gives -1 and leaves contractTerm as it was.
        if (term == 0) {
            this.contractTerm.setValue("P12M");
        } else if (term == 1) {
            this.contractTerm.setValue("P1M");
        }
    }
}
