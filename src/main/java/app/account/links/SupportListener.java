package app.account.links;

import app.diagnostics.y;

/**
 * Intercept listener, wrapped in f8 and registered in AccountSupportFragment.onCreate; it declares
 * no methods of its own.
 */
public class SupportListener implements y {

    public final AccountSupportFragment fragment;

    public SupportListener(AccountSupportFragment fragment) {
        this.fragment = fragment;
    }

}
