/*
 * Starts other apps from an activity: the dialer, or a viewer for a URL with a fallback to the app
 * store page. It also renders a whole TextView's text as a white clickable span. dial and linkify
 * catch failures and fall back to a dialog or plain text, while openUrl lets errors from
 * startActivity reach its caller.
 */
package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;

import net.belbefen.plusnetmobile.R;

/**
 * Utility class for opening urls or dialling in third party apps
 */
public class LinkUtils {
    /**
     * phoneNumber is parsed as a URI exactly as given. Any exception while starting the dialer
     * shows the configured "device does not support feature" dialog, unless the activity is
     * already finishing.
     */
    public static void dial(final Activity activity, final String phoneNumber) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber)));
            // Passing zero for both animation resources turns the transition animation off.
            activity.overridePendingTransition(0, 0);
        } catch (final Exception e) {
            if (!activity.isFinishing()) {
                CommonUtils.createInfoDialog(
                        activity,
                        ConfigManager.getInstance().getConfig().getConfigString("error_device_does_not_support_feature"),
                        null).show();
            }
        }
    }

    /**
     * Does nothing for a null activity. An ActivityNotFoundException, thrown when no app handles
     * the URL, is not caught here.
     */
    public static void openUrl(final Activity activity, final String url) {
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The parameter order is url then activity, the reverse of openUrl.
     */
    public static void openUrlOrStore(final String url, final Activity activity) {
        if (activity != null) {
            try {
                final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(i);

            } catch (ActivityNotFoundException e) {
                // redirect to Google Play
                final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps"));
                // This fallback startActivity sits outside the try, so a failure here propagates
                // to the caller.
                activity.startActivity(marketIntent);
            }
        }
    }

    /**
     * Makes the whole text of a text view a link
     *
     * @param linkedText The string that should be linked
     * @param activity   Activity the textview is within
     * @param textView   TextView that shows the link
     */
    public static void linkify(final String linkedText, final Activity activity, final TextView textView) {
        try {
            final SpannableString string = new SpannableString(linkedText);

            // A string always starts at index 0 within itself, so the spans run from 0 to the full
            // length.
            final int linkTextStart = linkedText.indexOf(linkedText);
            final int linkTextEnd = linkTextStart + linkedText.length();

            string.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }
            }, linkTextStart, linkTextEnd, 0);

            string.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.white)), linkTextStart, linkTextEnd, 0);

            textView.setText(string);
            // Without LinkMovementMethod, a ClickableSpan in a TextView never receives taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (final Exception e) {
            // Any failure falls back to showing the text without spans.
            textView.setText(linkedText);
        }
    }


}
