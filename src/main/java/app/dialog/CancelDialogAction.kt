/*
 * Function object that cancels the given dialog and nothing else.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

object CancelDialogAction : (MaterialDialog) -> Unit {
	override fun invoke(dialog: MaterialDialog) {
		dialog.cancel()
	}
}
