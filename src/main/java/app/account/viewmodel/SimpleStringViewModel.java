/*
 * Adds a single String LiveData, text, to AccountStateViewModel's state handling; nothing sets it
 * here.
 */
package app.account.viewmodel;

import app.ui.base.AccountStateViewModel;

import androidx.lifecycle.MutableLiveData;

public class SimpleStringViewModel extends AccountStateViewModel {

    public MutableLiveData<String> text = new MutableLiveData<>();

}
