package app.mobile.core.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Whether the account switcher has already been shown after a log out.
 */
class BottomSheetVisibilityViewModel : ViewModel() {
    val haveSeenLogout = MutableLiveData(false)
}
