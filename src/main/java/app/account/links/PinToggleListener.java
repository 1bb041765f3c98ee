/*
 * Reacts to the PIN switch on the account screen. While the switch is on screen, it saves the
 * checked state under pin_enable. Switching on logs a card tap, hides the root view's children
 * from accessibility services and opens PIN setup, while switching off stores an empty value for
 * the PIN key.
 */
package app.account.links;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.dialog.CryptoUtils;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.account.fragments.AccountFragment;

/**
 * Listener class for Pin setup through toggle button
 */
public class PinToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AccountFragment fragment;

    public PinToggleListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // isShown is false when the switch or any ancestor is not visible or not attached, so
        // changes made then are ignored entirely.
        if (compoundButton.isShown()) {
            // set user preference to enable pin
            fragment.preferences.putBoolean("pin_enable", isChecked);
            if (isChecked) {
                // track tap action
                AnalyticsTracker.getInstance().trackCardTap(
                        fragment.pinEnableText.getText().toString(), 0);
                fragment.rootView.setImportantForAccessibility(
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                Bundle bundle = new Bundle();
                // Navigates with an empty Bundle, so the PIN setup screen receives no arguments
                // from here.
                NavHostFragment.findNavController(fragment)
                        .navigate(R.id.navigate_to_pin_setup, bundle);
            } else {
                // clear the stored pin
                CryptoUtils.encryptAndStore("pin_preference", "");
            }
        }
    }
}
