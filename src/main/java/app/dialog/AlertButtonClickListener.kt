/*
 * Click handler that cancels the dialog held in a Ref, read at click time, when the listener is an
 * AccountFragment.
 */
package app.dialog

import android.view.View
import app.ui.callbacks.ActionListener
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import net.belbefen.plusnetmobile.ui.account.fragments.AccountFragment

class AlertButtonClickListener(private val fragment: ActionListener?, private val dialog: Ref.ObjectRef<MaterialDialog>) : View.OnClickListener {

	override fun onClick(view: View) {
		if (fragment as AccountFragment? != null) {
			Log.logInfo("AlertDialog", "ESCATEST Textview clicked from the Button")
			val dialog = dialog.element
			dialog.cancel()
		} else {
			// A null fragment ends in NullPointerException.
			throw NullPointerException()
		}
	}
}
