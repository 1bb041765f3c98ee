/*
 * Observer that shows each emitted value as the fragment's body text; the value must be a String
 * or null, or the cast throws.
 */
package app.account.links;

import androidx.lifecycle.Observer;

import net.belbefen.plusnetmobile.ui.account.fragments.AccountExternalLinksFragment;

public final class ExternalLinksBodyObserver implements Observer {

    public final AccountExternalLinksFragment fragment;

    public ExternalLinksBodyObserver(AccountExternalLinksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.bodyText.setText((String) obj);
    }
}
