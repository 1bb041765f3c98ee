/*
 * Calls cancel and then dismiss on the dialog it receives.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

object DialogCloser : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.cancel()
        dialog.dismiss()
    }

}
