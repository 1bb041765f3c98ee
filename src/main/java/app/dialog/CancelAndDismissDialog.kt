package app.dialog

import b.a.a.d

object CancelAndDismissDialog : (d) -> Unit {
	/**
	 * Order is cancel then dismiss, the same as DialogCloser.
	 */
	override fun invoke(dialog: d) {
		dialog.cancel()
		dialog.dismiss()
	}
}
