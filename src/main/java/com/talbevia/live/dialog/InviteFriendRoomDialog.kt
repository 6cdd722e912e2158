/*
 * Shows a centred invitation dialog for one live room and, when the user accepts, runs the entry
 * checks before opening that room. liveModel has to be assigned before init() runs, because init()
 * dereferences it with !!. Accepting sends managers straight to requestEnter; other users first go
 * through a blacklist lookup, then a password prompt for secret rooms or a prohibition notice.
 * requestEnter fetches the room's entry data and hands it to openRoom, which navigates to the
 * viewer room and closes this dialog only if navigation succeeds.
 */
package com.talbevia.live.dialog

import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.Utility
import kotlinx.android.synthetic.main.dialog_friend.*

class InviteFriendRoomDialog(): BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

   var liveModel : LiveModel? = null


    // Fills the avatar and name from liveModel.host and wires the accept button; a null liveModel
    // throws here.
    override fun init() {
        ImageLoader.with(context).load(liveModel!!.host.avatar).into(rivAvatar)
        tvName.text = liveModel!!.host.username
        tvAgree.setOnClickListener {
            enterRoomIfAllowed(liveModel!!)
        }
    }

    // Returns silently when createTime is empty or no user is logged in; managers skip both the
    // blacklist check and the password, sending "1" as the secret.
    fun enterRoomIfAllowed(liveModel: LiveModel) {
        if (TextUtils.isEmpty(liveModel.createTime)) {
            return
        }
        val userInfo = UserInfoManager.getUserInfo()
        if (userInfo == null) {
            return
        }
        if (userInfo.isManager) {
            requestEnter(liveModel, "1")
        } else {
            checkBlacklist(liveModel)
        }
    }

    // The secret argument is "1" for managers, "" for open rooms, or the text typed into
    // SecretDialog; failures show Utility's error text as a toast only when it returns non-null.
    fun requestEnter(liveModel: LiveModel, secret: String) {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getEntenModel(
                liveModel.host.uid,
                liveModel.getAvRoomId(),
                secret,
                UserInfoManager.getUserId(),
                liveModel.order_num.toString(),
                "0"
            )
            .subscribe(
                {
                    // For secret rooms the stream URL from the entry response overwrites the one
                    // on liveModel before the room opens.
                    if(liveModel.isSecret){
                        liveModel.steamurl = it.steamurl
                    }
                    openRoom(HomeSubPageViewModel.EnterRoomWrap(liveModel, it))

                },
                { throwable ->
                    val errMsg: String? =
                        Utility.getErrMsg(throwable.message)
                   errMsg?.asToast(context)
                }
            )
    }


    // The viewer room receives a one-element ROOM_LIST containing only this room, along with the
    // entry data and the "jy" origin type.
    fun openRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val liveModels = ArrayList<LiveModel>()
        liveModels.add(data.liveModel)
        val postcard: Postcard =
            ARouter.getInstance()
                .build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.entenModel)
                .withSerializable("fromType", "jy")
                .withSerializable("ROOM_LIST", liveModels)
        PRouter.navigate(
            context, postcard,
            object : PRouterCallBack {
                // The dialog closes only after a successful navigation; on error it stays open and
                // the message is only logged.
                override fun onSuccess() {
                    dismiss()
                }

                override fun onError(type: PRouterCallBack.TYPE?, msg: String?) {
                    LogUtil.error(msg)
                }
            })
    }

    // Searches the host's blacklist for the current user, passing the host uid as both the second
    // and third arguments.
    private fun checkBlacklist(liveModel: LiveModel) {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getGroupManage(
                0,
                liveModel.host.uid,
                liveModel.host.uid,
                "blacklist",
                "search",
                UserInfoManager.getUserId()
            )
            .subscribe(
                { result ->
                    if (result.countNum == 0) {
                        // countNum 0 means the user was not found, so entry continues: secret
                        // rooms ask for a password first, open rooms enter with an empty secret.
                        if (liveModel.isSecret) {
                            showSecretDialog(liveModel)
                        } else {
                            requestEnter(liveModel, "")
                        }
                    } else {
                        // Any non-zero count blocks entry and shows a single-button prohibition
                        // tip.
                        showProhibitDialog()
                    }
                }
            )
            { throwable ->
                throwable.printStackTrace()
                // The stack trace is printed, and the toast appears only when Utility produces a
                // message.
                val errMsg: String? =
                    Utility.getErrMsg(throwable.message)
                errMsg?.asToast(context)
            }
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        // Both dialogs below are skipped silently when this fragment has no fragment manager.
        val fragmentManager = fragmentManager
        fragmentManager?.let {
            val dialog = SecretDialog()
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(
                    dialog: DialogFragment,
                    any: Any
                ) {
                    // Only a String payload from the password dialog triggers an entry request;
                    // any other payload is ignored.
                    if (any is String) {
                        requestEnter(liveModel, any)
                    }
                }
            })
            dialog.show(it)
        }
    }

    private fun showProhibitDialog() {
        val fragmentManager = fragmentManager
        fragmentManager?.let {
            CommonTipDialog.TipBuild()
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build().show(it)
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_friend
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
