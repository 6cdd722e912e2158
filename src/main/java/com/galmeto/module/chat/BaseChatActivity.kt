package com.galmeto.module.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.im.msg.IMMessage
import com.galmeto.base.BaseActivity
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.chatinput.ChatInputViewNew
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import com.galmeto.chatinput.voice.RecorderHelper
import com.galmeto.emoji.EmotionKindViewPager
import com.galmeto.module.chat.dialog.RefuseJoinGuideDialog
import com.galmeto.module.chat.event.EventInvite
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.quararen.prouter.PRouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.FileOutputStream

/**
 * 聊天页基类：消息列表、输入框（文字、表情、语音）与“更多”操作面板（图片及子类提供的操作）
 */
abstract class BaseChatActivity<VM : BaseMessageViewModel> : BaseActivity<VM>(),
    ChatInputViewNew.OperateActionClickListener, Toolbar.OnMenuItemClickListener {

    protected val chatAdapter by lazy { ChatAdapter() }
    private lateinit var messageRv: RecyclerView
    private lateinit var chatInput: ChatInputViewNew
    private val recorder = RecorderHelper()

    override fun requestLayoutId(): Int = R.layout.chat_activity_chat_areag

    override fun isToolBarEnable(): Boolean = false

    /** 标题栏菜单，0 表示没有 */
    open fun requestMenuId(): Int = 0

    /** 子类在“更多”面板中追加的操作 */
    abstract fun createOperateActions(): List<OperateAction>

    override fun initView(contentView: View) {
        super.initView(contentView)
        findViewById<Toolbar?>(R.id.chatToolbar)?.let {
            it.visibility = View.VISIBLE
            setToolbar(it)
            if (requestMenuId() != 0) it.inflateMenu(requestMenuId())
            it.setOnMenuItemClickListener(this)
        }
        messageRv = findViewById(R.id.messageRv)
        messageRv.layoutManager = LinearLayoutManager(this)
        messageRv.adapter = chatAdapter
        chatAdapter.eventListener = object : ChatAdapter.ViewHolderEventListener {
            override fun onScrollToPosition(callback: (Int) -> Unit) = callback(chatAdapter.getLastItemPosition())
            override fun onMessageItemClick(message: IMMessage<*>) = Unit
            override fun onItemLongClick(view: View, holder: MsgViewHolderBase<*>, position: IMMessage<*>) = false
            override fun chooseRefuseReason(callback: (Int) -> Unit) =
                RefuseJoinGuideDialog().apply { callBack = callback }.show(supportFragmentManager, "refuseJoinGuide")
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { viewModel.loadMessageList() }
        chatInput = findViewById(R.id.inputView)
        chatInput.setOperateActionClickListener(this)
        chatInput.setVoiceRecord(object : IVoiceRecord {
            override fun onRecordStart() = recorder.startRecord()
            override fun onRecordEnd(finished: Boolean) {
                recorder.stopRecord()
                if (finished && recorder.currentStatus() == RecorderHelper.RecordStatus.recorded) {
                    viewModel.sendVoice(recorder.recordPath(), recorder.durationMillis() / 1000)
                }
            }
            override fun onSlideToCancel() = Unit
            override fun onSlideBack() = Unit
        })
        val emotionPanel = findViewById<EmotionKindViewPager>(R.id.emotionPanel)
        emotionPanel.setupPager(supportFragmentManager, chatInput.getInputEditText())
        val operatePanel = findViewById<LinearLayout>(R.id.operatePanel)
        (listOf(OperateActionFactory.pictureAction) + createOperateActions()).forEach { action ->
            val item = LayoutInflater.from(this).inflate(R.layout.chat_operate_item_areag, operatePanel, false) as TextView
            item.text = action.title
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.iconRes, 0, 0)
            item.setOnClickListener { onOperate(action) }
            operatePanel.addView(item)
        }
        findViewById<View>(R.id.btnChatEmoticon).setOnClickListener {
            operatePanel.visibility = View.GONE
            emotionPanel.visibility = if (emotionPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.btn_chat_add).setOnClickListener {
            emotionPanel.visibility = View.GONE
            operatePanel.visibility = if (operatePanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.messageListData.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (!it.isNullOrEmpty()) {
                val firstPage = chatAdapter.data.isEmpty()
                chatAdapter.addData(0, it)
                chatAdapter.addMessages(it, false, true)
                if (firstPage) messageRv.scrollToPosition(chatAdapter.getLastItemPosition())
            }
        }
        viewModel.newMessagesEvent.observe(this) {
            chatAdapter.addData(it)
            chatAdapter.addMessages(listOf(it), true, true)
            messageRv.scrollToPosition(chatAdapter.getLastItemPosition())
        }
        viewModel.draftMessage.observe(this) { chatInput.setInputText(it) }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        EventBus.getDefault().register(this)
        viewModel.initConversation()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        viewModel.saveDraft(chatInput.getInputText())
        viewModel.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean = false

    /** 处理公共操作：发送文字、图片、拍照；已处理返回 true */
    override fun onOperate(item: OperateAction): Boolean {
        when (item.intent.action) {
            "action_input_text" -> {
                if (chatInput.getInputText().isEmpty()) return true
                viewModel.sendText(chatInput.getInputText())
                chatInput.setInputText("")
            }
            "action_picture" -> startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE)
            "action_camera" -> startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
            else -> return false
        }
        return true
    }

    /** 打开给 targetUid 送礼物的弹窗 */
    fun openGiftDialog(targetUid: String) {
        (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
            .newOutGiftDialog(targetUid, "2", "")?.show(supportFragmentManager, "")
    }

    /** 对方拒绝公会邀请后回调 */
    open fun onInviteDeclined() {
        viewModel.showToastLiveData.value = "已拒绝公会邀请"
    }

    @Subscribe
    fun onEvent(event: EventInvite) {
        if (event.result == 0) onInviteDeclined()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_PICTURE -> data.data?.let { viewModel.sendPicture(copyToCache(it)) }
            REQUEST_CAMERA -> (data.extras?.get("data") as? Bitmap)?.let { bitmap ->
                val file = File(cacheDir, "camera_${System.currentTimeMillis()}.jpg")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                viewModel.sendPicture(file.absolutePath)
            }
        }
    }

    private fun copyToCache(uri: Uri): String {
        val file = File(cacheDir, "pic_${System.currentTimeMillis()}.jpg")
        contentResolver.openInputStream(uri)?.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        return file.absolutePath
    }

    companion object {
        private const val REQUEST_PICTURE = 0x501
        private const val REQUEST_CAMERA = 0x502
    }
}
