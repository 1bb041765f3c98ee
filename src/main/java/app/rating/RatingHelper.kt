package app.rating

import android.app.Activity
import app.dialog.Log
import app.diagnostics.c0

object RatingHelper {
    @JvmField
    var sessionCount: Int = 0

    /**
     * Passes count to c0.d unchanged, including zero or negative values, then records an
     * environment label.
     */
    @JvmStatic
    fun recordSessionCount(count: Int, activity: Activity) {
        c0.d("NumberOfSessionsSinceAppRating", count)
        Log.logInfo("MedalliaLogicHelper", "ESCATEST NumberOfSessionsSinceAppRating = $count")

        // the build type is fixed at compile time
        if ("release" != "release") {
            c0.d("Environment", "uat")
        } else {
            c0.d("Environment", "release")
        }
        val resources = activity.resources
        val uiMode = resources.configuration.uiMode
    }
}
