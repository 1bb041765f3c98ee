package app.account.changeplan.binding;

import androidx.lifecycle.Observer;

import net.belbefen.plusnetmobile.ui.account.fragments.changeplan.ChangePlanFragment;

/**
 * Copies each emitted value into the fragment's try-again button label ("Try again" or "Back to
 * account"). The value must be a String.
 */
public final class ChangePlanTextObserver implements Observer<Object> {

    public final ChangePlanFragment fragment;

    public ChangePlanTextObserver(ChangePlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        String text = (String) t;
        this.fragment.tryAgainButton.setText(text);
    }
}
