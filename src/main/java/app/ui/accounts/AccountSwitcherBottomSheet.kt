package app.ui.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.accounts.AccountManager
import app.config.ConfigManager
import app.cydevio.ui.CommonUtils
import app.ui.navigation.AccountDirections
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.NavigationActivity

/**
 * The account switcher: the stored accounts, the selected one marked, and "add account". Picking
 * another account selects it and rebuilds the main shell for it; every tab starts again from its
 * first screen and reloads.
 */
class AccountSwitcherBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_account_switcher, container, false)
        val list = view.findViewById<LinearLayout>(R.id.account_list)
        for (account in AccountManager.accounts) {
            val row = inflater.inflate(R.layout.layout_account_switcher_row, list, false)
            row.findViewById<TextView>(R.id.tv_account_name).text = account.firstName
            row.findViewById<TextView>(R.id.tv_account_number).text =
                AccountManager.formatPhoneNumber(account.phoneNumber, account.accountKey)
            val selected = account.accountKey == AccountManager.selectedAccount.accountKey
            row.findViewById<View>(R.id.iv_account_selected).visibility = if (selected) View.VISIBLE else View.INVISIBLE
            row.setOnClickListener { if (!selected) switchTo(account.accountKey) else dismiss() }
            list.addView(row)
        }
        val addAccount = view.findViewById<TextView>(R.id.tv_add_account)
        addAccount.text = ConfigManager.getInstance().config.getConfigString("account_switcher_add_account")
        addAccount.setOnClickListener { addAccount() }
        return view
    }

    private fun switchTo(accountKey: String) {
        AccountManager.selectAccount(accountKey)
        AccountManager.isSaving = true
        AccountManager.isSynced = true
        AccountManager.isDirty = true
        AccountManager.isLoaded = true
        AccountManager.resetHomeTab = true
        AccountManager.resetBillsTab = true
        AccountManager.resetAccountTab = true
        AccountManager.resetCydeVioTab = true
        val activity = requireActivity()
        dismiss()
        (activity as NavigationActivity).navControllerLiveData?.value?.navigate(AccountDirections.navigateAfterAccountAdded(false))
        activity.finish()
    }

    private fun addAccount() {
        val activity = requireActivity()
        if (AccountManager.accounts.size < MAX_ACCOUNTS) {
            dismiss()
            (activity as NavigationActivity).navControllerLiveData?.value?.navigate(AccountDirections.openLoginModal(true, ""))
        } else {
            dismiss()
            CommonUtils.createTooManyAccountsDialog(activity).show()
        }
    }

    companion object {
        const val MAX_ACCOUNTS = 5
    }
}
