/*
 * Cancels the dialog it receives; it holds no state.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

object DialogCancelHandler : (MaterialDialog) -> Unit {

	override fun invoke(dialog: MaterialDialog) {
		dialog.cancel()
	}
}
