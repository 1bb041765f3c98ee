package app.account.links;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.dialog.LinkUtils;
import app.changeplan.ui.AccountImportantInfoSheet;

import net.belbefen.plusnetmobile.ui.account.fragments.AccountFragment;

/**
 * Class represents the listener of the link Important Info
 */
public class ImportantInfoSpan extends ClickableSpan {
    public final AccountFragment fragment;
    public final String text;
    public final String url;

    /**
     * This is a constructor of ImportantInfoSpan
     *
     * @param accountFragment Account Fragment.
     * @param text            String value of the text.
     * @param url             inApp analytics.
     */
    public ImportantInfoSpan(AccountFragment accountFragment, String text, String url) {
        this.fragment = accountFragment;
        this.text = text;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Does nothing once the fragment has no activity.
        if (this.fragment.getActivity() != null) {
            // An empty or null text opens the important-info sheet; any other text is passed to
            // LinkUtils.dial. Both paths first track the tap with url.
            if (TextUtils.isEmpty(this.text)) {
                AnalyticsTracker.getInstance().trackLinkTap(this.url);
                new AccountImportantInfoSheet().show(this.fragment.getActivity().getSupportFragmentManager(),"ImportantInfoDialog");
            } else {
                AnalyticsTracker.getInstance().trackLinkTap(this.url);
                LinkUtils.dial(this.fragment.getActivity(), this.text);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // super is not called, so the span applies neither an underline nor a link colour.
        textPaint.setUnderlineText(false);
    }
}
