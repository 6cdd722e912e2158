/*
 * Runs the fan group chat screen for one anchor. `initView` first injects the routed extras, then
 * loads organisation info for the parsed anchor id, joins the IM group named by `convPeer` and
 * wires the buttons and the send key. Results come back through `GroupChatViewModel` LiveData and
 * update the title, the online count, the manager icon and whether the `tv_send` field can take
 * input. Typed text goes to `viewModel.sendText`, and the group's local messages are cleared in
 * `onDestroy`.
 */
package com.galmeto.module.chat

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.ChatInforMationBean
import com.example.basebean.msg.custom.BannedMessage
import com.example.basebean.msg.system.UnBannedMessage
import com.im.libim.IMManagerUser
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SoftInputUtil
import com.galmeto.base.utils.Utility
import com.galmeto.chatinput.bean.OperateAction
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import kotlinx.android.synthetic.main.chat_chat_detail_title.*

/**
 * 粉丝群聊
 */
class GroupFanChatActivity : BaseChatActivity<GroupChatViewModel>() {
    // Filled by `ARouter.inject` in `initView` and then passed to `Integer.parseInt`, so it must
    // hold a decimal integer string; "0" stays if the route omits it.
    @JvmField
    @Autowired(name = "auid")
    var anchorId = "0"

    // Group id used both to join the group in `initView` and to clear its messages in `onDestroy`.
    @JvmField
    @Autowired(name = "conv_peer")
    var convPeer = "0"

    // Shown as the chat name in `updateGroupInfo`, in place of any name from the bean.
    @JvmField
    @Autowired(name = "auidname")
    var anchorName = "0"

    // Set only by `onBanStateChanged`; the `nowords` branch in `updateGroupInfo` disables the
    // field without touching this flag.
    var inputEnabled = true

    override fun requestLayoutId(): Int {
        return R.layout.chat_chat_detail_title
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.convInfoLiveData.observe(this, Observer { updateTitle(it) })
        viewModel.bannedLiveData.observe(this, Observer<BannedMessage> { })
        // A true value means the user is muted; the mute state can arrive both here and through
        // the `nowords` field of the chat information.
        viewModel.fanBannedOrNotLiveData.observe(this, Observer { onBanStateChanged(it) })
        viewModel.unbannedLiveData.observe(this, Observer { onUnbanned(it) })
        viewModel.chatInformaionLiveData.observe(this, Observer { updateGroupInfo(bean = it) })
    }

    private fun updateTitle(result: V2TIMGroupInfoResult?) {
        result?.apply {
            setTitle(groupInfo.groupName)
        }
    }

    // When muted, the keyboard is hidden first and the field is then made unfocusable and filled
    // with the mute notice. When unmuted, the field is re-enabled, cleared of that notice and
    // given back its prompt hint.
    private fun onBanStateChanged(canNot: Boolean) {
        if (canNot) {
            SoftInputUtil.hideSoftInput(tv_send as View?)
            setEditEnabled(tv_send, false)
            tv_send.setText("您已被禁言")
            inputEnabled = false
        } else {
            setEditEnabled(tv_send, true)
            tv_send.setText("")
            inputEnabled = true
            tv_send.hint = "说点什么吧..."
        }
    }

    private fun onUnbanned(message: UnBannedMessage?) {
        inputView.setBannedMode(false)
    }

    // The online count is wrapped in full-width brackets, e.g. online 12 gives "（在线12人）". An
    // `is_anchor` or `nowords` value other than 0 or 1 leaves the current view state as it is.
    // `nowords` 0 re-enables the field but does not clear a mute notice left in it.
    private fun updateGroupInfo(bean: ChatInforMationBean) {
        tv_chatname.text = anchorName
        tv_online.text = "（在线" + bean.online.toString() + "人）"
        when (bean.is_anchor) {
            0 -> img_manager.visibility = View.GONE
            1 -> img_manager.visibility = View.VISIBLE
            else -> {
            }
        }
        when (bean.nowords) {
            0 -> {
                setEditEnabled(tv_send, true)
            }
            1 -> {
                SoftInputUtil.hideSoftInput(tv_send as View?)
                setEditEnabled(tv_send, false)
                tv_send.setText("您已被禁言")
            }
            else -> {
            }
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // Must run before the two lines below, which read `anchorId` and `convPeer`; without it
        // they would see the "0" defaults.
        ARouter.getInstance().inject(this)
        viewModel.loadOrganizeInfo(Integer.parseInt(anchorId))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        joinInGroup(convPeer)
        img_manager.setOnClickListener {
            val postcard = ARouter.getInstance().build("/fan/manager")
                .withString("auidd", anchorId)
            PRouter.navigate(this, postcard)
        }

        img_back.setOnClickListener {
            finish()
        }

        // Returning true consumes only the IME send action; any other action returns false and
        // gets the keyboard's default handling.
        tv_send.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendInput()
                true
            } else {
                false
            }
        }
    }

    // All three flags switch together, so a disabled field can neither be focused by touch nor
    // clicked.
    private fun setEditEnabled(editText: EditText, enabled: Boolean) {
        if (!enabled) {
            editText.isFocusable = false
            editText.isFocusableInTouchMode = false
            editText.isClickable = false
        } else {
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.isClickable = true
        }
    }

    /**
     * @desc 发送文字消息
     */
    private fun sendInput() {
        val content = tv_send.getText().toString()
        // The emptiness check uses the trimmed text, so whitespace-only input is rejected, while
        // the untrimmed text is what gets sent.
        if (!TextUtils.isEmpty(content.trim())) {
            viewModel.sendText(content)
            tv_send.setText("")

            tv_send.clearFocus()
        } else {
            ToastUtil.show(this, "请输入内容")
        }
        // Runs in both branches, so the keyboard closes even when the empty-input toast is shown.
        Utility.closeKeybord(tv_send, this)
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun createOperateActions(): MutableList<OperateAction> {
        val operates = mutableListOf<OperateAction>()
        operates.add(OperateActionFactory.cameraAction)
        return operates
    }

    override fun onOperate(item: OperateAction): Boolean {
        if (super.onOperate(item)) return true
        return false
    }

    private fun joinInGroup(convPeer: String) {
        // With a null `messageOperator` the safe call skips the join entirely.
        IMManagerUser.instance.messageOperator?.joinGroup(convPeer) { code, desc, ooo ->

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        IMManagerUser.instance.messageOperator?.clearGroupMessages(convPeer)
    }


}
