/*
 * Holds and publishes the dress-up item selected most recently.
 */
package com.galmeto.moudule.user.achievement

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.DressUpBean
import com.quararen.frame.mvvm.architecture.BaseViewModel

class DecorateViewModel(application: Application) : BaseViewModel(application) {


    private val dressUpLiveDataLazy = lazy { MutableLiveData<DressUpBean>() }
    private val lazyDressUpLiveData: MutableLiveData<DressUpBean> by dressUpLiveDataLazy




    /**
     * Reads the lazy delegate at construction, so it is the same instance that selectDressUp
     * writes to on the main thread; assigning a new object here would stop it from receiving
     * selections.
     */
    var dressUpLiveData: MutableLiveData<DressUpBean> = lazyDressUpLiveData


    fun selectDressUp(dressUpBean: DressUpBean) {
        lazyDressUpLiveData.value = dressUpBean
    }
}
