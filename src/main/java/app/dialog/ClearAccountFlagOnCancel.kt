/*
 * On invoke, logs, casts the listener to AccountSupportFragment and sets its viewModel2.isEligible
 * to false; the dialog itself is untouched.
 */
package app.dialog

import app.account.links.AccountSupportFragment
import app.ui.callbacks.ItemListener
import com.afollestad.materialdialogs.MaterialDialog

class ClearAccountFlagOnCancel(private val viewModel: ItemListener?) : (MaterialDialog) -> Unit {

	override fun invoke(dialog: MaterialDialog) {
		Log.logInfo("AlertDialogs", "Cancel called")
		(viewModel as AccountSupportFragment).viewModel2.isEligible.setValue(false)
	}
}
