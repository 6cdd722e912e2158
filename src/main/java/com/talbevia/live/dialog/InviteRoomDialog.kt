/*
 * Shows an invitation to a host taken from the logged-in user's jyInviteInfo, with the host's
 * avatar and nickname, and on agree walks a chain of checks before entering that host's live room.
 * The agree click calls enterlive; a usable result goes to joinLive. Managers then go straight to
 * enterWithSecret, and everyone else goes through checkBlacklist, which may ask for a room
 * password. enterWithSecret fetches the entry model, and openRoom routes to the viewer room and
 * dismisses this dialog only when navigation succeeds. Each step reads the current user from
 * UserInfoManager rather than holding state of its own.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.quararen.toast.ToastUtil
import com.quararen.widget.RoundImageView
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility

class InviteRoomDialog : BaseDialogFragment() {

    /**
     * Position and cancelability are applied at construction, so they are set before the dialog is
     * shown.
     */
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_invite
    }

    override fun init() {
        val dialog = this
        // The `!!` throws if there is no login model, so this dialog must only be shown to a
        // logged-in user.
        val model = UserInfoManager.getLoginModel()!!
        val jyinfo = model.jyInviteInfo
        ImageLoader.with(context).load(jyinfo.avatar).into(requireView().findViewById(R.id.rivAvatar) as RoundImageView)
        requireView().findViewById<TextView>(R.id.tvName).text = jyinfo.nickname
        requireView().findViewById<TextView>(R.id.tvAgree)
            .setOnClickListener {
                // When is_jylive is 0 no request is made: a toast is shown and the dialog closes.
                if (jyinfo.is_jylive == 0) {
                    ToastUtil.show(dialog.context, "主播已下播")
                    dialog.dismiss()
                } else {
                    ReposityManager.getInstance().getReposity(UserReposity::class.java)
                        .enterlive(jyinfo.auid.toInt())
                        .subscribe({
                            // A null response or one without a host is treated as an ended
                            // broadcast, and the dialog stays open.
                            if (it == null || it.host == null) {
                                ToastUtil.show(dialog.context, "直播已结束")
                            } else {
                                dialog.joinLive(it)
                            }
                        }, {
                            // Request failures show the raw throwable message as a toast.
                            ToastUtil.show(dialog.context, it.message)
                        })
                }
            }
    }

    @SuppressLint("CheckResult")
    fun joinLive(liveModel: LiveModel) {
        // A room without createTime is silently ignored, with no toast and no dismiss.
        if (TextUtils.isEmpty(liveModel.createTime)) {
            return
        }
        //用户信息
        val model = UserInfoManager.getUserInfo() ?: return
        // Managers skip both the blacklist lookup and the password prompt, and enter with the
        // fixed secret "1".
        if (model.isManager) {
            enterWithSecret(liveModel, "1")
        } else {
            checkBlacklist(liveModel)
        }
    }

    @SuppressLint("CheckResult")
    fun enterWithSecret(liveModel: LiveModel, secret: String) {
        // The arguments are the host uid, avRoomId, the secret (empty for open rooms, the typed
        // password for secret ones, "1" for managers), the current user id, order_num as a string,
        // and a fixed "0".
        ReposityManager.getInstance().getReposity(LiveReposity::class.java).getEntenModel(
            liveModel.host.uid,
            liveModel.avRoomId,
            secret,
            UserInfoManager.getUserId(),
            liveModel.order_num.toString(),
            "0"
        ).subscribe({
            // Only for secret rooms is the stream URL replaced with the one from the entry
            // response.
            if (liveModel.isSecret) {
                liveModel.steamurl = it.steamurl
            }
            openRoom(
                HomeSubPageViewModel.EnterRoomWrap(
                    liveModel, it

                )
            )
        }, {
            // getErrMsg may return null, and in that case no toast is shown.
            Utility.getErrMsg(it.message)?.asToast(context)
        })
    }
    fun openRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // The room list handed to the live room holds just this one room.
        val roomList: ArrayList<LiveModel?> = ArrayList()
        roomList.add(data.liveModel)
        val postcard = ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", "jy")
            .withSerializable("ROOM_LIST", roomList)
        // On success this dialog is dismissed; on error the message is only logged and the dialog
        // stays open.
        PRouter.navigate(context, postcard, object : PRouterCallBack {
                override fun onSuccess() {

                    dismiss()

                }

                override fun onError(type: PRouterCallBack.TYPE?, msg: String?) {
                    LogUtil.error(msg)
                }

            })
    }
    @SuppressLint("CheckResult")
    private fun checkBlacklist(liveModel: LiveModel) {
        // Searches the host's blacklist for the current user; the host uid is passed in both
        // positions.
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getGroupManage(
                0,
                liveModel.host.uid,
                liveModel.host.uid,
                "blacklist",
                "search",
                UserInfoManager.getUserId()
            ).subscribe({
                // A countNum of 0 means the user is not blacklisted: secret rooms then prompt for
                // a password, and open rooms enter with an empty secret.
                if (it.countNum == 0) {
                    //不在黑名单
                    if (liveModel.isSecret) {
                        showSecretDialog(liveModel)
                    } else {
                        enterWithSecret(liveModel, "")
                    }
                } else {
                    // A blacklisted user gets a tip, and this dialog stays open underneath it.
                    showProhibitTip()
                }
            }, {
                it.printStackTrace()
                Utility.getErrMsg(it.message)?.asToast(context)
            }
            )
    }
    private fun showSecretDialog(liveModel: LiveModel) {
        // With no fragmentManager nothing is shown and the flow stops here.
        fragmentManager?.let {
            val secretDialog = SecretDialog()
            secretDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // Only a String from the secret dialog is used, and it is passed on as the
                        // room password.
                        if (any is String) {
                            enterWithSecret(liveModel, any)
                        }
                    }
                })
            secretDialog.show(it)
        }
    }
    private fun showProhibitTip() {
        fragmentManager?.let {
            // The tip has no cancel button.
            CommonTipDialog.TipBuild()
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build().show(it)
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
