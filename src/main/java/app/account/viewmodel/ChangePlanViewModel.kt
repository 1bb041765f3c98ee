/*
 * Turns the result of a plan-change request into LiveData for the screen. A success status or an
 * error response becomes a header and body text from the remote config, an error code and a
 * loading flag. Texts are looked up by key in a ConfigModel fetched once, when the view model is
 * built. Status 202 and error code 106 also mark the selected cached account as having changed
 * plan this billing cycle. They stamp the current time and packageChangeType on it, so callers set
 * that field before the response arrives.
 */
package app.account.viewmodel

import androidx.lifecycle.MutableLiveData
import app.accounts.AccountManager
import app.callbacks.StatusCallback
import app.mobile.core.network.callbacks.AccountUpdateCallback
import app.config.ConfigManager
import app.dialog.Log
import app.network.endpoint.Endpoint
import app.ui.base.AccountStateViewModel
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse

class ChangePlanViewModel : AccountStateViewModel(), StatusCallback {

    val configModel: ConfigModel
    @JvmField val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val successHeader: MutableLiveData<String> = MutableLiveData()
    val successBody: MutableLiveData<String> = MutableLiveData()
    @JvmField val errorHeader: MutableLiveData<String> = MutableLiveData()
    @JvmField val errorBody: MutableLiveData<String> = MutableLiveData()
    @JvmField val errorCode: MutableLiveData<String> = MutableLiveData()

    /**
     * Built with this view model, which implements StatusCallback, together with the label
     * "NEW_PLAN".
     */
    @JvmField val requestCallback = AccountUpdateCallback(this, "NEW_PLAN")

    /**
     * Copied onto the selected account by updateCachedAccountPlan, so it must be set before
     * onStatus or onError runs; if it is left untouched, an empty type is saved.
     */
    var packageChangeType: String = ""

    init {
        configModel = ConfigManager.getInstance().config
    }

    /**
     * Maps the error code to a pair of config texts by exact string match. "102" and "103" share
     * one pair, and "105", "106", "107" and "01" each have their own. Anything else, including "1"
     * or the defaulted "0", gets the generic pair. Loading is cleared before the base class
     * handles the error.
     */
    override fun onError(
        requestType: Endpoint,
        errorResponse: PlusnetErrorResponse,
        accountNumber: String
    ) {
        // A missing code is defaulted to "0" before observers get it; "0" then falls through to
        // the generic message.
        if(errorResponse.errorCode==null){
            errorResponse.errorCode = "0"}
        errorCode.value=errorResponse.errorCode

        if (errorResponse.errorCode == "102" || errorResponse.errorCode == "103") {
            errorHeader.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_102_header")
            errorBody.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_102_body")
        } else if (errorResponse.errorCode == "105") {
            errorHeader.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_105_header")
            errorBody.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_105_body")
        } else if (errorResponse.errorCode == "106") {

                // Code 106 records the plan change on the cached account exactly as a 202 status
                // does, before its error texts are set.
                updateCachedAccountPlan()

            errorHeader.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_106_header")
            errorBody.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_106_body")
        } else if (errorResponse.errorCode == "107") {
            errorHeader.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_107_header")
            errorBody.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_107_body")
        } else if (errorResponse.errorCode == "01") {
            errorHeader.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_01_header")
            errorBody.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_01_body")
        } else {
            errorHeader.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_header")
            errorBody.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_body")
        }
        isLoading.value = false
        super.onError(requestType, errorResponse, accountNumber)
    }

    /**
     * These failures carry no code, so errorCode is emptied and the header shows the error's own
     * message, while errorBody keeps whatever it last held.
     */
    override fun onBaseError(
        requestType: Endpoint,
        baseError: BaseError,
        accountNumber: String
    ) {
        errorCode.value=""
        errorHeader.value=baseError.message
        isLoading.value = false
        super.onBaseError(requestType, baseError, accountNumber)
    }


    /**
     * Only 202 counts as success, so any other status, such as 200, shows the generic failure
     * texts. On success isLoading is set to true rather than false, and the error texts are left
     * as they were.
     */
    override fun onStatus(status: Int) {
        Log.logInfo("e", "ESCATEST onChangePlanResulResponse **************$status")
        // Cleared first so observers never see an error code from an earlier failure alongside
        // this result.
        errorCode.value=""
        if (status == 202) {
            updateCachedAccountPlan()
            successHeader.value =
                configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_header1")
            successBody.value =
                configModel.getConfigString("change_plan_confirm_plan_contract_changed_today_body1")
            isLoading.value = true
        } else {
            errorHeader.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_header")
            errorBody.value =
                configModel.getConfigString("error_change_plan_change_plan_failed_body")
            isLoading.value = false
        }
    }
    /**
     * Three steps, each guarded by a non-empty account list and each followed by its own save, so
     * the list is sorted and written three times. The edits reach storage only when
     * selectedAccount is the same object as an entry in accounts, because saveAccounts serializes
     * the list, not the selection.
     */
    private fun updateCachedAccountPlan() {
        if (AccountManager.accounts.size != 0) {
            AccountManager.selectedAccount.hasPlanChangedInThisBillingCycle = true
            AccountManager.saveAccounts()
        }
        // Wall-clock time in epoch milliseconds, stored as its decimal string.
        val planUpdatedOn = System.currentTimeMillis().toString()
        if (AccountManager.accounts.size != 0) {
            AccountManager.selectedAccount.planChangdOnDate = planUpdatedOn
            AccountManager.saveAccounts()
        }
        if (AccountManager.accounts.size != 0) {
            AccountManager.selectedAccount.packageChangeType = packageChangeType
            AccountManager.saveAccounts()
        }
    }

}
