/*
 * Function object that cancels the dialog passed to it.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

object DialogCancelAction : (MaterialDialog) -> Unit {

   override fun invoke(dialog: MaterialDialog) {
       // canceling the dialog
       dialog.cancel()
   }

}
