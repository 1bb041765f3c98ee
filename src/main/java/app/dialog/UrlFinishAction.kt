/*
 * Passes key and activity to LinkUtils.openUrlOrStore, then finishes the activity; the dialog it
 * receives goes unused.
 */
package app.dialog

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog

class UrlFinishAction(private val key: String, private val activity: Activity) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        LinkUtils.openUrlOrStore(key, activity)

        // finish current
        activity.finish()
    }
}
