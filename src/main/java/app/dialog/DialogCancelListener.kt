/*
 * Stateless function object that cancels whichever dialog is passed in.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

object DialogCancelListener : (MaterialDialog) -> Unit {

   override fun invoke(dialog: MaterialDialog) {
       dialog.cancel()
   }

}
