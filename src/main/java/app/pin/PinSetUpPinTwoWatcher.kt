package app.pin

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.pin.PinSetUpSettingActivity

/**
 * Moves focus to the third PIN digit once entered, or back to the first when cleared.
 */
class PinSetUpPinTwoWatcher(val activity: PinSetUpSettingActivity) : TextWatcher {

    /**
     * Receives the field's new text. A digit moves focus to the third field, and deleting it sends
     * focus back to the first.
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        if (p0!!.isNotEmpty()) {
            activity.findViewById<EditText>(R.id.etPinThree).requestFocus()
        } else {
            activity.findViewById<EditText>(R.id.etPinOne).requestFocus()
        }
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
