/*
 * Passes typed smart cap amounts to the view model while the user edits them. Only onTextChanged
 * acts: when the view model's selected option is INPUT_EDIT_TEXT, it hands the amount field's
 * trimmed text to applyInputValue. The other two callbacks do nothing.
 */
package app.account.smartcap.binding;

import android.text.Editable;
import android.text.TextWatcher;

import app.input.InputKind;
import app.account.viewmodel.ChangeSmartCapViewModel;

import net.belbefen.plusnetmobile.ui.account.fragments.smartcap.ChangeSmartCapFragment;

public class ChangeSmartCapTextWatcher implements TextWatcher {
    public final ChangeSmartCapFragment fragment;

    public ChangeSmartCapTextWatcher(ChangeSmartCapFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only apply the change if we are already in the 'edit text' state
        final ChangeSmartCapViewModel viewModel = (ChangeSmartCapViewModel) this.fragment.viewModel;
        // Rereads the whole field from amountInput and trims it instead of using s, so " 30 "
        // reaches the view model as "30".
        if (viewModel.selectedOption.getValue() == InputKind.INPUT_EDIT_TEXT) {
            ((ChangeSmartCapViewModel) fragment.viewModel).applyInputValue(fragment.amountInput.getText().toString().trim());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
