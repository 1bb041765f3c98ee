/*
 * Makes a stretch of text into a link that, when tapped, takes the account screen to the bills
 * destination and closes its PIN dialog. The listener passed to the constructor is what onClick
 * treats as the account fragment.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.callbacks.ActionListener;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.account.fragments.AccountFragment;

public class BillsLinkSpan extends ClickableSpan {

    @NonNull
    public final ActionListener fragment;

    public BillsLinkSpan(@NonNull final ActionListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View widget) {
        // The cast throws ClassCastException if the span was built with any listener that is not
        // an AccountFragment.
        AccountFragment accountFragment = (AccountFragment) fragment;
        Log.logInfo("AlertDialog", "ESCATEST Textview clicked from the Link");
        NavHostFragment.findNavController(accountFragment).navigate(R.id.navigate_to_bills, new Bundle());
        // Runs after navigation is requested; pinDialog must already be set on the fragment, or
        // this throws a NullPointerException.
        accountFragment.pinDialog.cancel();
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // super is not called, so the span draws no underline and does not apply the link colour;
        // the text keeps the paint's existing colour.
        ds.setUnderlineText(false);
    }
}
