/*
 * Records in preferences which allowance types a dismissed banner covered. Each allowance at its
 * limit sets that type's "100" flag to true, and each one at the threshold sets the "80" flag. The
 * "sms" type is stored under keys ending in "text", and any type other than "voice", "sms" or
 * "data" is skipped. Flags are only ever set here, never cleared.
 */
package app.usage.banner

import app.dialog.PreferenceManager

/**
 * Class responsible for tracking usage banner dismissals
 */

object UsageBannerDismissals {

    @JvmStatic
    fun trackBannerDismissals(homeScreenUsageBanner: UsageBanner) {
        // A type listed twice just writes the same flag again, so repeats are harmless.
        for (i in homeScreenUsageBanner.reachedLimitAllowances.indices) {
            when (homeScreenUsageBanner.reachedLimitAllowances[i].type) {
                "voice" -> {
                    PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_voice", true)
                }
                "sms" -> {
                    PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_text", true)
                }
                "data" -> {
                    PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_data", true)
                }
            }
        }
        for (i in homeScreenUsageBanner.reachedThresholdAllowances.indices) {
            when (homeScreenUsageBanner.reachedThresholdAllowances[i].type) {
                "voice" -> {
                    PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_voice", true)
                }
                "sms" -> {
                    PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_text", true)
                }
                "data" -> {
                    PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_data", true)
                }
            }
        }
    }
}
