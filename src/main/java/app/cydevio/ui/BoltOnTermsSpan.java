/*
 * A clickable text span that, when tapped, records a link-tap analytics event under the given name
 * and then opens the "bolt_on_terms" URL from the confirmation fragment's config in that
 * fragment's activity.
 */
package app.cydevio.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsTracker;
import app.dialog.LinkUtils;

import net.belbefen.plusnetmobile.ui.cydevio.fragments.CydevioConfirmationFragment;

public class BoltOnTermsSpan extends ClickableSpan {

    public final CydevioConfirmationFragment fragment;
    public final String eventName;

    public BoltOnTermsSpan(CydevioConfirmationFragment fragment, String eventName){
        super();
        this.fragment = fragment;
        this.eventName = eventName;
    }

    @Override
    public void onClick(@NonNull View widget) {

        // The tap is tracked before the URL is opened, so it is counted even if opening the link
        // fails.
        AnalyticsTracker.getInstance().trackLinkTap(this.eventName);
        LinkUtils.openUrl(fragment.getActivity(), fragment.confirmationConfig.getConfigURL("bolt_on_terms"));

    }
}
