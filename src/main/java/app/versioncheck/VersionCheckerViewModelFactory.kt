package app.versioncheck

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VersionCheckerViewModelFactory(
    private val appVersion: String,
    private val OSVersion: String
) :
    ViewModelProvider.Factory {
    /**
     * Ignores modelClass; the unchecked cast only holds when VersionCheckerViewModel was
     * requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VersionCheckerViewModel (appVersion, OSVersion) as T
    }
}
