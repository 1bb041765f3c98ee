package app.ui.login.spans;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity;
import net.belbefen.plusnetmobile.ui.login.fragments.CeasedUserFragment;

/**
 * The ceased screen's link: adding an account, it switches back to the accounts already in the
 * app; otherwise it returns to the login form for another account.
 */
public class CeasedUserLinkSpan extends ClickableSpan {

    public final CeasedUserFragment fragment;

    public CeasedUserLinkSpan(CeasedUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        AnalyticsTracker.getInstance().trackLinkTap(((TextView) widget).getText().toString());
        if (((LoginActivity) fragment.getActivity()).isFromAddAccount) {
            fragment.getActivity().finish();
        } else {
            NavHostFragment.findNavController(fragment).popBackStack(R.id.login_dest, false);
        }
    }
}
