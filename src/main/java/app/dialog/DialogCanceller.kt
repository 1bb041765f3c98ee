/*
 * Stateless callback that calls cancel on the dialog it receives.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

object DialogCanceller : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.cancel()
    }

}
