package dialogactions

import android.app.Activity
import app.account.links.AccountSupportFragment
import app.config.ConfigManager
import app.dialog.LinkUtils
import app.dialog.PreferenceManager
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The e-mail dialog's actions: 0 (positive, with the activity) opens a mail to the support
 * address; 1 (on dismiss, with the fragment) clears the flag that shows the dialog.
 */
class EmailDialogActions private constructor(private val which: Int, private val activity: Activity?, private val fragment: AccountSupportFragment?) : (MaterialDialog) -> Unit {

    constructor(which: Int, activity: Activity) : this(which, activity, null)

    constructor(which: Int, fragment: AccountSupportFragment) : this(which, null, fragment)

    override fun invoke(dialog: MaterialDialog) {
        if (which == 0) {
            // Leaving the app to give feedback stops the feedback prompts for a while (HomeFragment).
            PreferenceManager.getInstance().putBoolean("has_user_interacted_left_app_to_feedback", true)
            LinkUtils.openUrl(activity, ConfigManager.getInstance().config.getConfigURL("support_and_feedback_email"))
        } else {
            fragment?.viewModel2?.isRequired?.setValue(false)
        }
    }
}
