package app.dialog

import app.account.links.AccountSupportFragment
import app.ui.callbacks.ItemListener
import b.a.a.d

class ClearAccountFlagOnCancel(private val viewModel: ItemListener?) : (d) -> Unit {

	/**
	 * Throws if viewModel is null or not an AccountSupportFragment.
	 */
	override fun invoke(dialog: d) {
		Log.logInfo("AlertDialogs", "Cancel called")
		(viewModel as AccountSupportFragment).viewModel2.accountFlag.k(false)
	}
}
