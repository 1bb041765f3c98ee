/*
 * Click handler for an info banner on the account screen. It sets the account view model's
 * deauthenticated LiveData to true and hides the view passed in. If any account is stored, it also
 * marks the selected account's package change type and persists the account list.
 */
package app.account.links;

import android.view.View;

import app.accounts.AccountManager;
import app.dialog.Log;
import app.account.viewmodel.AccountViewModel;

import net.belbefen.plusnetmobile.ui.account.fragments.AccountFragment;

public class InfoBannerClickListener implements View.OnClickListener {

    public final AccountFragment fragment;
    public final View view;

    public InfoBannerClickListener(AccountFragment fragment, View errorRetryLayout) {
        this.fragment = fragment;
        this.view = errorRetryLayout;
    }

    @Override
    public void onClick(View view) {
        Log.logInfo(fragment.tag, "ESCATEST  Set Info Banner Display true ");
        ((AccountViewModel) fragment.viewModel).deauthenticated.setValue(Boolean.TRUE);
        this.view.setVisibility(View.GONE);
        // Skipped when no accounts are stored, so selectedAccount is not touched on an empty list.
        if (AccountManager.accounts.size() != 0) {
            AccountManager.selectedAccount.setPackageChangeType("CLEAR");
            AccountManager.saveAccounts();
        }
    }
}
