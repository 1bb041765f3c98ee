/*
 * Loads the selected account's contact preferences and publishes them as a
 * ContactPreferencesPresentation. fetchContactPreferences either answers from ResponseCache by
 * calling onContactPreferences at once, or issues a request handled by the AccountUpdateCallback
 * tagged CONTACT_PREFERENCES. onContactPreferences switches the state to SHOW_CONTENT and wraps
 * the data.
 */
package app.account.viewmodel;

import app.accounts.AccountManager;
import app.cache.CacheEntry;
import app.cache.ResponseCache;
import app.callbacks.ContactPreferencesCallback;
import app.network.endpoint.Endpoint;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.network.request.VolleyRequestHandler;
import app.ui.base.AccountState;
import app.ui.base.AccountStateViewModel;
import app.cydevio.ui.CommonUtils;
import app.dashboard.ContactPreferencesPresentation;
import app.dialog.Log;
import network.client.NetworkCall;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.contactpreferences.ContactPreferences;

public class ContactPreferencesViewModel extends AccountStateViewModel implements ContactPreferencesCallback {
    public MutableLiveData<ContactPreferencesPresentation> preferences = new MutableLiveData<>();
    public AccountUpdateCallback ioManager;

    public ContactPreferencesViewModel() {
        Log.logInfo("ContactPreferencesViewModel", "Setting IO manager");
        this.ioManager = new AccountUpdateCallback(this, "CONTACT_PREFERENCES");
    }

    @Override
    public void onContactPreferences(Endpoint endpoint, ContactPreferences contactPreferences) {
        Log.logInfo("ContactPreferencesViewModel", "setting loading to false");
        this.state.setValue(AccountState.SHOW_CONTENT);
        this.preferences.setValue(new ContactPreferencesPresentation(contactPreferences));
    }

    public void fetchContactPreferences(boolean showLoading, boolean useCache) {
        // An unauthenticated account ends the call with DEAUTHENTICATED; no loading state is set
        // and no request is made.
        if (!AccountManager.selectedAccount.isAuthenticated()) {
            this.state.setValue(AccountState.DEAUTHENTICATED);
            return;
        }
        Log.logInfo("ContactPreferencesViewModel", "calling get contact prefs");
        // With showLoading false the current state is kept, so a refresh can run without a loading
        // indicator.
        if (showLoading) {
            this.state.setValue(AccountState.LOADING);
        }
        String accountKey = AccountManager.selectedAccount.getAccountKey();
        String url = "https://api.provider.example"
                + "/provider/v1/customers/{{id}}/notification-preferences".replace("{{id}}", accountKey);
        AccountUpdateCallback accountUpdateCallback = this.ioManager;
        Endpoint endpoint = Endpoint.CONTACT_PREFERENCES;
        String requestKey = accountUpdateCallback.tag + "_" + endpoint;
        ResponseCache responseCache = ResponseCache.instance;
        // The cache is keyed by the full request URL, which contains the account key, so entries
        // are kept per account.
        CacheEntry cacheEntry = responseCache.entries.get(url);
        boolean readFromCache = true;
        boolean hasCachedPreferences = cacheEntry != null && (cacheEntry.value instanceof ContactPreferences);
        // The cached copy is used only when all of these hold: an entry exists, it holds
        // ContactPreferences, CommonUtils.isCacheValid accepts its timestamp, and useCache is
        // true. Example: useCache false always goes to the network, even when a valid entry
        // exists.
        if (!hasCachedPreferences || !CommonUtils.isCacheValid(cacheEntry.timestamp) || !useCache) {
            readFromCache = false;
        }
        if (readFromCache) {
            ((ContactPreferencesCallback) accountUpdateCallback.listener).onContactPreferences(endpoint, (ContactPreferences) cacheEntry.value);
            return;
        }
        Log.logInfo("u", "Creating new request " + endpoint);
        // The header is registered under the callback tag and request key before the request is
        // created.
        VolleyRequestHandler.getInstance().addHeader(accountUpdateCallback.tag, requestKey);
        VolleyRequestHandler instance = VolleyRequestHandler.getInstance();
        int requestMethod = 0;
        instance.createFunctionalRequest(requestMethod, url,
                (ContactPreferences result, NetworkCall response, Endpoint requestEndpoint, int code) -> accountUpdateCallback.handleResponse(result, response, requestEndpoint, code),
                accountUpdateCallback, accountUpdateCallback, null, requestKey, endpoint, ContactPreferences.class, accountKey);
    }
}
