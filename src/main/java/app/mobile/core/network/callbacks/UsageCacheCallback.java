package app.mobile.core.network.callbacks;

import app.accounts.AccountManager;
import app.callbacks.UsageLoadCallback;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import network.client.NetworkCall;

/**
 * The request callback of Home: the usage summary, and the token revoke of its log-out link.
 */
public class UsageCacheCallback extends ApiCallback<UsageLoadCallback> {

    public UsageCacheCallback(UsageLoadCallback listener, String tag) {
        super(listener, tag);
    }

    public void onUsageLoaded(String accountNumber, Usage usage, NetworkCall call, Endpoint endpoint, int code) {
        cache(call, usage);
        listener.onUsageLoaded(endpoint, usage, accountNumber);
    }

    /** The token is revoked: the listener logs out. */
    public void onTokenRevoked(String body, NetworkCall call, Endpoint endpoint, int code) {
        listener.onStart();
    }

    /** The revoke request carries no account: its failures are the selected account's. */
    @Override
    public void onFailure(BaseError baseError, NetworkCall call, Endpoint endpoint, String accountNumber) {
        super.onFailure(baseError, call, endpoint, accountNumber != null ? accountNumber : AccountManager.selectedAccount.getAccountKey());
    }

    @Override
    public void handleError(PlusnetErrorResponse error, Endpoint endpoint, String accountNumber) {
        super.handleError(error, endpoint, accountNumber != null ? accountNumber : AccountManager.selectedAccount.getAccountKey());
    }
}
