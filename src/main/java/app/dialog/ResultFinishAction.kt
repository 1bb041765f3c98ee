/*
 * Opens key through LinkUtils.openUrlOrStore using the activity, then finishes that activity; the
 * dialog argument is not used.
 */
package app.dialog

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog

class ResultFinishAction(private val key: String, private val activity: Activity) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        LinkUtils.openUrlOrStore(key, activity)

        // finish current
        activity.finish()
    }
}
