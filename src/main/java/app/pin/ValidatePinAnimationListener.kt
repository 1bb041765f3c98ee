/*
 * Once an animation on the PIN validation screen ends, focuses the first PIN box and empties all
 * four boxes, resetting entry for another attempt; start and repeat events do nothing.
 */
package app.pin

import android.view.animation.Animation
import android.widget.EditText
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.pin.ValidatePinActivity

/**
 * Clears the PIN fields and refocuses the first one when the animation ends.
 */
class ValidatePinAnimationListener(val activity: ValidatePinActivity) : Animation.AnimationListener {

    override fun onAnimationEnd(p0: Animation?) {
        activity.findViewById<EditText>(R.id.etPinOne).requestFocus()
        activity.findViewById<EditText>(R.id.etPinOne).setText("")
        activity.findViewById<EditText>(R.id.etPinTwo).setText("")
        activity.findViewById<EditText>(R.id.etPinThree).setText("")
        activity.findViewById<EditText>(R.id.etPinFour).setText("")
    }

    override fun onAnimationRepeat(p0: Animation?) {
    }

    override fun onAnimationStart(p0: Animation?) {
    }
}
