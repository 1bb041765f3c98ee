/*
 * Receives the bill list for the landing screen and publishes it as LiveData once it is known to
 * belong to the selected account. The constructor creates a BillHistoryController with this view
 * model as its callback. When a response reaches onBills, it switches the inherited state to
 * showing content and posts a wrapped BillsViewModel.
 */
package app.bills.viewmodel;

import app.accounts.AccountManager;
import app.callbacks.BillsCallback;
import app.callbacks.impl.BillHistoryController;
import app.dashboard.BillsViewModel;
import app.dialog.Log;
import app.network.endpoint.Endpoint;
import app.ui.base.AccountState;
import app.ui.base.AccountStateViewModel;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.bills.Bills;

public class BillsLandingViewModel extends AccountStateViewModel implements BillsCallback {
    
    public BillHistoryController ioManager;
    public MutableLiveData<BillsViewModel> bills = new MutableLiveData<>();

    public BillsLandingViewModel() {
        super();
        Log.logInfo("BillsLandingViewModel", "Setting IO manager");
        ioManager = new BillHistoryController(this, "BILLS_LANDING");
    }

    @Override
    public void onBills(Endpoint endpoint, Bills billsResponse, String accountKey) {
        // Responses for any other account, compared case-insensitively, are dropped, so a late
        // reply after an account switch does not replace the bills on screen.
        if(accountKey.equalsIgnoreCase(AccountManager.selectedAccount.getAccountKey())) {
            Log.logInfo("BillsLandingViewModel", "setting loading to false");
            state.setValue(AccountState.SHOW_CONTENT);
            bills.setValue(new BillsViewModel(billsResponse));
        }
    }
}
