package app.account.links;

import app.diagnostics.Marker;

/**
 * Intercept listener, wrapped in InterceptListener and registered in AccountSupportFragment.onCreate; it declares
 * no methods of its own.
 */
public class SupportListener implements Marker {

    public final AccountSupportFragment fragment;

    public SupportListener(AccountSupportFragment fragment) {
        this.fragment = fragment;
    }

}
