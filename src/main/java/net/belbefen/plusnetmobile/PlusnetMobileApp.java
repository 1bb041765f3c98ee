package net.belbefen.plusnetmobile;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import app.accounts.AccountComparator;
import app.accounts.AccountListTypeToken;
import app.accounts.AccountManager;
import app.diagnostics.FeedbackSdk;
import app.dialog.CryptoUtils;
import app.dialog.PreferenceManager;
import app.network.request.VolleyRequestHandler;
import net.belbefen.plusnetmobile.accounts.Account;

/**
 * The application: sets up what the screens use before the first one shows (preferences, the
 * request queues, Firebase), reads the stored accounts back into AccountManager and starts the
 * feedback SDK.
 */
public class PlusnetMobileApp extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        PreferenceManager.prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        PreferenceManager.editor = PreferenceManager.prefs.edit();
        FirebaseApp.initializeApp(this);
        VolleyRequestHandler.initialise(this);
        loadAccounts();
        // the feedback SDK starts with the API token its setting gives; unset, it stays off
        FeedbackSdk.init(this, System.getProperty(FeedbackSdk.TOKEN_SETTING), null);
    }

    /**
     * The accounts saveAccounts stored, in the same order, and the selection selectAccount stored.
     */
    private static void loadAccounts() {
        String stored = CryptoUtils.decryptStored("multiple_accounts");
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        ArrayList<Account> accounts = new Gson().fromJson(stored, new AccountListTypeToken().getType());
        if (accounts == null) {
            return;
        }
        Collections.sort(accounts, new AccountComparator());
        AccountManager.accounts = accounts;
        String selected = CryptoUtils.decryptStored("currently_selected_account");
        AccountManager.selectAccount(TextUtils.isEmpty(selected) ? accounts.get(0).getAccountKey() : selected);
    }
}
