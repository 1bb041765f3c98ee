package app.dialog

import b.a.a.d

object DialogCanceller : (d) -> Unit {

    /**
     * Cancel only; dismiss is not called explicitly here.
     */
    override fun invoke(dialog: d) {
        dialog.cancel()
    }

}
