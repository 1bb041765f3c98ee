/*
 * Logs a cancel message, then cancels the dialog it receives.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

object LogCancelDialog : (MaterialDialog) -> Unit {

	override fun invoke(dialog: MaterialDialog) {
		Log.logInfo("AlertDialogs", "Calling on cancel")
		dialog.cancel()
	}

}
