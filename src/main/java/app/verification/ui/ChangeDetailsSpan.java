/*
 * Clickable text span that, when tapped, records a link tap labelled with a config string from the
 * given fragment, then navigates from that fragment to the change-details destination.
 */
package app.verification.ui;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.verification.fragments.VerificationChoiceFragment;

// click span for the change details link
public class ChangeDetailsSpan extends ClickableSpan {

    /**
     * Supplies both the config string used as the tracking label and the navigation controller.
     */
    public final VerificationChoiceFragment changeDetailsFragment;

    public ChangeDetailsSpan(VerificationChoiceFragment changeDetailsFragment) {
        this.changeDetailsFragment = changeDetailsFragment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // tracking
        AnalyticsTracker.getInstance().trackLinkTap(changeDetailsFragment.configModel.getConfigString("setup_request_otp_incorrect_details"));

        // navigation
        Bundle args = new Bundle();
        // The Bundle is empty, so the destination receives no arguments.
        NavHostFragment.findNavController(changeDetailsFragment).navigate(R.id.navigate_to_change_details, args);
    }
}
