package app.account.links;

import androidx.lifecycle.Observer;

import net.belbefen.plusnetmobile.ui.account.fragments.AccountExternalLinksFragment;

/**
 * Shows each emitted value as the second link's text. The value must be a String, or the cast
 * fails.
 */
public final class ExternalLinkSecondTextObserver implements Observer<Object> {

    public final AccountExternalLinksFragment fragment;

    public ExternalLinkSecondTextObserver(AccountExternalLinksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object t) {
        String text = (String) t;
        this.fragment.secondLinkText.setText(text);
    }
}
