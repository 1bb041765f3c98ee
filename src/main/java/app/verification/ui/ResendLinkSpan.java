/*
 * Clickable span that, when tapped, records the given label as a link tap and pops the navigation
 * back stack, returning to the previous destination.
 */
package app.verification.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;

import net.belbefen.plusnetmobile.ui.verification.fragments.VerifyOTPFragment;

public class ResendLinkSpan extends ClickableSpan {

    public final VerifyOTPFragment fragment;
    public final String trackingLabel; // label tracked when the link is tapped

    public ResendLinkSpan(VerifyOTPFragment fragment, String trackingLabel) {
        this.fragment = fragment;
        this.trackingLabel = trackingLabel;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no activity or a finishing one, the tap does nothing: neither tracking nor
        // navigation runs.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            AnalyticsTracker.getInstance().trackLinkTap(trackingLabel);
            NavHostFragment.findNavController(fragment).popBackStack();
        }
    }
}
