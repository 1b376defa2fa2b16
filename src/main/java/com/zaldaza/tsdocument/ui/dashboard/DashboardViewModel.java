/*
 * Holds one text value for the dashboard screen in LiveData, set once when the model is created
 * and then exposed read-only.
 */
package com.zaldaza.tsdocument.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public DashboardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    /**
     * Returned as LiveData so observers can read and observe the text but cannot set it.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
