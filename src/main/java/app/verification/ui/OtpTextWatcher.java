/*
 * Reacts after each change to the PIN text. When exactly four characters are present and no
 * validation is running, it stores the PIN and starts validation on the fragment's view model,
 * then hides the keyboard and shows loading.
 */
package app.verification.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import net.belbefen.plusnetmobile.ui.verification.fragments.VerifyOTPFragment;

// validates the pin and hides the keyboard when a user enters their 4 digit pin
public class OtpTextWatcher implements TextWatcher {

    public final VerifyOTPFragment fragment;

    public OtpTextWatcher(VerifyOTPFragment verifyOTP) {
        this.fragment = verifyOTP;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // unused at present
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // unused at present
    }

    @Override
    public void afterTextChanged(Editable s) {
        // isValidating is set by validateOtp and cleared by its result callbacks, so reaching four
        // characters again during a request starts nothing.
        if (s.toString().length() == 4 && !fragment.viewModel.isValidating) {
            // With no activity attached, the PIN is neither stored nor validated.
            if (fragment.getActivity() != null) {
                fragment.viewModel.enteredPin = s.toString();
                fragment.viewModel.validateOtp(s.toString(), fragment.otpChoice);

                // hide keyboard
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only a focused view supplies a window token for hideSoftInputFromWindow; without
                // one the keyboard is left as is.
                if (fragment.getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                }

                // show progress bar
                fragment.showLoading();
            }
        }
    }
}
