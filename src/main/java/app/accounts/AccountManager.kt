/*
 * Keeps the in-memory account list and the selected account. The list is persisted as Gson JSON,
 * encrypted under "multiple_accounts", and the selected number under "currently_selected_account".
 * Accounts are matched by accountKey throughout, and saveAccounts sorts by first name plus surname
 * before writing, so list positions change after any save. Login goes through setAccessToken,
 * which adds or replaces the account and then selects it, while token refreshes edit the matching
 * entry in place. Replacing an entry swaps in a new object, so selectedAccount keeps pointing at
 * the old one until selectAccount runs again.
 */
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

    @JvmField var accounts: MutableList<Account> = mutableListOf()
    @JvmField var selectedAccount: Account = Account()
    @JvmField var accountFlags: MutableMap<String, Boolean> = mutableMapOf()


    @JvmField var isDirty = false
    @JvmField var isSaving = false
    @JvmField var isLoaded = false
    @JvmField var isRefreshing = false
    @JvmField var isSynced = false

    // Set when the selected account changes: each tab goes back to its first screen.
    @JvmField var resetHomeTab = false
    @JvmField var resetBillsTab = false
    @JvmField var resetAccountTab = false
    @JvmField var resetCydeVioTab = false

    /**
     * Replaces a matching entry wholesale rather than merging fields, so anything held only by the
     * old object is lost; the save that follows re-sorts the list.
     */
    @JvmStatic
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


    /**
     * Removes only the first entry whose key matches and writes the list back without sorting. An
     * emptied list is stored as an empty string rather than "[]". selectedAccount is left
     * unchanged even if it was the deleted account.
     */
    @JvmStatic
    fun deleteAccount(accountNumber: String){
        Log.logInfo("AccountManager", "Deleting account: $accountNumber")
        val existingAccountIndex = accounts.indexOfFirst { n -> n.accountKey == accountNumber }

        if(existingAccountIndex>=0){
            accounts.removeAt(existingAccountIndex)
        }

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
    @JvmStatic
    fun getAccessKey2(accountNumber: String): String{
        val existingAccountIndex = accounts.indexOfFirst { n -> n.accountKey == accountNumber }

        if(existingAccountIndex>-1){
            return accounts[existingAccountIndex].accessKey.toString()
        }
        return ""
    }

    /**
     * An empty phone number falls back to the account number, which is not formatted.
     */
    @JvmStatic
    fun formatPhoneNumber(phoneNumber: String, accountNumber: String): String {
        return if (phoneNumber.isNotEmpty()) CommonUtils.formatPhoneNational(phoneNumber) else accountNumber
    }


    @JvmStatic
    fun getPlanChangedOn(): String{
        return selectedAccount.planChangdOnDate
    }


    @JvmStatic
    fun saveAccounts(){
        Log.logInfo("AccountManager", "Sorting list and saving it back to shared preferences")

        // Same ordering as AccountComparator, with firstName+surname compared as one string. So
        // "Al"+"Bert" ("AlBert") sorts before "Alb"+"Ert" ("AlbErt"), because 'B' precedes 'b'.
        if(accounts.size > 1){
            accounts.sortWith(Comparator { obj, t -> compareValues(obj.firstName+obj.surname, t.firstName+t.surname) })
        }
        CryptoUtils.encryptAndStore("multiple_accounts", Gson().toJson(accounts))
    }



    /**
     * Adds or replaces the account built from the token response, then selects it.
     */
    @JvmStatic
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
            // A different account logging in discards an unauthenticated selection. For example,
            // if "A" is selected and unauthenticated and a token arrives for "B", B is selected
            // and A deleted. Otherwise only the new account is selected, which also points
            // selectedAccount at the replaced object.
            val oldSelectedAccount = selectedAccount.accountKey
            selectAccount(tokenResponse.accountNumber)
            deleteAccount(oldSelectedAccount.toString())
        }else{
            selectAccount(tokenResponse.accountNumber)
        }

    }


    /**
     * An unknown number yields a blank Account() as the selection, yet the number is still
     * persisted as the selected one.
     */
    @JvmStatic
    fun selectAccount(accountNumber: String){
        Log.logInfo("AccountManager", "Setting selected account: $accountNumber")
        selectedAccount = accounts.firstOrNull { n -> n.accountKey == accountNumber}?:Account()

        CryptoUtils.encryptAndStore("currently_selected_account", accountNumber)
    }

    /**
     * Returns "" when no account matches.
     */
    @JvmStatic
    fun getRefreshKey(accountNumber: String): String {
        return accounts.firstOrNull { n -> n.accountKey == accountNumber }?.refreshKey ?: ""
    }

    /**
     * Stores the tokens of a refresh on the account they belong to, which is authenticated again.
     */
    @JvmStatic
    fun updateCurrentAccountAuthDetails(tokenResponse: TokenResponse) {
        // Does nothing if no account has the response's number. Otherwise the entry is edited in
        // place, so a selectedAccount that is the same object sees the new tokens at once.
        val account = accounts.firstOrNull { n -> n.accountKey == tokenResponse.accountNumber } ?: return
        account.idToken = tokenResponse.idToken
        account.accessKey = tokenResponse.accessToken
        account.refreshKey = tokenResponse.refreshToken
        account.isCeased = tokenResponse.isCeased
        account.isAuthenticated = true
        saveAccounts()
    }
}
