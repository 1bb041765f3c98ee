/*
 * Clickable span that records a link tap labelled with a config token, then opens a URL read from
 * the fragment's config, in the fragment's activity, through LinkUtils.
 */
package app.verification.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsTracker;
import app.dialog.LinkUtils;

import net.belbefen.plusnetmobile.ui.verification.fragments.TalkToUsNoMessagingFragment;

// click span for the talk to us link
public class TalkToUsSpan extends ClickableSpan {

    public final TalkToUsNoMessagingFragment talkToUsFragment;

    public TalkToUsSpan(TalkToUsNoMessagingFragment talkToUsFragment) {
        this.talkToUsFragment = talkToUsFragment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Tracking runs first, so the tap is recorded even if opening the URL fails.
        AnalyticsTracker.getInstance().trackLinkTap(talkToUsFragment.configModel.getConfigToken("notification_talk_to_us_info"));

        LinkUtils.openUrl(talkToUsFragment.getActivity(), talkToUsFragment.configModel.getConfigURL("notification_talk_to_us_info_view_more_detail"));
    }
}
