package dialogactions

import android.app.Activity
import app.account.links.AccountSupportFragment
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The feedback dialog's buttons: 0 (positive) goes on to the rate dialog, 1 (negative) to the
 * e-mail dialog, through the fragment's flags.
 */
class FeedbackDialogActions(private val which: Int, private val activity: Activity, private val fragment: AccountSupportFragment) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        if (activity.isFinishing) return
        if (which == 0) {
            fragment.viewModel2.isVisible.setValue(true)
        } else {
            fragment.viewModel2.isRequired.setValue(true)
        }
    }
}
