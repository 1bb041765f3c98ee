package app.dialog

import b.a.a.d

object CancelDialogAction : (d) -> Unit {
	/**
	 * Only cancels; unlike DialogCloser, it never calls dismiss.
	 */
	override fun invoke(dialog: d) {
		dialog.cancel()
	}
}
