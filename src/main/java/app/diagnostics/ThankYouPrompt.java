package app.diagnostics;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * The thank-you prompt shown after a form; it closes by its button or after a timeout.
 */
public class ThankYouPrompt {

    public static ThankYouPrompt instance;

    /** The prompt on screen, or null. */
    public ThankYouView view;
    public final Handler handler = new Handler(Looper.getMainLooper(), new ThankYouTimeoutHandler(this));

    public static ThankYouPrompt getInstance() {
        if (instance == null) {
            instance = new ThankYouPrompt();
        }
        return instance;
    }

    public void dismiss() {
        handler.removeMessages(1);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
