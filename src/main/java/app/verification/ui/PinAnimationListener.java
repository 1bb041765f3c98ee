/*
 * Animation listener whose end handler empties the PIN in both the view and the view model, hides
 * the progress bar, disables verify and re-enables resend; start and repeat do nothing.
 */
package app.verification.ui;

import android.view.View;
import android.view.animation.Animation;

import net.belbefen.plusnetmobile.ui.verification.fragments.VerifyOTPFragment;

// runs after the invalid pin animation, resetting the PIN text and the buttons
public class PinAnimationListener implements Animation.AnimationListener {

    public final VerifyOTPFragment fragment;

    public PinAnimationListener(VerifyOTPFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing both keeps the field and enteredPin in step, so no leftover digits remain from
        // the rejected attempt.
        fragment.pinEntryView.setText("");
        fragment.viewModel.enteredPin = "";

        // hide progress bar
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.verifyButton.setEnabled(false);
        fragment.resendText.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
