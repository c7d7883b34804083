/*
 * Holds a single LiveData string, set to a fixed text when the model is built and exposed
 * read-only through getText.
 */
package com.jalvorix.ui.shop;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShopViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ShopViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is Shop fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
