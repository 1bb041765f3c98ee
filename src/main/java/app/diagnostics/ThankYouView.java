package app.diagnostics;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The thank-you prompt's view.
 */
public class ThankYouView extends FrameLayout {

    public ThankYouView(Context context) {
        super(context);
    }

    public void close() {
        ThankYouPrompt.getInstance().dismiss();
    }
}
