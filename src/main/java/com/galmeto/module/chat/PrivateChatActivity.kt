/*
 * Runs a one-to-one chat screen with the peer whose id arrives as the "conv_peer" intent extra.
 * `setViewData` reads that id, shows the toolbar, wires the gift button and the live-status icon,
 * and asks `PrivateChatViewModel` for the peer's home page. The LiveData observed in
 * `observeLiveData` then refreshes the menu and title, shows the live indicator, and turns errors
 * into dialogs or toasts. Entering a live room either goes straight through `enterRoom` or, for a
 * secret room, through a dialog whose string input is passed to `requestEnterRoom`. Either way the
 * viewer room opens when `entenModelLiveData` emits.
 */
package com.galmeto.module.chat

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.UserType
import com.example.basebean.bean.LastMomentBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.UinfoModelWrap
import com.example.basebean.bean.UserHomePageModel
import com.example.basebean.bean.event.EventCloseWatchLive
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.chatinput.ChatInputViewNew
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.module.chat.dialog.LimitChatDialog
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class PrivateChatActivity : BaseChatActivity<PrivateChatViewModel>() {

    /**
     * Stays null until `homePageLiveData` delivers, so a tap on the live icon before then does
     * nothing.
     */
    private var peerHomePage: UserHomePageModel? = null
    /**
     * Assigned in `setViewData`; the 120001 branch of `handleError` reads it, so that error must
     * not arrive before `setViewData` has run.
     */
    private lateinit var liverId  : String

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.apply {
            followStatuLiveData.observe(this@PrivateChatActivity, Observer {
                onMenuRefresh(it)
            })
            userInfoLiveData.observe(this@PrivateChatActivity, Observer {
                updateToolbarTitle(it)
            })
            momentsSinceEvent.observe(this@PrivateChatActivity, Observer {
                handleAnchorMoment(it)
            })
            homePageLiveData.observe(this@PrivateChatActivity, Observer {
                onUserHomePageLoaded(it)
            })
            chatErrorEvent.observe(this@PrivateChatActivity, Observer {
                handleError(it)
            })
            entenModelLiveData.observe(this@PrivateChatActivity, Observer {
                openLiveRoom(it)
            })
            blackDialogLiveData.observe(this@PrivateChatActivity, Observer {
                onProhibitedJoin()
            })
            // Emits the room that needs a secret before entry; a null emission is ignored by
            // `onLiveModelChanged`.
            this.showSecretDialogLiveModel.observe(this@PrivateChatActivity, Observer {
                onLiveModelChanged(it)
            })
        }
    }





    /**
     * Each follow-status emission recreates the options menu so it is rebuilt from the current
     * state.
     */
    private fun onMenuRefresh(refresh: Boolean) {
        invalidateOptionsMenu()
    }

    private fun updateToolbarTitle(it: UinfoModelWrap) {
        findViewById<TextView>(R.id.toolbarTitle).apply {
            text = it.nickname
        }
    }

    /**
     * Only when the result marks the peer as an anchor is the gift dialog opened; the `!!` throws
     * if the "conv_peer" extra is missing.
     */
    private fun handleAnchorMoment(it: LastMomentBean) {
        if (it.isIsAnchor){
            openGiftDialog(intent.getStringExtra("conv_peer")!!)
        }
    }


    /**
     * The indicator is only ever made visible here, and only when the peer is live and `onLiving`
     * is non-null; it is never hidden again on a later load.
     */
    private fun onUserHomePageLoaded(model: UserHomePageModel) {
        peerHomePage = model
        model.apply {
            if (isIsLive){
                if (onLiving!=null){
                    findViewById<ImageView>(R.id.ivStatusLiving).visibility = View.VISIBLE
                }
            }
        }
    }

    private fun handleError(e: Throwable) {
        when {
            // Error code 400 shows a tip dialog with the server message, whose positive button
            // opens the VIP noble page with type 7; `e.message!!` throws if the message is null.
            e is RenovaceException && e.code == 400 -> {
                CommonTipDialog.TipBuild()
                        .setContent(e.message!!)
                        .setPositiveText("成为贵族")
                        .isNeedCancelBtn(true)
                        .setListener(object :BaseDialogFragment.BaseDialogListener{
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                PRouter.navigate(this@PrivateChatActivity,ARouter.getInstance()
                                        .build("/userCenter/VipNobleActivity")
                                        .withInt("type", 7))
                            }
                        })
                        .build()
                        .show(supportFM)
            }
            // Error code 120001 opens the chat-limit dialog for the current peer id.
            e is RenovaceException && e.code == 120001 -> {
                LimitChatDialog.newInstance(liverId).show(supportFM)
            }
            else -> {
                // Any other error is shown as a toast built on the application context, so it does
                // not depend on this activity still being shown.
                ToastUtil.show(AppCache.getContext(), e?.message)
            }
        }

    }

    private fun openLiveRoom(it: PrivateChatViewModel.EnterRoomWrap?) {
            if (it!=null){
                // The close event is posted before navigation, so subscribers receive it before
                // the new viewer room is started.
                EventBus.getDefault().post(EventCloseWatchLive(true))
                // The casts to `Parcelable` and `Serializable` throw if the models do not
                // implement them; the room list is always passed empty.
                PRouter.navigate(this, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel",it.liveModel as Parcelable)
                        .withSerializable("entenModel",it.entenModel as Serializable)
                        .withSerializable("ROOM_LIST",arrayListOf<Serializable>() as Serializable)
                        ,null)
            }

    }

    private fun onLiveModelChanged(liveModel: LiveModel?) {
        liveModel?.apply {
            showSecretDialog(this)
        }
    }

    /**
     * Nothing is shown when `supportFM` is null. On a positive click only a String payload is
     * forwarded, together with the captured room, to `requestEnterRoom`.
     */
    private fun showSecretDialog(liveModel: LiveModel) {
        supportFM?.let {
            SecretDialog().apply {
                setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any>{
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        if (any is String){
                            viewModel.requestEnterRoom(liveModel,any)
                        }
                    }
                })
            }.show(it)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        findViewById<Toolbar>(R.id.chatToolbar).visibility = View.VISIBLE
        setToolbar(findViewById(R.id.chatToolbar))
        // The `!!` makes the screen fail at once if the "conv_peer" extra is missing, before any
        // listener can read `liverId`.
        intent.getStringExtra("conv_peer")!!.also { liverId=it }
        // Only a private chat has a single peer to give a gift to, so only it shows the gift button.
        findViewById<ChatInputViewNew>(R.id.inputView).getChatGiftView().apply {
            visibility = View.VISIBLE
            setOnClickListener { openGiftDialog(liverId) }
        }
        // Enters the peer's current room only after the home page has loaded; it passes `onLiving`
        // from that stored page.
        findViewById<ImageView>(R.id.ivStatusLiving).setOnClickListener {
            peerHomePage?.let {
                viewModel.enterRoom(it.onLiving)
            }
        }
        // Called before the home-page load and again at the start of every operation in
        // `onOperate`.
        viewModel.onDetach()
        viewModel.loadUserHomePage()
    }

    override fun isSupportDark(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun createOperateActions(): MutableList<OperateAction> {
        val operates = mutableListOf<OperateAction>()
        // The invite action is offered only to users whose level is above `Normal`.
        if (GuildInfoManager.getUserType() > UserType.Normal.level) {
            operates.add(OperateActionFactory.inviteGuildAction)
        }
        return operates
    }

    override fun onOperate(item: OperateAction): Boolean {
        viewModel.onDetach()
        if (super.onOperate(item)) return true
        // The level is checked again when the action runs, and a toast asks the user to join a
        // guild if it no longer qualifies. The action is reported as handled either way.
        return when (item.intent.action) {
            "action_invite_guild" -> {
                if (GuildInfoManager.getUserType() > UserType.Normal.level) {
                    viewModel.inviteToOrganize()
                } else {
                    ToastUtil.show(this, "请先加入公会")
                }
                true
            }
            else -> false
        }
    }

    override fun onInviteDeclined() {
        super.onInviteDeclined()
        // After a declined invite the user's organisation type is reloaded, so later level checks
        // use fresh data.
        viewModel.loadOrganizeUserType()
    }


    private fun onProhibitedJoin() {
        // Shown with no cancel button, so the dialog offers a single acknowledgement.
        CommonTipDialog.TipBuild()
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
                .show(supportFM)
    }

}
