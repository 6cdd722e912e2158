/*
 * Holds a single observable String value that outlives configuration changes along with this
 * ViewModel.
 */
package com.galmeto.base.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OverallViewModel extends ViewModel {


    public MutableLiveData<String> mutableLiveData = new MutableLiveData<>();

}
