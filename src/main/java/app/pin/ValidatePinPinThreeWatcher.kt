package app.pin

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.pin.ValidatePinActivity

/**
 * Moves focus to the fourth PIN digit once entered, or back to the second when cleared.
 */
class ValidatePinPinThreeWatcher(val activity:ValidatePinActivity) : TextWatcher {

    /**
     * Receives the field's new text. A digit moves focus to the fourth field, and deleting it
     * sends focus back to the second.
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        if (p0!!.isNotEmpty()) {
            activity.findViewById<EditText>(R.id.etPinFour).requestFocus()
        } else {
            activity.findViewById<EditText>(R.id.etPinTwo).requestFocus()
        }
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
