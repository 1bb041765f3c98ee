/*
 * Tracking listener registered for the form feature in AccountSupportFragment.onCreate; each track
 * call logs the URL under the fragment's tag, with a different prefix when isInternalUrlBlocked is
 * true, and ignores the other arguments.
 */
package app.account.links;

import app.dialog.Log;

import app.diagnostics.TrackingListener;
import app.diagnostics.TriggerType;

public class BlockedUrlListener extends TrackingListener {

    public final AccountSupportFragment fragment;

    public BlockedUrlListener(AccountSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void track(long id, String formId, TriggerType trigger, String url, boolean isInternalUrlBlocked) {
        if (isInternalUrlBlocked) {
            Log.logInfo(fragment.tag,"ESCATEST blocked by internal url : " + url);
        } else {
            Log.logInfo(fragment.tag,"ESCATEST " +url);
        }
    }
}
