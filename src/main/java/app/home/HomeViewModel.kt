/*
 * Keeps the home screen's usage state by taking usage responses and errors and ignoring any whose
 * account key is not the selected account's. For a matching response it stores the usage and
 * switches the screen to content. It also refreshes the saved account's name and phone number,
 * publishes a usage alert and sets analytics user properties. screenTracker is built with this
 * object as its callback and with the screen tag, so results reach onUsageLoaded and onBaseError
 * through it. onStart calls logout, and a failed token revocation sets logoutLoading back to
 * false.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.accounts.AccountManager
import app.analytics.AnalyticsTracker
import app.cydevio.ui.CommonUtils
import app.callbacks.UsageLoadCallback
import app.dashboard.UsagePresentation
import app.dialog.CryptoUtils
import app.dialog.Log
import app.mobile.core.network.callbacks.UsageCacheCallback
import app.network.endpoint.Endpoint
import app.ui.base.AccountState
import app.ui.base.AccountStateViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError
import java.util.Locale

/**
 * Class - [AccountStateViewModel].
 *
 * View model for the home screen.
 */
open class HomeViewModel : AccountStateViewModel(), UsageLoadCallback {
    /**
     * Latest usage accepted for the selected account; stays null until the first matching
     * onUsageLoaded call.
     */
    @JvmField
    var usage: Usage? = null
    @JvmField
    var accountNumber: String? = null

    // Data - Client
    @JvmField
    var usageAlert = MutableLiveData<UsagePresentation>()
    /**
     * Set to false here only when a REVOKE_TOKEN call fails for the selected account.
     */
    @JvmField
    var logoutLoading = MutableLiveData<Boolean?>()
    @JvmField
    var loadingState = MutableLiveData<Boolean?>()

    // Data - Child

    /**
     * Class - [UsageCacheCallback].
     *
     * Callback tracker for this screen.
     */
    @JvmField
    var screenTracker: UsageCacheCallback = UsageCacheCallback(this, SCREEN_TAG)

    override fun onStart() {
        logout()
    }

    /**
     * Override Method - onUsageLoaded.
     *
     * Handles a loaded usage response.
     */
    override fun onUsageLoaded(endpoint: Endpoint, usage: Usage, accountKey: String) {
        // Responses for any other account are dropped without touching state. The key comparison
        // ignores case, so "ABC" matches "abc".
        if (accountKey.equals(AccountManager.selectedAccount.accountKey, ignoreCase = true)) {
            this.usage = usage
            state.value = AccountState.SHOW_CONTENT

			// Only a non-null msisdn is encrypted and stored under "number"; a null one leaves any
			// earlier stored value as it was.
			if(usage.customer.keyIdentifiers.msisdn != null){
				CryptoUtils.encryptAndStore("number", usage.customer.keyIdentifiers.msisdn)
			}

            val accountManager = AccountManager
            val firstName = usage.customer.personalDetails.firstName
            val lastName = usage.customer.personalDetails.lastName
            val phoneNumber = CommonUtils.normalizePhoneNumber(usage.customer.keyIdentifiers.msisdn)
            var customerId = usage.customer.keyIdentifiers.customerId
            // IDs longer than four characters get an "lcs:" prefix unless their first four
            // characters already read "lcs:" in any case. For example, "12345" becomes "lcs:12345"
            // and "LCS:9" stays as is. An ID of four characters or fewer, such as "1234", is never
            // prefixed.
            if (customerId.length > 4) {
                val tenantPrefix = customerId.substring(0, 4)
                if (!tenantPrefix.startsWith("lcs:", ignoreCase = true)) {
                    Log.logInfo("AccountManager", "The account number is not prefixed with lcs - adding prefix")
                    customerId = "lcs:$customerId"
                }
            }
            var index = -1
            // Finds the first saved account whose key equals the customer ID, with both lowercased
            // under the default locale; index stays -1 when none match.
            for ((i, account) in accountManager.accounts.withIndex()) {
                if (account.accountKey.lowercase(Locale.getDefault()) == customerId.lowercase(Locale.getDefault())) {
                    index = i
                    break
                }
            }
            Log.logInfo("AccountManager", ": "+index)
            // With no match, nothing is updated or saved. An empty string never overwrites a
            // stored value, so a response lacking a field keeps the older detail. saveAccounts
            // runs once after all updates.
            if (index != -1) {
                if (firstName != "") {
                    accountManager.accounts[index].firstName = firstName
                }
                if (lastName != "") {
                    accountManager.accounts[index].surname = lastName
                }
                if (phoneNumber != "") {
                    accountManager.accounts[index].phoneNumber = phoneNumber
                }
                accountManager.saveAccounts()
            }

            // Publishes the usage alert with the low-usage threshold
            usageAlert.setValue(UsagePresentation(usage, FirebaseRemoteConfig.getInstance().getDouble("float_usage_alert_low_threshold").toFloat()))
            // User properties are set only when a tracker instance exists, and paymentStatus only
            // when latest bill info is present.
            val analytics = AnalyticsTracker.getInstance()

            if (analytics != null) {
                if (usage.customer.latestBillInfo != null) {
                    AnalyticsTracker.getInstance().setUserProperty("paymentStatus", usage.customer.latestBillInfo.paymentStatus)
                }
                AnalyticsTracker.getInstance().setUserProperty("nextBillDate", CommonUtils.formatIsoDate(usage.customer.`package`.usagePeriod.nextBillDate))

                val customerPackage = usage.customer.`package`

                val voiceAllowance = customerPackage.minutesBundle
                val smsAllowance = customerPackage.textsBundle
                val dataAllowance = customerPackage.dataBundle

                // For each allowance present, a null usageLimit is reported as unlimited;
                // otherwise the limit is truncated by toInt, so 300.7 is reported as "300
                // minutes".
                if (voiceAllowance != null) {
                   analytics.setUserProperty("voiceAllowance", (if(voiceAllowance.usageLimit != null) "${voiceAllowance.usageLimit.toInt()} minutes" else "Unlimited minutes"))
                }
                if (smsAllowance != null) {
                    analytics.setUserProperty("smsAllowance", (if(smsAllowance.usageLimit != null) "${smsAllowance.usageLimit.toInt()} texts" else "Unlimited texts"))
                }
                if (dataAllowance != null) {
                    analytics.setUserProperty("dataAllowance", (if(dataAllowance.usageLimit != null) "${CommonUtils.formatDataSize(dataAllowance.usageLimit.toLong())} data" else "Unlimited data"))
                }

            }

        }
    }

    /**
     * Override Method - onBaseError.
     *
     * Handles an error response.
     */
    override fun onBaseError(endpoint: Endpoint, baseError: BaseError, accountKey: String) {
        // Errors for other accounts skip even the parent handling. For the selected account, a
        // failed REVOKE_TOKEN first resets logoutLoading, and then the parent handler runs.
        if (accountKey.equals(AccountManager.selectedAccount.accountKey, ignoreCase = true)) {
            if (endpoint == Endpoint.REVOKE_TOKEN) {
                Log.logInfo("HomeViewModel", "Setting logout loading UI to false")
                logoutLoading.setValue(false)
            }
            super.onBaseError(endpoint, baseError, accountKey)
        }
    }

    companion object {
        /**
         * Passed to screenTracker with this object to identify this screen.
         */
        private const val SCREEN_TAG = "HOME" // Screen Tag for Caching
    }
}
