package app.accounts

import app.cydevio.ui.CommonUtils
import app.dialog.CryptoUtils
import app.dialog.Log
import com.google.gson.Gson
import net.belbefen.plusnetmobile.accounts.Account
import net.belbefen.plusnetmobile.network.datamodels.login.TokenResponse

/**
 * Manages an internal list of accounts and tracks which account is tied to the currently authenticated access token.
 */


object AccountManager {

    var accounts: MutableList<Account> = mutableListOf()
    var selectedAccount: Account = Account()
    var accountFlags: MutableMap<String, Boolean> = mutableMapOf()


    var isDirty = false
    var isSaving = false
    var isLoaded = false
    var isRefreshing = false
    var isSynced = false

    /**
     * Matches on accountKey and replaces the whole stored object; saving re-sorts, so earlier
     * indices become stale.
     */
    fun addOrUpdateAccount(account: Account) {
        val existingAccountIndex = accounts.indexOfFirst { n -> n.accountKey == account.accountKey }

        if (existingAccountIndex > -1) {
            Log.logInfo("AccountManager", "This account already exists in the list - update it")
            accounts[existingAccountIndex] = account
        } else {
            Log.logInfo("AccountManager", "This account doesn't exist in the list - add it")
            accounts.add(account)
        }
        saveAccounts()
    }


    fun deleteAccount(accountNumber: String){
        Log.logInfo("AccountManager", "Deleting account: $accountNumber")
        val existingAccountIndex = accounts.indexOfFirst { n -> n.accountKey == accountNumber }

        if(existingAccountIndex>=0){
            accounts.removeAt(existingAccountIndex)
        }

        // An empty list is stored as an empty string rather than "[]"; the selected account is not
        // changed here.
        if(accounts.size==0){
            CryptoUtils.encryptAndStore("multiple_accounts", "")
        }
        else{
            val list = Gson().toJson(accounts)
            CryptoUtils.encryptAndStore("multiple_accounts", list)
        }
    }

    /**
     * Returns "" when no account has this key.
     */
    fun getAccessKey2(accountNumber: String): String{
        val existingAccountIndex = accounts.indexOfFirst { n -> n.accountKey == accountNumber }

        if(existingAccountIndex>-1){
            return accounts[existingAccountIndex].accessKey.toString()
        }
        return ""
    }

    /**
     * Falls back to the account number when no phone number is known.
     */
    fun formatPhoneNumber(phoneNumber: String, accountNumber: String): String {
        return if (phoneNumber.isNotEmpty()) CommonUtils.parsePhoneNumberToNationalFormat(phoneNumber) else accountNumber
    }


    fun getPlanChangedOn(): String{
        return selectedAccount.planChangdOnDate
    }


    fun saveAccounts(){
        Log.logInfo("AccountManager", "Sorting list and saving it back to shared preferences")

        // Ordering is case-sensitive on first name plus surname, e.g. "AnnLee" sorts before
        // "AnnaBee" since 'L' precedes 'a'.
        if(accounts.size > 1){
            accounts.sortWith(Comparator { obj, t -> compareValues(obj.firstName+obj.surname, t.firstName+t.surname) })
        }
        CryptoUtils.encryptAndStore("multiple_accounts", Gson().toJson(accounts))
    }



    fun setAccessToken(tokenResponse: TokenResponse){
        Log.logInfo("AccountManager", "Setting access token")

        addOrUpdateAccount(Account(
            tokenResponse.idToken,
            tokenResponse.accessToken,
            tokenResponse.refreshToken,
            tokenResponse.isCeased,
            tokenResponse.accountNumber,
            tokenResponse.phoneNumber,
            tokenResponse.firstName,"",true))

        // if current selection is not authenticated and you selected another account.
        if(!selectedAccount.isAuthenticated && selectedAccount.accountKey != tokenResponse.accountNumber)
        {
            // The selection is switched before deletion, so selectedAccount never refers to the
            // removed entry.
            val oldSelectedAccount = selectedAccount.accountKey
            selectAccount(tokenResponse.accountNumber)
            deleteAccount(oldSelectedAccount.toString())
        }else{
            selectAccount(tokenResponse.accountNumber)
        }

    }


    fun selectAccount(accountNumber: String){
        Log.logInfo("AccountManager", "Setting selected account: $accountNumber")
        // An unknown number yields a blank Account, yet that number is still persisted as the
        // selection.
        selectedAccount = accounts.firstOrNull { n -> n.accountKey == accountNumber}?:Account()

        CryptoUtils.encryptAndStore("currently_selected_account", accountNumber)
    }
}
