/*
 * Decides whether a version is behind the newest advertised one, at warning or blocker level. It
 * holds result LiveData for the chosen Outcome, plus title and message fields. Versions are
 * compared as dot-separated integers, and messages get their {{AppName}} placeholder filled in.
 */
package app.versioncheck

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VersionCheckerViewModel(
    @JvmField val osVersion: String,
    @JvmField val appVersion: String
) : ViewModel() {

    @JvmField val tag: String = "VersionCheckerViewModel"
    enum class Outcome {
        APP_VERSION_BLOCKER,
        OS_VERSION_BLOCKER,
        APP_VERSION_WARNING,
        OS_VERSION_WARNING,
        CONTINUE_TO_APP
    }

    enum class Severity { WARNING, BLOCKER }

    @JvmField val result: MutableLiveData<Outcome> = MutableLiveData ()
    @JvmField var title: String = ""
    @JvmField var message: String = ""

    fun formatMessage(text: String) =
        text.replace("{{AppName}}", "Example App")

    /**
     * Returns false when newestVersion is null or empty; otherwise currentVersion must be
     * non-null. A warning applies when newest is equal to or above current, a blocker only when it
     * is strictly above. So newest "2.1" against current "2.1" warns but does not block.
     */
    fun isVersionRestricted(
        newestVersion: String?,
        currentVersion: String?,
        severity: Severity
    ): Boolean {
        return if (!newestVersion.isNullOrEmpty()) {
            if (severity == Severity.WARNING) {
                compareVersions(newestVersion, currentVersion!!) >= 0
            } else {
                compareVersions(newestVersion, currentVersion!!) > 0
            }
        } else false
    }

    /**
     * Returns the sign of str1 minus str2, compared part by part: "2.1" against "2.0" stops at
     * index 1 and gives 1. Trailing empty parts are dropped, and when one version is a prefix of
     * the other the longer one wins, so "1.2.0" > "1.2". A non-numeric part makes Integer.valueOf
     * throw.
     */
    private fun compareVersions(str1: String, str2: String): Int {
        val vals1 = str2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val vals2 = str1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var i = 0
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.size && i < vals2.size && vals1[i] == vals2[i]) {
            i++
        }
        // compare first non-equal ordinal number
        return if (i < vals1.size && i < vals2.size) {
            val diff = Integer.valueOf(vals2[i]).compareTo(Integer.valueOf(vals1[i]))
            Integer.signum(diff)
        } else { // the strings are equal or one string is a substring of the other
            // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
            Integer.signum(vals2.size - vals1.size)
        }
    }
}
