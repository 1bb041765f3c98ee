package app.shared.common.helpers

import app.analytics.AnalyticsTracker

/**
 * The analytics calls made from Kotlin screens.
 */
object KotlinAnalyticsTracker {
    @JvmStatic
    fun setUserProperty(name: String, value: String) {
        AnalyticsTracker.getInstance().setUserProperty(name, value)
    }
}
