package app.dialog

import b.a.a.d

object DialogCancelHandler : (d) -> Unit {

	/**
	 * Cancel only, with no logging and no dismiss call.
	 */
	override fun invoke(dialog: d) {
		dialog.cancel()
	}
}
