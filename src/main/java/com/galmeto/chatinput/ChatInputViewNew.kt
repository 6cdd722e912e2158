/*
 * Builds a chat input bar from an inflated layout that swaps among three panels: a text panel, a
 * hold-to-talk voice panel and a banned notice. It keeps the add and send buttons in step with the
 * typed text. The view is its own click and touch listener, and while the banned flag is set those
 * events are swallowed and a toast is shown instead. Send clicks go to the registered
 * OperateActionClickListener, and voice gestures drive the IVoiceRecord callbacks in start, slide
 * and end order. The PanelSwitchHelper must be set beforehand for back hooking and keyboard
 * switching to happen.
 */
package com.galmeto.chatinput

import com.calrovel.world.R
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.effective.android.panel.PanelSwitchHelper
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import kotlinx.android.synthetic.main.base_chat_input_new.view.*

class ChatInputViewNew @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnTouchListener {

    // True from ACTION_DOWN on the voice panel until finishRecording runs; MOVE and UP events are
    // ignored while it is false.
    private var recording: Boolean = false
    private var banned = false
    private var operateActionClickListener: OperateActionClickListener? = null
    private var panelSwitchHelper: PanelSwitchHelper? = null
    // Holds the flag later passed to onRecordEnd on ACTION_UP; ACTION_DOWN and each MOVE rewrite
    // it from the finger position.
    private var voiceCancelled: Boolean = false
    private var voiceRecord: IVoiceRecord? = null
    // Created on first use and then reused, so every send click hands the listener the same
    // instance.
    private val textOperateAction by lazy {
        OperateAction("", 0, Intent("action_input_text"))
    }

    init {
        View.inflate(context, R.layout.base_chat_input_new, this)
        this.orientation = VERTICAL
        // RxTextView emits the current text on subscribe as well as on each edit, so the buttons
        // are set right away; for "ab" the false result shows send, while for an empty field the
        // true result is re-checked on trimmed text and shows add.
        RxTextView.textChanges(inputEt).map { TextUtils.isEmpty(it) }
                .subscribe { updateAddSendButtons(it, true) }
        voice_panel.setOnTouchListener(this)
        btn_voice.setOnClickListener(this)
        btn_keyboard.setOnClickListener(this)
        btn_send.setOnClickListener(this)
        bannedPanel.setOnClickListener(this)
    }

    // Sets only the flag checked by onClick and onTouch; panels and buttons stay as they are,
    // unlike setBannedMode.
    fun setBanned(banned: Boolean) {
        this.banned = banned
    }

    fun isBanned() = banned


    fun setOperateActionClickListener(listener: OperateActionClickListener?) {
        this.operateActionClickListener = listener
    }

    fun setPanelSwitchHelper(helper: PanelSwitchHelper) {
        this.panelSwitchHelper = helper
    }

    fun setInputText(it: CharSequence?) {
        inputEt.setText(it)
        // The caret is placed at the full length. "ab " puts it at 3,
        // after the trailing space.
        inputEt.setSelection(inputEt.text.length)
    }

    // Surrounding whitespace is dropped, so "  hi " returns "hi" and a field of only spaces yields
    // nothing.
    fun getInputText(): String = inputEt.text.toString().trim()

    fun getInputEditText(): EditText = inputEt

    fun getChatGiftView(): ImageView = ivChatGift

    // Both modes reset to the voice button and show add in place of send; only the visible panel
    // differs, banned notice versus text panel.
    fun setBannedMode(bannedMode: Boolean) {
        banned = bannedMode
        panelSwitchHelper?.hookSystemBackByPanelSwitcher()
        if (bannedMode) {
            updateVoiceKeyboardButtons(true)
            showBannedPanel()
            updateAddSendButtons(true, false)
            panelSwitchHelper?.hookSystemBackByPanelSwitcher()
        } else {
            updateVoiceKeyboardButtons(true)
            showTextPanel()
            updateAddSendButtons(true, false)
            panelSwitchHelper?.hookSystemBackByPanelSwitcher()
        }
    }

    fun setBannedText(bannedText: String) {
        bannedPanel.text = bannedText
    }

    // The returned Boolean tells whether the listener handled the action.
    interface OperateActionClickListener {
        fun onOperate(operateAction: OperateAction): Boolean
    }

    private fun showBannedPanel() {
        voice_panel.visibility = View.GONE
        bannedPanel.visibility = View.VISIBLE
        text_panel.visibility = View.GONE
    }


