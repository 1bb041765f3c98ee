package app.dialog

import b.a.a.d

object DialogCancelListener : (d) -> Unit {

   /**
    * Stateless singleton; the same instance can be attached to many dialogs.
    */
   override fun invoke(dialog: d) {
       dialog.cancel()
   }

}
