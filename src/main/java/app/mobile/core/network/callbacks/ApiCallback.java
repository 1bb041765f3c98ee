package app.mobile.core.network.callbacks;

import app.accounts.AccountManager;
import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.callbacks.BaseErrorCallback;
import app.callbacks.ErrorCallback;
import app.callbacks.ErrorHandler;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import network.client.NetworkCall;

/**
 * The shared part of the request callbacks: one listener and the tag its requests are grouped
 * under. Failures go to the listener with the account they were for (identity calls such as the
 * token revoke carry no account number: they are the selected account's); each typed success is
 * kept in ResponseCache under its URL before the listener hears of it.
 */
public abstract class ApiCallback<L extends ErrorCallback> implements BaseErrorCallback, ErrorHandler {
    public final L listener;
    public final String tag;

    protected ApiCallback(L listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onFailure(BaseError baseError, NetworkCall call, Endpoint endpoint, String accountNumber) {
        listener.onBaseError(endpoint, baseError, accountOf(accountNumber));
    }

    @Override
    public void handleError(PlusnetErrorResponse error, Endpoint endpoint, String accountNumber) {
        listener.onError(endpoint, error, accountOf(accountNumber));
    }

    private static String accountOf(String accountNumber) {
        return accountNumber != null ? accountNumber : AccountManager.selectedAccount.getAccountKey();
    }

    protected static void cache(NetworkCall call, Object value) {
        if (call != null && value != null) {
            ResponseCache.instance.entries.put(call.getUrl(), new CacheEntry(System.currentTimeMillis(), value));
        }
    }
}
