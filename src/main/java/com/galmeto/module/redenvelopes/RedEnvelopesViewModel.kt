/*
 * Backs the red-envelope screens: each public call gets RedEnvelopesReposity through getRepo,
 * subscribes to its stream and writes the outcome into one of three lazily created LiveData
 * fields. Because results are written through value, LiveData requires those callbacks to run on
 * the main thread.
 */
package com.galmeto.module.redenvelopes

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.RedEnvelopesAssignConfig
import com.example.basebean.bean.RedEnvelopesInfo
import com.example.basebean.bean.RedEnvelopesOpenDetail
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity

class RedEnvelopesViewModel(application: Application, bundle: Bundle?): BaseViewModel(application,bundle)
{
    val redConfigLiveData: MutableLiveData<RedEnvelopesAssignConfig> by lazy {
        MutableLiveData<RedEnvelopesAssignConfig>()
    }
    val sendLiveData: MutableLiveData<RedEnvelopesInfo> by lazy {
        MutableLiveData<RedEnvelopesInfo>()
    }
    val groupDetailLiveData: MutableLiveData<RedEnvelopesOpenDetail> by lazy {
        MutableLiveData<RedEnvelopesOpenDetail>()
    }

    /**
     * Subscribes with a success handler only, so a failed config load leaves redConfigLiveData
     * unchanged.
     */
    fun loadRedConfig()
    {
        getRepo(RedEnvelopesReposity::class.java)
            .getRedConfig()
            .subscribe({
                postRedConfig(it)
            })
    }

    private fun postRedConfig(it: RedEnvelopesAssignConfig?)
    {
        this.redConfigLiveData.value = it
    }

    /**
     * Sends the current user id together with the form values as strings; success goes to
     * sendLiveData, and failure goes to a toast.
     */
    fun sendRedEnvelope(groupId:String,totalMoney:String,totalNum:String,sendWord:String)
    {
        getRepo(RedEnvelopesReposity::class.java)
            .sendGroupRed(UserInfoManager.getUserId(),groupId,totalMoney,totalNum,sendWord)
            .subscribe({
                postSendResult(it)
            },{
                postSendError(it)
            })
    }
    private fun postSendResult(it: RedEnvelopesInfo?)
    {
        this.sendLiveData.value = it
    }
    private fun postSendError(it: Throwable)
    {
        // The toast includes the exception message, which shows as "null" when the exception has
        // none.
        showToastLiveData.value="红包发送失败:${it.message}"
    }

    /**
     * Queries only when both ids are non-null; otherwise it posts null at once, so observers must
     * handle a null detail.
     */
    fun loadGroupRedList(groupId:String?,redId:String?)
    {
        if(groupId!=null&&redId!=null)
        {
            getRepo(RedEnvelopesReposity::class.java)
                .getGroupRedList(UserInfoManager.getUserId(),groupId,redId)
                .subscribe({detail->
                    postGroupDetail(detail)
                })
            return
        }
        groupDetailLiveData.value = null
    }
    private fun postGroupDetail(detail: RedEnvelopesOpenDetail?)
    {
        groupDetailLiveData.value = detail
    }
}
