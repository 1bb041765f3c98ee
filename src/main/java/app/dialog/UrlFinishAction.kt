package app.dialog

import android.app.Activity
import b.a.a.d

class UrlFinishAction(private val key: String, private val activity: Activity) : (d) -> Unit {

    override fun invoke(dialog: d) {
        // Opens key first, then finishes the activity on every invocation.
        LinkUtils.openUrlOrStore(key, activity)

        // finish current
        activity.finish()
    }
}