    private fun showTextPanel() {
        voice_panel.visibility = View.GONE
        bannedPanel.visibility = View.GONE
        text_panel.visibility = View.VISIBLE
    }

    // With boolean false, send is shown outright; with boolean true and checkText, add is shown
    // only when the trimmed text is empty, so "  " shows add and " a" shows send. Add and send are
    // always opposite.
    private fun updateAddSendButtons(boolean: Boolean, checkText: Boolean) {
        var addVisible = boolean
        if (boolean && checkText) {
            addVisible = TextUtils.isEmpty(inputEt.text.toString().trim())
        }
        btn_chat_add.visibility = if (addVisible) View.VISIBLE else View.GONE
        btn_send.visibility = if (addVisible) View.GONE else View.VISIBLE
    }

    private fun updateVoiceKeyboardButtons(showVoice: Boolean) {
        btn_voice.visibility = if (showVoice) View.VISIBLE else View.GONE
        btn_keyboard.visibility = if (showVoice) View.GONE else View.VISIBLE
    }

    private fun showVoicePanel() {
        voice_panel.visibility = View.VISIBLE
        bannedPanel.visibility = View.GONE
        text_panel.visibility = View.GONE
    }

    fun showFaceIcon() {
        btnChatEmoticon?.setImageResource(R.drawable.ic_face_input)
    }

    fun showKeyboardIcon() {
        btnChatEmoticon?.setImageResource(R.drawable.ic_keyboard_input)
    }


    // While banned, any click only shows a toast; otherwise voice switches to the voice panel and
    // shows add, and keyboard asks the helper for the keyboard and brings back send if text is
    // present.
    override fun onClick(v: View?) {
        if (banned) {
            ToastUtil.show(context, "您已被禁言，请稍后重试!")
            return
        }
        when {
            v == btn_voice -> {
                panelSwitchHelper?.hookSystemBackByPanelSwitcher()
                updateVoiceKeyboardButtons(false)
                showVoicePanel()
                updateAddSendButtons(true, false)
            }

            v == btn_keyboard -> {
                panelSwitchHelper?.toKeyboardState(true)
                updateVoiceKeyboardButtons(true)
                showTextPanel()
                updateAddSendButtons(true, true)
            }
            v == btn_send -> {
                operateActionClickListener?.onOperate(textOperateAction)?.takeIf { it }?.apply {

                    return
                }
            }
        }
    }

    // Returning true consumes the gesture, which keeps MOVE and UP events coming to this view
    // after DOWN; views other than voice_panel get false.
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (banned) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                ToastUtil.show(context, "您已被禁言，请稍后重试!")
            }
            return true
        }
        if (v == voice_panel) {
            LogUtil.tag("voice_panel").error("action:${event.action}")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    recording = true
                    voiceCancelled = true
                    voice_panel.setText(R.string.voice_record_release_end)
                    voice_panel.setBackgroundResource(R.drawable.btn_voice_pressed)
                    voiceRecord?.onRecordStart()
                }

                MotionEvent.ACTION_MOVE -> {
                    if (recording) {
                        // Finger moved well above the panel
                        if ((-100f - event.y) > 100f) {
                            voiceCancelled = false
                            voiceRecord?.onSlideToCancel()
                        } else {
                            voiceCancelled = true
                            voiceRecord?.onSlideBack()
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (recording) {
                        finishRecording(voiceCancelled)
                    }
                }

                // A cancelled gesture ends through stopRecording, which passes false to
                // onRecordEnd whatever voiceCancelled holds.
                MotionEvent.ACTION_CANCEL -> stopRecording()
            }
            return true
        }

        return false
    }

    // Can end a recording from outside a gesture; it runs even when no recording is in progress,
    // resetting the panel and calling onRecordEnd(false).
    fun stopRecording() {
        finishRecording(false)
    }

    // Puts the panel's label and background back to the idle state before reporting the end to the
    // recorder.
    private fun finishRecording(cancel: Boolean) {
        recording = false
        voice_panel.setText(R.string.voice_record_press_talk)
        voice_panel.setBackgroundResource(R.drawable.btn_voice_normal)
        voiceRecord?.onRecordEnd(cancel)
    }

    fun isRecording(): Boolean = recording

    fun setVoiceRecord(voiceRecord: IVoiceRecord) {
        this.voiceRecord = voiceRecord
    }

    private fun isVoiceDisabled() = false

    fun isVoiceAllowed(): Boolean = false
}
