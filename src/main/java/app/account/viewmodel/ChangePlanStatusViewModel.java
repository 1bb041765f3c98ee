package app.account.viewmodel;

import android.view.View;

import app.callbacks.RetryCallback;
import app.mobile.core.network.callbacks.AccountUpdateCallback;
import app.ui.base.AccountStateViewModel;

import app.base.q_2;

import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;

/**
 * Status screen for a plan change. It also receives retry progress codes.
 */
public class ChangePlanStatusViewModel extends AccountStateViewModel implements RetryCallback {
    public final q_2<AvailablePackage> selectedPackage = new q_2<>();
    public final q_2<String> headerText = new q_2<>();
    public final q_2<String> bodyText = new q_2<>();
    public final q_2<String> buttonText = new q_2<>();
    public final q_2<String> footerText = new q_2<>();
    public final q_2<String> footerLinkText = new q_2<>();
    public final q_2<String> errorText = new q_2<>();
    public final q_2<Integer> visibility = new q_2<>();
    public final AccountUpdateCallback ioManager = new AccountUpdateCallback(this, "CHANGE_PLAN");

    @Override
    public void onProgress(int i) {
        // Only progress code 200 shows the view. Every other code hides it.
        if (i == 200) {
            visibility.k(View.VISIBLE);
            return;
        }
        visibility.k(View.GONE);
    }
}
