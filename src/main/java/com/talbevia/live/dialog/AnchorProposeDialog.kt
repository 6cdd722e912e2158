/*
 * Recommends up to three anchors fetched from LiveReposity and lets the user enter one of their
 * rooms. On open it reports a "visit" event and starts the asynchronous anchor load; picking a
 * slot reports "click". A selection then goes through onLiveSelected. Managers request entry
 * directly with secret "1". Other users first pass a blacklist lookup, then either a SecretDialog
 * for secret rooms or a direct request with an empty secret. A successful entry request navigates
 * to the viewer room, and the dialog dismisses itself only when that navigation succeeds.
 */
package com.talbevia.live.dialog

import android.os.Parcelable
import android.text.TextUtils
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SquareRoundImageView
import kotlinx.android.synthetic.main.dialog_anchorpropose.*
import java.io.Serializable

class AnchorProposeDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        // Center gravity and cancelable false are applied through the base class helpers before
        // the view exists.
        applyCancelable(false)
    }

    companion object {
        fun newInstance(): AnchorProposeDialog {
            return AnchorProposeDialog()
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_anchorpropose
    }

    /**
     * loadNewUserAnchors returns at once, so the slots stay empty until its result arrives. The
     * `!!` on loginModel throws NullPointerException if no login model is set.
     */
    override fun init() {
        img_dialog_close.setOnClickListener {
            this@AnchorProposeDialog.dismiss()
        }
        loadNewUserAnchors()
        var configReposity = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
        configReposity.xrtjAndFirstEnter(UserInfoManager.loginModel!!.uid.toString(), 1, "visit").subscribe()

    }

    /**
     * Holds the anchors from the last successful load. It is empty until then, so taps made
     * earlier select nothing.
     */
    var liveList: List<LiveModel> = ArrayList()

    /**   * 房间列表选中时   * @param liveModel   */
    fun onLiveSelected(liveModel: LiveModel) {
        // A model whose createTime is null or empty is dropped before any event is reported.
        if (TextUtils.isEmpty(liveModel.createTime)) {
            return
        }
        var configReposity = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
        configReposity.xrtjAndFirstEnter(UserInfoManager.loginModel!!.uid.toString(), 1, "click").subscribe()
        // Without user info the selection stops silently, after the "click" event has already been
        // sent.
        val userInfo = UserInfoManager.userInfo ?: return
        //验证黑名单
        if (userInfo.isManager) {
            // Managers skip the blacklist lookup and always send "1" as the secret.
            requestEnterRoom(liveModel, "1")
        } else {
            checkBlacklistAndEnter(liveModel)
        }
    }

    /**   * 请求进入房间   * @param liveModel   * @param secret   */
    fun requestEnterRoom(liveModel: LiveModel, secret: String) {
        val liveReposity = ReposityManager.getInstance().getReposity(LiveReposity::class.java)
        liveReposity.getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.userId, liveModel.order_num.toString(), "0").subscribe({ result -> //非秘密房间使用服务器上的流地址，秘密房间使用专属流地址
            if (liveModel.isSecret) {
                liveModel.setSteamurl(result.steamurl)
            }
            // Navigation happens only after the server returns an entry model. The model and the
            // entry result travel together in EnterRoomWrap.
            openViewerRoom(HomeSubPageViewModel.EnterRoomWrap(liveModel, result))
        }, { throwable ->
            val data = Utility.getErrMsg(throwable.message)
            // Utility.getErrMsg extracts a message from the throwable text, and a toast is shown
            // only when that message is non-null.
            data?.asToast(context)
        })
    }

    /**   * 验证黑名单，未被拉黑时密码房弹出密码框、普通房直接进入，被拉黑则提示禁止进入   * @param liveModel   */
    private fun checkBlacklistAndEnter(liveModel: LiveModel) {
        val liveReposity = ReposityManager.getInstance().getReposity(LiveReposity::class.java)
        // This looks up the host's "blacklist" for the current user id. countNum 0 means the user
        // is not listed, and any other count blocks entry.
        liveReposity.getGroupManage(0, liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.userId
        ).subscribe({ result ->
            if (result.countNum == 0) {
                //看看是不是密码房，进行对密码的验证
                if (liveModel.isSecret) {
                    showSecretDialog(liveModel)
                } else {
                    requestEnterRoom(liveModel, "")
                }
            } else {
                showProhibitedTip()
            }
        }, { throwable ->
            val data = Utility.getErrMsg(throwable.message)
            data?.asToast(context)
        })
    }

    /**   * 打开观众房间   * @param data   */
    fun openViewerRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        val fromType = "rm"
        // The chosen room is wrapped as a one-element list and passed as ROOM_LIST, so the viewer
        // screen receives only this room.
        val list: MutableList<LiveModel?> = java.util.ArrayList()
        list.add(data.liveModel)
        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").withParcelable("liveModel", data.liveModel as Parcelable).withSerializable("entenModel", data.entenModel as Serializable).withSerializable("fromType", fromType as Serializable).withSerializable("ROOM_LIST", list as Serializable)
        // On success the dialog dismisses. On a routing error the message is only logged and the
        // dialog stays open.
        PRouter.navigate(context, postcard, object : PRouterCallBack {
            override fun onSuccess() {
                dismiss()
            }

            override fun onError(type: PRouterCallBack.TYPE, s: String) {
                LogUtil.error(s)
            }
        })
    }

    /**   * 展示密码弹窗   */
    private fun showSecretDialog(liveModel: LiveModel) {
        // Without a fragment manager neither dialog is shown and the selection ends there.
        val manager = fragmentManager
        if (manager != null) {
            val dialog = SecretDialog()
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // Only a String payload from the password dialog is used as the secret; any
                    // other payload is ignored.
                    if (any is String) {
                        requestEnterRoom(liveModel, any)
                    }
                }
            })
            dialog.show(manager)
        }
    }

    private fun showProhibitedTip() {
        val manager = fragmentManager
        if (manager != null) {
            // The tip uses string resources and has no cancel button.
            val dialog = CommonTipDialog.TipBuild().setTittle(getString(R.string.dailog_prohibit_goin)).setContent(getString(R.string.dialog_content_prohibit_goin)).isNeedCancelBtn(false).build()
            dialog.show(manager)
        }
    }

    /**
     * 点击事件统计
     * @param click_n
     * @param click_type
     */
    private fun recordClick(click_n: String?, click_type: String?) {
        val liveReposity = ReposityManager.getInstance().getReposity(LiveReposity::class.java)
        // Null arguments become empty strings before being sent.
        liveReposity.addClickFunctionNum(UserInfoManager.userId, click_n.orEmpty(), click_type.orEmpty()).subscribe()
    }

    /**   * 加载新用户推荐主播   */
    private fun loadNewUserAnchors() {
        val liveReposity = ReposityManager.getInstance().getReposity(LiveReposity::class.java)
        // A null result leaves the slots empty, and load errors are only printed.
        liveReposity.getNewUserAnchorPush(UserInfoManager.userId).subscribe({ result ->
            result?.let { showAnchors(it) }
        }, { throwable -> throwable.printStackTrace() })
    }


    private fun showAnchors(anchors: List<LiveModel>) {
        // Slot order c, l, liao matches list indices 0, 1 and 2. The click handlers below are set
        // on the text views, not on the images.
        val imComponent = arrayOf<SquareRoundImageView>(sqImag_look_c, sqImag_look_l, sqImag_look_liao
        )
        val text = arrayOf<TextView>(sqImag_tv_c, sqImag_tv_l, sqImag_tv_liao
        )
        // i is advanced inside the image load call, so each model uses the text and image at the
        // same index.
        var i = 0
        // Click handlers read liveList at fixed positions 0, 1 and 2; a tap on an unfilled slot
        // selects nothing.
        liveList = anchors
        // Each anchor fills the next slot; anchors beyond the three slots are not shown.
        for (model in anchors.take(imComponent.size)) {
            text[i].text = model.host.username
            ImageLoader.with(context).load(model.cover).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle).into(imComponent[i++])
        }

        // All slots rely on openViewerRoom dismissing the dialog when navigation arrives.
        sqImag_tv_c.setOnClickListener { liveList.getOrNull(0)?.let { onLiveSelected(it) }
            // The click is recorded under the slot's own tag whether or not a model was selected.
            recordClick("cyc", "1") }
        sqImag_tv_l.setOnClickListener { liveList.getOrNull(1)?.let { onLiveSelected(it) }
            recordClick("kyk", "1") }
        sqImag_tv_liao.setOnClickListener { liveList.getOrNull(2)?.let { onLiveSelected(it) }
            recordClick("liaoll", "1") }
        // Math.random() is in [0, 1), so the index ranges from 0 to size - 1; with 3 anchors, 3 *
        // 0.99 gives 2. An empty list selects nothing.
        img_randomroom.setOnClickListener { val index = (liveList.size * Math.random()).toInt()
            liveList.getOrNull(index)?.let { onLiveSelected(it) }
            recordClick("fxsy", "1") }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
