package app.ui.login.spans;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsTracker;

import net.belbefen.plusnetmobile.ui.login.fragments.LoginFragment;

// click span for the forgotten password link
public class ForgotPasswordSpan extends ClickableSpan {

    public final LoginFragment fragment;

    public ForgotPasswordSpan(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        AnalyticsTracker.getInstance().trackLinkTap(fragment.forgotPasswordLink.getText().toString());
        fragment.openForgottenPassword();
    }
}
