package app.account.viewmodel;

import app.ui.base.AccountStateViewModel;

import app.base.q_2;

/**
 * Adds a single text value to AccountStateViewModel. Nothing here sets it.
 */
public class SimpleStringViewModel extends AccountStateViewModel {

    public q_2<String> text = new q_2<>();

}
