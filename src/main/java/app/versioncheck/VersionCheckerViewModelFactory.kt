/*
 * Lets ViewModelProvider build a VersionCheckerViewModel with the OS and app versions given here.
 */
package app.versioncheck

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VersionCheckerViewModelFactory(
    private val osVersion: String,
    private val appVersion: String
) :
    ViewModelProvider.Factory {
    /**
     * Builds a VersionCheckerViewModel whatever modelClass asks for; the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VersionCheckerViewModel (osVersion, appVersion) as T
    }
}
