package app.rating

import android.app.Activity
import app.dialog.Log
import app.diagnostics.FeedbackSdk

object RatingHelper {
    @JvmField
    var sessionCount: Int = 0

    /**
     * Passes count to FeedbackSdk.setCustomParameter unchanged, including zero or negative values, then records an
     * environment label.
     */
    @JvmStatic
    fun recordSessionCount(count: Int, activity: Activity) {
        FeedbackSdk.setCustomParameter("NumberOfSessionsSinceAppRating", count)
        Log.logInfo("MedalliaLogicHelper", "ESCATEST NumberOfSessionsSinceAppRating = $count")

        // the build type is fixed at compile time
        if ("release" != "release") {
            FeedbackSdk.setCustomParameter("Environment", "uat")
        } else {
            FeedbackSdk.setCustomParameter("Environment", "release")
        }
        val resources = activity.resources
        val uiMode = resources.configuration.uiMode
    }
}
