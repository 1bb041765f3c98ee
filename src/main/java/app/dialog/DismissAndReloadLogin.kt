/*
 * Cancels the dialog, then casts the observer to LoginFragment and calls its
 * openForgottenPassword; any other type throws ClassCastException.
 */
package app.dialog

import app.ui.callbacks.StateObserver
import com.afollestad.materialdialogs.MaterialDialog
import net.belbefen.plusnetmobile.ui.login.fragments.LoginFragment

class DismissAndReloadLogin(private val fragment: StateObserver?) : (MaterialDialog) -> Unit {

	override fun invoke(dialog: MaterialDialog) {
		dialog.cancel()
		(fragment as LoginFragment).openForgottenPassword()
	}

}
