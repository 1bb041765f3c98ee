package app.mobile.core.ui

import android.view.View
import app.ui.base.BaseActivity

/**
 * The header's back control: a back press that the screen can tell came from the arrow.
 */
class BackButtonListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.backPressedByArrow = true
        activity.onBackPressed()
    }
}
