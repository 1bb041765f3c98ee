/*
 * Holds the texts for the plan change status screen and turns request progress codes into a
 * visibility value. Network results reach it through an AccountUpdateCallback tagged CHANGE_PLAN.
 * In this class only onProgress writes a value; the other LiveData fields are not set here.
 */
package app.account.viewmodel;

import android.view.View;

import app.callbacks.RetryCallback;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.ui.base.AccountStateViewModel;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;

public class ChangePlanStatusViewModel extends AccountStateViewModel implements RetryCallback {
    public final MutableLiveData<AvailablePackage> selectedPackage = new MutableLiveData<>();
    public final MutableLiveData<String> headerText = new MutableLiveData<>();
    public final MutableLiveData<String> bodyText = new MutableLiveData<>();
    public final MutableLiveData<String> buttonText = new MutableLiveData<>();
    public final MutableLiveData<String> footerText = new MutableLiveData<>();
    public final MutableLiveData<String> footerLinkText = new MutableLiveData<>();
    public final MutableLiveData<String> errorText = new MutableLiveData<>();
    public final MutableLiveData<Integer> visibility = new MutableLiveData<>();
    public final AccountUpdateCallback ioManager = new AccountUpdateCallback(this, "CHANGE_PLAN");

    @Override
    public void onProgress(int i) {
        // Only a code of exactly 200 shows the view; any other code, such as 202 or 500, sets it
        // to GONE.
        if (i == 200) {
            visibility.setValue(View.VISIBLE);
            return;
        }
        visibility.setValue(View.GONE);
    }
}
