package app.dialog

import b.a.a.d

object LogCancelDialog : (d) -> Unit {

	/**
	 * Logs before cancelling, so the entry is written even if cancel throws.
	 */
	override fun invoke(dialog: d) {
		Log.logInfo("AlertDialogs", "Calling on cancel")
		dialog.cancel()
	}

}
