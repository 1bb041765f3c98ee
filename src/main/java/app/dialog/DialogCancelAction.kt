package app.dialog

import b.a.a.d

object DialogCancelAction : (d) -> Unit {

   /**
    * Stateless object, so one shared instance serves every dialog.
    */
   override fun invoke(dialog: d) {
       // canceling the dialog
       dialog.cancel()
   }

}
