/*
 * Backs the guild application review screen. loadApplyList fetches the current user's applicant
 * list into applyListLiveData, and each emission replaces the whole list. dealApply sends one
 * decision to the repository, then publishes the handled item to applyResultLiveData on success or
 * the error message to the toast LiveData on failure. When dealType is 1 it first posts a
 * GuildInviteAcceptMessage to the guild's IM group.
 */
package com.galmeto.module.chat.guildapply

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.ApplyMemberModel
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.msg.custom.GuildInviteAcceptMessage
import com.im.libim.IMManagerUser
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class GuildApplyViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    val applyListLiveData by lazy { MutableLiveData<List<ApplyMemberModel>>() }
    val applyResultLiveData by lazy { MutableLiveData<ApplyMemberModel>() }


    //获取公会审核列表
    fun loadApplyList(){
        val mViewModel = this
        getRepo(GuildReposity::class.java).getApplyList(
            UserInfoManager.getUserId()
        )
            .subscribe {
                mViewModel.applyListLiveData.value = it
            }
    }

    //同意拒绝
    fun dealApply(item: ApplyMemberModel, dealType: Int) {
        val mViewModel = this
        getRepo(GuildReposity::class.java).dealGuildApply(
            item.uid,
            GuildInfoManager.getOrganizeUserType()!!.organize_id,
            "", "list",
            dealType, 0
        ).subscribe({

            if (dealType == 1) {
                //发送im 群通知
                sendAccpetMessage(item)
            }

            // Runs right after the IM send is started, not after it completes, because the send
            // callback is empty.
            mViewModel.applyResultLiveData.value = item

        }, {
            mViewModel?.showToastLiveData?.value = it.message
        })
    }

    // 发送im 群通知
    private fun sendAccpetMessage(item: ApplyMemberModel) {
        // The same group id from GuildInfoManager is used for the message body and for the target
        // group conversation.
        val customMsg = GuildInviteAcceptMessage(item.uid, item.nickname, GuildInfoManager.getGroupId())
        IMManagerUser.messageOperator?.sendConversationMessage(IMConversationType.Group,
            GuildInfoManager.getGroupId(), customMsg, {
            })
    }
}
