/*
 * Function object that only calls cancel on the given dialog.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

object DialogCancelCallback : (MaterialDialog) -> Unit {
	override fun invoke(dialog: MaterialDialog) {
		dialog.cancel()
	}
}
