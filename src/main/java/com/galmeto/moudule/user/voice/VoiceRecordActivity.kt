/*
 * Records a short voice clip, lets the user replay or discard it, and returns the clip's file path
 * and length in whole seconds to the screen that opened it. A RecorderHelper drives a four-state
 * cycle (waiting, recording, recorded, playing). Its status callback feeds applyStatus, which
 * swaps button visibility, icons, text and a spinning indicator, and its time callback updates the
 * counter and recordSeconds. The single start button acts on the current status. From waiting it
 * requests the microphone, from recording it stops once the minimum length is reached, and after
 * that it toggles playback. Callers launch the screen through startForResult and read the "path"
 * and "voice_time" extras on RESULT_OK.
 */
package com.galmeto.moudule.user.voice

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.ut.SpUtil
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.chatinput.voice.RecorderHelper
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_voice_record.*

class VoiceRecordActivity : SimpleBaseActivity() {
    // Holds the last second count reported by the recorder, or -1 before the first tick. The stop
    // check compares it to minDurationSeconds, and the reset button puts it back to -1.
    var recordSeconds = -1
    // Kept separately from the recorder's own setMinDuration(3000) and from the "3" written in the
    // toast text, so all three must change together.
    var minDurationSeconds = 3
    // Both callbacks forward into this activity, so the views follow the recorder's reported state
    // rather than being changed by the click handlers directly.
    private val recorder: RecorderHelper = RecorderHelper().apply {
        setMinDuration(3000)
        setOnTimeChange { seconds ->
            showSeconds(seconds)
        }
        setOnStatusChange {
            applyStatus(it)
        }
    }
    private var permissions: Set<String> = setOf(Manifest.permission.RECORD_AUDIO)

    override fun requestLayoutId() = R.layout.activity_voice_record

