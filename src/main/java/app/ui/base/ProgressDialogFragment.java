/*
 * Base screen that shows an info dialog built by CommonUtils and passes its cancellation to the
 * overridable onDialogCancelled hook. The dialog is dismissed on pause so it does not outlive the
 * visible screen.
 */
package app.ui.base;

import com.afollestad.materialdialogs.MaterialDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.cydevio.ui.CommonUtils;

import net.belbefen.plusnetmobile.R;

public class ProgressDialogFragment extends Fragment {

  public MaterialDialog dialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Screen views are tracked only on a fresh creation, not after restoring saved state.
    AnalyticsTracker.screenViewEnabled = savedInstanceState == null;
  }

  @Override
  public void onPause() {
    super.onPause();

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public void showProgressDialog(String headerText, String description) {

    // No dialog is shown when the fragment is detached or its activity is finishing; a new dialog
    // replaces the stored reference.
    if (isAdded() && (getActivity() != null && !getActivity().isFinishing())) {
      dialog = CommonUtils
          .createInfoDialog(getActivity(), headerText, description);

      dialog.setOnCancelListener(cancelledDialog -> onDialogCancelled());
      dialog.show();
    }
  }

  /**
   * Hook for dialog cancellation; empty by default.
   */
  public void onDialogCancelled() {

  }

  public void applyStatusBarColor() {

    if (getActivity() != null) {
      getActivity().getWindow()
          .setStatusBarColor(getResources().getColor(R.color.status_bar_colour));
    }
  }
}
