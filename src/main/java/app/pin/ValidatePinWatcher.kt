/*
 * Checks the PIN once the fourth box on the validation screen gets text, by joining the four boxes
 * and comparing the result with the decrypted value stored under "pin_preference". A match moves
 * the view model to step 2 (GO_TO_HOME_SCREEN). A mismatch shows the alert banner, disables the
 * inputs, counts the attempt and moves to step 3 (INVALID_PIN). The soft keyboard is hidden after
 * either outcome.
 */
package app.pin

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import app.dialog.CryptoUtils
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.pin.ValidatePinActivity

/**
 * Watches the last PIN digit and checks the entered PIN against the stored one.
 */
class ValidatePinWatcher(val activity:ValidatePinActivity) : TextWatcher {

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(p0: Editable?) {
        if (p0!!.isNotEmpty()) {
            activity.enteredPin = activity.findViewById<EditText>(R.id.etPinOne).text.toString() +
                    activity.findViewById<EditText>(R.id.etPinTwo).text.toString() +
                    activity.findViewById<EditText>(R.id.etPinThree).text.toString() +
                    activity.findViewById<EditText>(R.id.etPinFour).text.toString()
            // The stored value is the receiver, so stored "1234" against entered "124" (one box
            // empty) fails and counts as a wrong attempt.
            if(CryptoUtils.decryptStored("pin_preference").equals(activity.enteredPin)){
                activity.pinViewModel.setPinStep(2)
            } else {
                activity.findViewById<View>(R.id.llBannerAlert).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.iv_logo).visibility = View.INVISIBLE
                activity.setInputsEnabled(false)
                activity.findViewById<EditText>(R.id.etPinOne)
                        .requestFocus()
                // attempts grows by one per mismatch and is copied into loginData, so both hold
                // the same count.
                activity.attempts++
                activity.loginData.failedAttemptsCount = activity.attempts
                activity.pinViewModel.setPinStep(3)
            }
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding needs a focused view's window token; with nothing focused, the keyboard is
            // left as it is.
            if (activity.currentFocus != null) {
                imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            }
        } else {
            // When the fourth box is emptied, focus goes to the first box if that box is empty
            // too, otherwise to the third.
            if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.etPinOne).text.toString())) {
                activity.findViewById<EditText>(R.id.etPinOne).requestFocus()
            } else {
                activity.findViewById<EditText>(R.id.etPinThree).requestFocus()
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
