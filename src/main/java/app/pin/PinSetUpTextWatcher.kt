/*
 * Drives two-step PIN setup from the fourth box. In the enter step it joins the four boxes into
 * pinData; once four characters are collected, it leaves that step, clears the fields and shows
 * the prompt for the next step. In the confirm step it joins them into confirmPinData and compares
 * this with pinData. A match stores the PIN encrypted under "pin_preference" and moves the view
 * model to step 1. A mismatch clears and disables the inputs and shows the alert banner. Emptying
 * the fourth box sends focus back to the third.
 */
package app.pin

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.dialog.CryptoUtils
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.pin.PinSetUpSettingActivity

/**
 * Watches the last PIN digit and handles entering and confirming a new PIN.
 */
class PinSetUpTextWatcher(val activity: PinSetUpSettingActivity) : TextWatcher {

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(p0: Editable?) {
        if (p0!!.isNotEmpty()) {
            if (activity.isEnterStep) {
                activity.loginData.pinData = activity.findViewById<EditText>(R.id.etPinOne).text.toString() +
                        activity.findViewById<EditText>(R.id.etPinTwo).text.toString() +
                        activity.findViewById<EditText>(R.id.etPinThree).text.toString() +
                        activity.findViewById<EditText>(R.id.etPinFour).text.toString()
                // Needs all four boxes filled: "1", "", "3", "4" join to "134", so the step does
                // not advance.
                if (activity.loginData.pinData.length == 4) {
                    activity.isEnterStep = false
                    activity.clearPinFields()
                    activity.showPinPrompt(false)
                }
            } else {
                activity.loginData.confirmPinData = activity.findViewById<EditText>(R.id.etPinOne).text.toString() +
                        activity.findViewById<EditText>(R.id.etPinTwo).text.toString() +
                        activity.findViewById<EditText>(R.id.etPinThree).text.toString() +
                        activity.findViewById<EditText>(R.id.etPinFour).text.toString()
                if (activity.loginData.confirmPinData.length == 4) {
                    // The match is decided by comparing the hashCode values of the two strings.
                    if (activity.loginData.pinData.hashCode() == activity.loginData.confirmPinData.hashCode()) {
                        CryptoUtils.encryptAndStore("pin_preference", activity.loginData.confirmPinData)
                        // Step 1 sets CONFIRM_PIN in PinViewModel.
                        activity.pinViewModel.setPinStep(1)
                    } else {
                        activity.clearPinFields()
                        activity.setInputsEnabled(false)
                        activity.findViewById<View>(R.id.llBannerAlert).visibility = View.VISIBLE
                        activity.findViewById<ImageView>(R.id.iv_logo).visibility = View.INVISIBLE
                    }
                }
            }
        } else {
            activity.findViewById<EditText>(R.id.etPinThree).requestFocus()
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
