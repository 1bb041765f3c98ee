package app.ui.login.smartlock;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.dialog.Log;

import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;

/**
 * The end of a Smart Lock save: a save that needs the user's consent shows its dialog (its result
 * comes back to LoginActivity with request code 1); otherwise the login goes on to the code step.
 */
public class SmartLockSaveListener implements OnCompleteListener<Void> {

    public final LoginActivity activity;

    public SmartLockSaveListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        Exception e = task.getException();
        if (e instanceof ResolvableApiException) {
            activity.startSmartLockResolution((ResolvableApiException) e, 1);
            if (activity.viewModel.isResolving) {
                return;
            }
        } else if (e != null) {
            Log.logDebug(LoginActivity.TAG, "SMARTLOCK: Credential Save: Failed");
        }
        activity.viewModel.navigateToOtp();
    }
}
