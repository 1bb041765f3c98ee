package app.verification.click;

import android.view.View;

import net.belbefen.plusnetmobile.ui.verification.customviews.CustomPinEntryView;

// moves the cursor to the end of the pin entry and forwards the click to the view's own listener
public class PinEntryClickListener implements View.OnClickListener {

    public final CustomPinEntryView pinView;

    public PinEntryClickListener(CustomPinEntryView pinView) {
        this.pinView = pinView;
    }

    @Override
    public void onClick(View v) {
        pinView.setSelection(pinView.getText().length()); // sets cursor to end of pin entry
        // clickListener is optional; without one, a click only moves the cursor.
        if (pinView.clickListener != null) {
            pinView.clickListener.onClick(v); // propagate click event via our own instance variable
        }
    }
}
