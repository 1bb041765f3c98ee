package app.mobile.core.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ui.base.AccountSwitcherViewModel
import app.ui.base.BaseActivity

/**
 * The header's Cancel text: the screen shown hears a cancel (refreshState true) and leaves its
 * flow. The signal falls back to false at once, so screens created later don't take it as theirs.
 */
class BackButtonListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val cancel = ViewModelProvider(activity).get(AccountSwitcherViewModel::class.java).refreshState
        cancel.value = true
        cancel.value = false
    }
}
