/*
 * Moves focus from the first PIN box to the second as soon as the first box holds any text during
 * PIN setup; emptying it moves nothing.
 */
package app.pin

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.pin.PinSetUpSettingActivity

/**
 * Moves focus to the second PIN digit once the first one is entered.
 */
class PinSetUpPinOneWatcher(val activity: PinSetUpSettingActivity) : TextWatcher {

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // The non-null assertion throws if the text is ever null.
        if (p0!!.isNotEmpty()) {
            activity.findViewById<EditText>(R.id.etPinTwo).requestFocus()
        }
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
