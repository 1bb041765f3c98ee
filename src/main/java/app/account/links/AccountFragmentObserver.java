package app.account.links;

import androidx.lifecycle.Observer;

import net.belbefen.plusnetmobile.ui.account.fragments.AccountFragment;

/**
 * Observer that ignores the emitted value. Its only effect is the null check on the fragment.
 */
public final class AccountFragmentObserver implements Observer {

    public final AccountFragment fragment;

    /**
     * Constructor
     * @param fragment Source Fragment
     */
    public AccountFragmentObserver(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // the received value itself is not used
        if (fragment == null) {
            // Thrown on every emission when the observer was built with a null fragment.
            throw new NullPointerException();
        }
    }
}
