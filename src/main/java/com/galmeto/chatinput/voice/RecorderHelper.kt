package com.galmeto.chatinput.voice

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.File
import java.io.IOException

/**
 * 录制一段语音并可回放：waiting -> recording -> recorded <-> playing，reset 回到 waiting
 */
class RecorderHelper {

    enum class RecordStatus { waiting, recording, recorded, playing }

    private val handler = Handler(Looper.getMainLooper())
    private var status = RecordStatus.waiting
    private var minDuration = 0L
    private var onTimeChange: ((Int) -> Unit)? = null
    private var onStatusChange: ((RecordStatus) -> Unit)? = null
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var file: File? = null
    private var startTime = 0L
    private var duration = 0L

    // 录音中每秒回调一次已录秒数
    private val tick = object : Runnable {
        override fun run() {
            onTimeChange?.invoke(((SystemClock.elapsedRealtime() - startTime) / 1000).toInt())
            handler.postDelayed(this, 1000)
        }
    }

    fun setMinDuration(millis: Long) {
        minDuration = millis
    }

    fun setOnTimeChange(listener: (Int) -> Unit) {
        onTimeChange = listener
    }

    fun setOnStatusChange(listener: (RecordStatus) -> Unit) {
        onStatusChange = listener
    }

    fun currentStatus() = status

    fun recordPath(): String = file?.absolutePath ?: ""

    fun durationMillis() = duration

    fun startRecord() {
        reset()
        val out = File.createTempFile("voice_", ".aac")
        val r = MediaRecorder()
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(out.absolutePath)
            r.prepare()
            r.start()
        } catch (e: Exception) {
            r.release()
            out.delete()
            return
        }
        recorder = r
        file = out
        startTime = SystemClock.elapsedRealtime()
        handler.postDelayed(tick, 1000)
        setStatus(RecordStatus.recording)
    }

    /**
     * 不足最短时长的录音被丢弃，回到 waiting
     */
    fun stopRecord() {
        val r = recorder ?: return
        handler.removeCallbacks(tick)
        recorder = null
        duration = SystemClock.elapsedRealtime() - startTime
        try {
            r.stop()
        } catch (e: RuntimeException) {
            duration = 0
        }
        r.release()
        if (duration < minDuration) {
            reset()
        } else {
            setStatus(RecordStatus.recorded)
        }
    }

    fun startPlay() {
        val path = file?.absolutePath ?: return
        stopPlay()
        val p = MediaPlayer()
        try {
            p.setDataSource(path)
            p.setOnCompletionListener { stopPlay() }
            p.prepare()
            p.start()
        } catch (e: IOException) {
            p.release()
            return
        }
        player = p
        setStatus(RecordStatus.playing)
    }

    fun stopPlay() {
        val p = player ?: return
        player = null
        p.release()
        setStatus(RecordStatus.recorded)
    }

    /**
     * 停止录音与播放并删除已录文件
     */
    fun reset() {
        handler.removeCallbacks(tick)
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
            }
            it.release()
        }
        recorder = null
        player?.release()
        player = null
        file?.delete()
        file = null
        duration = 0
        setStatus(RecordStatus.waiting)
    }

    private fun setStatus(newStatus: RecordStatus) {
        status = newStatus
        onStatusChange?.invoke(newStatus)
    }
}
