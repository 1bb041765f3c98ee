package dialogactions

import app.account.links.AccountSupportFragment
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The log-out dialog's actions: 0 (positive) revokes and logs out through the screen's
 * ResultCallback.handleError; 1 (on dismiss) clears the flag that shows the dialog.
 */
class LogoutDialogActions(private val which: Int, private val fragment: AccountSupportFragment) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        if (which == 0) {
            fragment.handleError(dialog)
        } else {
            fragment.viewModel2.isEnabled.setValue(false)
        }
    }
}
