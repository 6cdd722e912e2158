/*
 * Decides whether the current user may enter a live room and fetches the entry data. Managers go
 * straight to getEnterRoom. Other users are first checked against the host's blacklist and, for
 * secret rooms, asked for a secret through SecretDialog. getEnterRoom posts the response with its
 * LiveModel to entenModelLiveData. supportFM must be set beforehand, or the dialogs are skipped;
 * request errors become toasts.
 */
package com.galmeto.base.comvm

import android.app.Application

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.R
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity

class EnterRoomVm(application: Application) : BaseViewModel(application) {

    /**
     * Lazily created, so every post and observer shares one instance for the ViewModel's life.
     */
    val entenModelLiveData by lazy {  MutableLiveData<EnterRoomWrap>() }
    class EnterRoomWrap(val liveModel : LiveModel,val entenModel :EntenModel?)
    var supportFM : FragmentManager? = null

    fun startEnterRoom(anchorId :Int){
        getRepo(UserReposity::class.java)
            .enterlive(anchorId)
            .subscribe({
                // Continues with the LiveModel overload, so the manager and blacklist rules apply.
                startEnterRoom(it)
            },{
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }

    //判断是否是管理员，如果是则可以进入房间，不经过黑名单检测。否则检测
    fun startEnterRoom(liveModel: LiveModel){
        // Without cached user info the attempt stops silently.
        val userInfo = UserInfoManager.getUserInfo() ?: return
      if(userInfo.isManager()){
          // Managers skip the blacklist request and enter with secret argument "1".
          getEnterRoom(liveModel,"1")
      }else{
          checkIsInBlackList(liveModel)
      }
    }


    private fun checkIsInBlackList(liveModel: LiveModel){
        // Returns without any request when the room has no host.
        if(liveModel.host?:return ==null){
            return
        }
        getRepo(LiveReposity::class.java)
            .getGroupManage(0,liveModel.host.uid, liveModel.host.uid,"blacklist","search", UserInfoManager.getUserId())
            .withShowLoading(this)
            .subscribe({
                // Zero matches in the blacklist search admit the user; any other count shows a tip
                // dialog with no cancel button instead.
                if(it.countNum == 0){
                    if(liveModel.isSecret()) {
                        // If no FragmentManager is set, a secret room is not entered and nothing
                        // is shown.
                        supportFM?.let { fm ->
                            val dialog = SecretDialog()
                            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    // Only a String payload from the dialog is passed on as the
                                    // secret.
                                    if (any is String) {
                                        getEnterRoom(liveModel, any)
                                    }
                                }
                            })
                            dialog.show(fm)
                        }
                    }else{
                        // Open rooms are entered with an empty secret.
                        getEnterRoom(liveModel,"")
                    }
                }else{
                    if(supportFM !=null) {
                        CommonTipDialog.TipBuild()
                            .setTittle(getApplication<Application>().getString(R.string.dailog_prohibit_goin))
                            .setContent(getApplication<Application>().getString(R.string.dialog_content_prohibit_goin))
                            .isNeedCancelBtn(false).build().show(supportFM!!)
                    }
                }
            },{
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }

    internal fun getEnterRoom(liveModel: LiveModel,secret : String){
        getRepo(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid,liveModel.avRoomId,secret, UserInfoManager.getUserId(),liveModel.order_num.toString(),"0")
            .withShowLoading(this)
            .subscribe({
                // Wraps the LiveModel with the response so observers know which room it belongs
                // to.
                entenModelLiveData.value = EnterRoomWrap(liveModel,it)
            },{
                it.message?.asToast(getApplication())
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the screen's FragmentManager so this ViewModel does not keep it after clearing.
        supportFM = null
    }

}
