/*
 * Function object that both cancels and dismisses the given dialog.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

object CancelAndDismissDialog : (MaterialDialog) -> Unit {
	override fun invoke(dialog: MaterialDialog) {
		dialog.cancel()
		dialog.dismiss()
	}
}
