/*
 * Shows a centered, cancelable action dialog for one member: report and blacklist, plus mute or
 * unmute and removal from the guild when isMyMember is set. Every network action goes through
 * BlackReportViewModel. The dialog only starts calls and reacts to that ViewModel's LiveData. It
 * dismisses itself after a report, blacklist or removal succeeds, and relabels the mute option
 * when the banned status arrives or an unban succeeds. The banned status requested at start fills
 * isForbidden and bannedId, which decide what tapping the mute option does.
 */
package com.galmeto.moudule.user.dialog

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.msg.IMMessage
import com.example.basebean.msg.custom.GuildLeaveMessage
import com.im.libim.IMManagerUser
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.dialog_black_report.*
import web.WebActivity

class BlackReporDialog : ItemListDialog() {
    /**
     * Assigned in createViewModelAndObserveLiveData. init reads it through loadBannedState, so
     * that method must run first or the lateinit access throws.
     */
    lateinit var viewModel: BlackReportViewModel

    var uid = 0
    var isMyMember = false

    /**
     * Written by the bannedTalkData and unforbiddenLiveData observers and read by the mute click.
     * It stays false until a status arrives, so an early tap opens the mute page instead of
     * unbanning.
     */
    @Volatile
    private var isForbidden = false


    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId() = R.layout.dialog_black_report

    /**
     * Reads the keys written by newInstance and asks for the member's banned status. With no
     * arguments, uid stays 0, isMyMember stays false and no status is requested.
     */
    override fun init() {
        arguments?.run {
            uid = getInt("uid")
            memberName="${getString("name")}"
            isMyMember = getBoolean("isMyMember")
            loadBannedState()
        }

        // The guild-only actions are made visible here only when isMyMember is true.
        if (isMyMember) {
            tvOutLabour.visibility = View.VISIBLE
            tvNoSay.visibility = View.VISIBLE
        }

        tvNoSay.setOnClickListener {
            if (isForbidden) {
                unbanTalk()
            } else {
                var token: WebTransportModel?
                token = WebTransportModel()
                // Builds the mute-duration page address from the guild id and this member, e.g.
                // organize id 7 and uid 42 give GuildSilentTalk + "?organize_id=7&banned=42".
                token.url = WebUrlConfig.GuildSilentTalk + "?organize_id=" + GuildInfoManager.getOrganizeId() + "&banned=" + uid
                token.title = "禁言时长"
                WebActivity.start(activity, token)
            }
            // Runs in both branches, without waiting for the unban result or for the web page.
            dismiss()
        }
        tvOutLabour.setOnClickListener {

            viewModel.leaveOrganize(uid.toString(), memberName)
        }

        rePort.setOnClickListener { view ->
            val dialog = ItemListDialog.newInstance(ConstantCacha.blockedKeywords)
            dialog.show(childFragmentManager)
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {


                override fun onDialogPositiveClick(d: DialogFragment, any: Any) {
                    if (any is String) {
                        viewModel.reportUser(any, uid)
                    }
                }
            })
        }

        tvCancel.setOnClickListener { dismiss() }
        tvBlack.setOnClickListener {
            viewModel.addToBlackList(uid)
        }

    }

    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(BlackReportViewModel::class.java)

        viewModel.run {
            dissMissLiveData.observe(this@BlackReporDialog, Observer { dismiss() })
            levelGroupLiveData.observe(this@BlackReporDialog, Observer {
                dismiss()
            })
            unforbiddenLiveData.observe(this@BlackReporDialog, Observer {
                isForbidden = false
                updateNoSayLabel(isForbidden)
            })
            bannedTalkData.observe(this@BlackReporDialog, Observer {
                // A null status clears bannedId and counts as not forbidden. bannedId is the value
                // unbanTalk later sends.
                bannedId = it?.id ?: ""
                isForbidden = it?.is_forbidden ?: false
                updateNoSayLabel(isForbidden)
            })
        }
    }

    @Synchronized
    private fun updateNoSayLabel(isForbidden: Boolean) {
        tvNoSay!!.text = if (isForbidden) "解除禁言" else "群内禁言"
    }

    companion object {
        fun newInstance(uid: Int, name: String, isMyMember: Boolean): BlackReporDialog {
            // Packs the values under the same keys that init reads back.
            val games = Bundle()
            with(games) {
                putInt("uid", uid)
                putString("name", name)
                putBoolean("isMyMember", isMyMember)
            }
            val dialog = BlackReporDialog()
            dialog.arguments = games
            return dialog
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    var memberName = ""
    private var bannedId: String = ""


    private fun loadBannedState() {
        viewModel.checkBanned(uid.toString())
    }

    /**
     * Sends the id from the last banned status, or an empty string if none has arrived.
     */
    private fun unbanTalk() {
        viewModel.unbanTalk(bannedId)
    }

    //发送请离工会消息
    private fun sendLeaveMessage() {
        Log.i("zcc", "请离开工会")
        val levelGroupMessage =
            GuildLeaveMessage(
                uid.toString(),
                memberName,
                GuildInfoManager.getGroupId()
            )
        IMManagerUser.getInstance().messageOperator
            ?.sendConversationMessage(
                IMConversationType.Group,
                GuildInfoManager.getGroupId(),
                levelGroupMessage as IMMessage<*>,
                { })

    }
}
