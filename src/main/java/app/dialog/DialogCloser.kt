package app.dialog

import b.a.a.d

object DialogCloser : (d) -> Unit {

    /**
     * Cancel comes before dismiss, matching CancelAndDismissDialog.
     */
    override fun invoke(dialog: d) {
        dialog.cancel()
        dialog.dismiss()
    }

}
