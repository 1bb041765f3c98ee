package app.dialog

import b.a.a.d

object DialogCancelCallback : (d) -> Unit {
	/**
	 * Cancels only the dialog passed in and keeps no state.
	 */
	override fun invoke(dialog: d) {
		dialog.cancel()
	}
}
