/*
 * SDK event listener registered for the feedback feature in AccountSupportFragment.onCreate; each
 * event writes a fixed log line under the fragment's tag and ignores all three arguments.
 */
package app.account.links;

import app.dialog.Log;

import app.diagnostics.EventListener;

public class FeedbackSubmitListener implements EventListener {

    public final AccountSupportFragment fragment;

    public FeedbackSubmitListener(AccountSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(String formId, long timestamp, String payload) {
        Log.logInfo(fragment.tag, "ESCATEST onFeedbackSubmitted : 2" );
    }
}
