package unnamed

import android.view.View
import android.widget.ImageView
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.pin.ValidatePinActivity

/**
 * The PIN check screen's links: 0 skips the PIN and goes to login, 1 closes the error banner and
 * gives the inputs back.
 */
class ValidatePinClickListener(private val id: Int, private val activity: ValidatePinActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> ValidatePinActivity.navigateToLogin(activity)
            1 -> {
                activity.findViewById<View>(R.id.llBannerAlert).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
                activity.setInputsEnabled(true)
            }
        }
    }
}
