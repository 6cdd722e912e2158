/*
 * Loads the current user's topic list and address through UserReposity and posts each result into
 * its own LiveData. The two loads run independently, and a failure is only logged, so that
 * LiveData keeps its previous value.
 */
package com.talbevia.live.publish

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.AddressBean
import com.example.basebean.bean.TopicBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class PublishViewModel(application: Application): BaseViewModel(application) {

    /**
     * Created on first access, so observers and the success callback share one instance.
     */
    val topicLiveData by lazy {
        MutableLiveData<List<TopicBean>>()

    }

    fun loadTopics(){
        getRepo(UserReposity::class.java)
            .topicList(UserInfoManager.getUserInfo()!!.uid)
            .subscribe({
                topicLiveData.value = it
            },{
                LogUtil.info(it.message)
            })
    }

    val addressLiveData by lazy {
        MutableLiveData<AddressBean>()
    }

    /**
     * Needs a logged-in user, because the uid is read with a non-null assertion before the request
     * starts.
     */
    fun loadAddress() {
        getRepo(UserReposity::class.java)
            .getAddress(UserInfoManager.getUserInfo()!!.uid)
            .subscribe(
                { addressBean: AddressBean ->
                    addressLiveData.value = addressBean
                },
                { throwable: Throwable ->
                    LogUtil.info(throwable.message)
                }
            )
    }


}
