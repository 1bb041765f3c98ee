package app.account.links;

import app.dialog.Log;

import app.diagnostics.m_2;
import app.diagnostics.w;

/**
 * Form URL listener registered in AccountSupportFragment.onCreate. It only logs, and marks URLs
 * blocked as internal separately.
 */
public class BlockedUrlListener extends w {

    public final AccountSupportFragment fragment;

    public BlockedUrlListener(AccountSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(long id, String formId, m_2 trigger, String url, boolean isInternalUrlBlocked) {
        if (isInternalUrlBlocked) {
            Log.logInfo(fragment.tag,"ESCATEST blocked by internal url : " + url);
        } else {
            Log.logInfo(fragment.tag,"ESCATEST " +url);
        }
    }
}
