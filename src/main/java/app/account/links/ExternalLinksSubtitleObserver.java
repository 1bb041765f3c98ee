package app.account.links;

import androidx.lifecycle.Observer;

import net.belbefen.plusnetmobile.ui.account.fragments.AccountExternalLinksFragment;

/**
 * Observer that puts each emitted value into the fragment's section header view; any value other than a
 * String or null fails the cast.
 */
public final class ExternalLinksSubtitleObserver implements Observer {

    public final AccountExternalLinksFragment fragment;

    public ExternalLinksSubtitleObserver(AccountExternalLinksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.sectionHeaderText.setText((String) obj);
    }
}
