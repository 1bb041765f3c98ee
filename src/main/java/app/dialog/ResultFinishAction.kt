package app.dialog

import android.app.Activity
import b.a.a.d

class ResultFinishAction(private val key: String, private val activity: Activity) : (d) -> Unit {

    override fun invoke(dialog: d) {
        // Same steps as UrlFinishAction: open key, then finish the activity.
        LinkUtils.openUrlOrStore(key, activity)

        // finish current
        activity.finish()
    }
}
