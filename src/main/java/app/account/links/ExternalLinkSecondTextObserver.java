package app.account.links;

import androidx.lifecycle.Observer;

import net.belbefen.plusnetmobile.ui.account.fragments.AccountExternalLinksFragment;

/**
 * Shows each emitted value as the web option's title. The value must be a String, or the cast
 * fails.
 */
public final class ExternalLinkSecondTextObserver implements Observer<Object> {

    public final AccountExternalLinksFragment fragment;

    public ExternalLinkSecondTextObserver(AccountExternalLinksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        String text = (String) t;
        this.fragment.titleText.setText(text);
    }
}
