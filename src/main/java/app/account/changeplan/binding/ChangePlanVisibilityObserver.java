/*
 * Sets the visibility of the confirm fragment's PDF mail notification text from each emitted
 * value. The value must be an Integer such as View.VISIBLE or View.GONE, because a null value
 * fails unboxing.
 */
package app.account.changeplan.binding;

import androidx.lifecycle.Observer;

import net.belbefen.plusnetmobile.ui.account.fragments.changeplan.ChangePlanConfirmPlanFragment;

public final class ChangePlanVisibilityObserver implements Observer<Object> {

    public final ChangePlanConfirmPlanFragment fragment;

    public ChangePlanVisibilityObserver(ChangePlanConfirmPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t) {
        int visibility = (Integer) t;
        this.fragment.pdfMailNotificationText.setVisibility(visibility);
    }
}
