package unnamed

import android.view.View
import android.widget.ImageView
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.pin.PinSetUpSettingActivity

/**
 * The PIN set-up screen's links: 0 is the cancel link (the same as back), 1 closes the error
 * banner and gives the inputs back.
 */
class PinSetUpClickListener(private val id: Int, private val activity: PinSetUpSettingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> activity.onBackPressed()
            1 -> {
                activity.findViewById<View>(R.id.llBannerAlert).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
                activity.setInputsEnabled(true)
            }
        }
    }
}
