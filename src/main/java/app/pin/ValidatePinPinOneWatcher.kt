/*
 * On the PIN validation screen, moves focus to the second box when the first box gains text, and
 * keeps focus on the first box when it becomes empty.
 */
package app.pin

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.pin.ValidatePinActivity

/**
 * Moves focus to the second PIN digit once the first one is entered.
 */
class ValidatePinPinOneWatcher(val activity:ValidatePinActivity) : TextWatcher {

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // The non-null assertion throws if the text passed in is null.
        if (p0!!.isNotEmpty()) {
            activity.findViewById<EditText>(R.id.etPinTwo).requestFocus()
        } else {
            activity.findViewById<EditText>(R.id.etPinOne).requestFocus()
        }
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
