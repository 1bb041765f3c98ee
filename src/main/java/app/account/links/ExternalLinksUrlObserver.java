/*
 * Observer that copies each emitted value into the fragment's externalUrl field; the value must be
 * a String or null, or the cast throws.
 */
package app.account.links;

import androidx.lifecycle.Observer;

import net.belbefen.plusnetmobile.ui.account.fragments.AccountExternalLinksFragment;

public final class ExternalLinksUrlObserver implements Observer {

    public final AccountExternalLinksFragment fragment;

    public ExternalLinksUrlObserver(AccountExternalLinksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.externalUrl = (String) obj;
    }
}
