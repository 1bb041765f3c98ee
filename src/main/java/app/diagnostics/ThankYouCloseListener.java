/*
 * Click listener for the thank-you prompt's close button that logs the click and closes the
 * prompt's view, which must be a ThankYouView.
 */
package app.diagnostics;

import android.view.View;

public class ThankYouCloseListener implements View.OnClickListener {
    public final ThankYouPrompt presenter;

    public ThankYouCloseListener(ThankYouPrompt presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        Logger.info("Thank You Prompt was closed by close button");
        ((ThankYouView) presenter.view).close();
    }
}
