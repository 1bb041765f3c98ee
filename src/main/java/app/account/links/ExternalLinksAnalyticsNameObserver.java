/*
 * LiveData observer that copies each emitted value into the fragment's analyticsScreenName field;
 * a non-String value fails the cast, and null is stored as is.
 */
package app.account.links;

import androidx.lifecycle.Observer;

import net.belbefen.plusnetmobile.ui.account.fragments.AccountExternalLinksFragment;

public final class ExternalLinksAnalyticsNameObserver implements Observer {

    public final AccountExternalLinksFragment fragment;

    public ExternalLinksAnalyticsNameObserver(AccountExternalLinksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.analyticsScreenName = (String) obj;
    }
}