    override fun setViewData(savedInstanceState: Bundle?) {

       // Draws the layout for whatever state the recorder starts in, before any click has
       // happened.
       applyStatus(recorder.currentStatus())
        setTitle("录制语音")

        // Asks for the microphone as soon as the screen opens. A grant does nothing here, and a
        // denial shows the tips text only when it is non-empty.
        getPermissionHelper()?.requestPermissions(permissions.iterator(), object : PermissionCallback {
            override fun onGranted() {

            }

            override fun onDenied(permission: String?, tips: String?) {
                if (!TextUtils.isEmpty(tips)) {
                    Toast.makeText(this@VoiceRecordActivity, tips!!, Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Clearing the counter makes the minimum-length check start over for the next take.
        ivReset.setOnClickListener {
            recordSeconds = -1
            recorder.reset()
        }
        ivPub.setOnClickListener {
            val intent = Intent()
            intent.putExtra("path", recorder.recordPath())
            // durationMillis is integer-divided, so 4999 ms is sent as "4". The value travels as a
            // String, not a number.
            intent.putExtra("voice_time", (recorder.durationMillis() / 1000).toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        ivStart.setOnClickListener {
            // Only one branch runs per tap, chosen by the recorder's status at the moment of the
            // click.
            if (recorder.currentStatus() == RecorderHelper.RecordStatus.waiting) {
                //检查音频权限
                if (!SpUtil.getInstance(SPConstant.Config.spName)
                        .getBoolean(SPConstant.Config.USER_VOICE)
                ) {
                    // Shown while the stored flag is false. Permission is requested only after the
                    // positive button, so dismissing the dialog any other way records nothing.
                    CommonTipDialog.newInstance(
                        "",
                        "录制语音需要获取您的麦克风权限",
                        true,
                        "确定"
                    )
                        .setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                            override fun onDialogPositiveClick(
                                dialog: DialogFragment,
                                any: Any
                            ) {
                                super.onDialogPositiveClick(dialog, any)
                                getPermissionHelper()?.requestPermissions(permissions.iterator(),
                                    object : PermissionCallback {
                                        override fun onGranted() {
                                            // A granted permission is checked again with
                                            // canRecordAudio. The flag is stored only when both
                                            // pass, so a failed check brings the dialog back on
                                            // the next tap.
                                            if (
                                                AudioPermissionCheckUtils.canRecordAudio(this@VoiceRecordActivity)
                                            ) {
                                                SpUtil.getInstance(SPConstant.Config.spName)
                                                    .putBoolean(SPConstant.Config.USER_VOICE, true)
                                                //去录制
                                                recorder.startRecord()
                                            } else {
                                                Toast.makeText(
                                                    this@VoiceRecordActivity,
                                                    "请先开启录音权限！！",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }

                                        override fun onDenied(
                                            permission: String?,
                                            tips: String?
                                        ) {
                                            super.onDenied(permission, tips)
                                            LogUtil.warn("onDenied")
                                            Toast.makeText(
                                                this@VoiceRecordActivity,
                                                "请先开启录音权限！！",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    })
                            }
                        })
                        .show(getSupportFragmentManager())
                } else {
                    // The flag is already set, so the dialog is skipped, but the permission and
                    // the canRecordAudio check still run before every recording.
                    getPermissionHelper()?.requestPermissions(permissions.iterator(), object : PermissionCallback {
                        override fun onGranted() {
                            if (
                                AudioPermissionCheckUtils.canRecordAudio(this@VoiceRecordActivity)
                            ) {
                                recorder.startRecord()
                            } else {
                                Toast.makeText(
                                    this@VoiceRecordActivity,
                                    "请先开启录音权限！！",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        }

                        override fun onDenied(permission: String?, tips: String?) {
                            super.onDenied(permission, tips)
                            LogUtil.warn("onDenied")
                            Toast.makeText(
                                this@VoiceRecordActivity,
                                "请先开启录音权限！！",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                }
            } else if (recorder.currentStatus() == RecorderHelper.RecordStatus.recording) {
                // With recordSeconds at 2, or at -1 before the first tick, the tap only shows a
                // toast and recording continues.
                if (recordSeconds < minDurationSeconds) {
                    Toast.makeText(this@VoiceRecordActivity, "录制时间不能少于3秒", Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickListener
                }
                recorder.stopRecord()
            } else if (recorder.currentStatus() == RecorderHelper.RecordStatus.recorded) {
                recorder.startPlay()
            } else if (recorder.currentStatus() == RecorderHelper.RecordStatus.playing) {
                recorder.stopPlay()
            }
        }
    }

    // Runs on each time tick from the recorder. It overwrites the status text with the number, so
    // whichever of this and applyStatus writes last decides what is shown.
    private fun showSeconds(seconds: Int) {

        tvStatus.text = seconds.toString()

        recordSeconds = seconds
        tvStatus.setTextColor(Color.parseColor("#F3455B"))
    }

    // Created lazily on first use. It spins ivPlaying one full turn per second, restarting from 0
    // forever until cancelled.
    private val playingAnimator by lazy {
        ObjectAnimator.ofFloat(ivPlaying, "rotation", 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            duration = 1000

        }


    }

    // Waiting and recording hide reset and publish, so a clip can only be sent or discarded after
    // recording has stopped.
    private fun applyStatus(status: RecorderHelper.RecordStatus) {

        when (status) {


            RecorderHelper.RecordStatus.waiting -> {
                ivReset.visibility = View.GONE
                ivResetTip.visibility = View.GONE
                ivPub.visibility = View.GONE
                ivPubTip.visibility = View.GONE
                ivStart.setImageResource(R.drawable.recording_btn_recording_n)
                tvStatus.text = "点击一下开始录制"
                tvStatus.setTextColor(Color.parseColor("#191919"))

            }
            RecorderHelper.RecordStatus.recording -> {

                ivReset.visibility = View.GONE
                ivResetTip.visibility = View.GONE
                ivPub.visibility = View.GONE
                ivPubTip.visibility = View.GONE
                ivStart.setImageResource(R.drawable.recording_btn_recording_a)
                tvStatus.text = "点击一下开始录制"
                tvStatus.setTextColor(Color.parseColor("#191919"))

            }
            RecorderHelper.RecordStatus.recorded -> {

                ivReset.visibility = View.VISIBLE
                ivResetTip.visibility = View.VISIBLE

                ivPub.visibility = View.VISIBLE
                ivPubTip.visibility = View.VISIBLE

                ivStart.setImageResource(R.drawable.recording_btn_recording_a_n)
                tvStatus.text = "试听"
                tvStatus.setTextColor(Color.parseColor("#F3455B"))


            }
            RecorderHelper.RecordStatus.playing -> {

                ivReset.visibility = View.VISIBLE
                ivResetTip.visibility = View.VISIBLE

                ivPub.visibility = View.VISIBLE
                ivPubTip.visibility = View.VISIBLE

                ivStart.setImageResource(R.drawable.recording_btn_recording_a)
                tvStatus.text = "试听"
                tvStatus.setTextColor(Color.parseColor("#F3455B"))


            }
        }

        // The spinner runs for both recording and playback. It is cancelled only if running, then
        // hidden for the other states.
        if (status == RecorderHelper.RecordStatus.recording ||
            status == RecorderHelper.RecordStatus.playing
        ) {
            ivPlaying.visibility = View.VISIBLE
            playingAnimator.start()
        } else {
            // An infinite animator never ends by itself, so leaving a non-active state depends on
            // this cancel.
            if (playingAnimator.isRunning) {
                playingAnimator.cancel()
            }
            ivPlaying.visibility = View.GONE
        }

    }


    override fun onDestroy() {
        super.onDestroy()

        // Recording and playback are stopped on destroy so audio does not continue after the screen is gone.
        if (recorder.currentStatus() == RecorderHelper.RecordStatus.recording) {
            recorder.stopRecord()
        }
        // stopPlay is called whatever the status, while stopRecord is guarded by the recording
        // check above.
        recorder.stopPlay()
        // Reading playingAnimator here creates the lazy animator if it was never used.
        playingAnimator.cancel()
    }


    companion object {
        /**
         * The result arrives in context's onActivityResult under requestCode, carrying "path" and
         * "voice_time" only when the user pressed publish.
         */
        fun startForResult(context: Activity, requestCode: Int) {

            context.startActivityForResult(Intent(context, VoiceRecordActivity::class.java), requestCode)
        }
    }


}
