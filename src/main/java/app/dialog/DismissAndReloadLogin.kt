package app.dialog

import app.ui.callbacks.StateObserver
import b.a.a.d
import net.belbefen.plusnetmobile.ui.login.fragments.LoginFragment

class DismissAndReloadLogin(private val fragment: StateObserver?) : (d) -> Unit {

	/**
	 * The dialog is cancelled before the cast, which throws for other fragments.
	 */
	override fun invoke(dialog: d) {
		dialog.cancel()
		(fragment as LoginFragment).openForgottenPassword()
	}

}
