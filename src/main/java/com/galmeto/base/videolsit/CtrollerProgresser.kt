/*
 * Mirrors a player's playback position onto a ProgressBar. It polls about every 16 ms in a
 * coroutine on the main thread and stops once the player is no longer playing. The
 * isDocheckProgress flag makes a repeat call a no-op while a poll is still running.
 */
package com.galmeto.base.videolsit

import android.widget.ProgressBar

import com.fenrinor.player.video.IVideoPlayer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CtrollerProgresser(var loading: ProgressBar, var videoPlayer: IVideoPlayer? = null) {
    private var isDocheckProgress = false

    fun checkProgress() {
        if (isDocheckProgress) {
            return
        }
        isDocheckProgress = true
        GlobalScope.launch(Dispatchers.Main) {
            // The bar resolution is the duration divided by 16. For example, a duration of 3200
            // gives max 200, and a position of 800 then gives 800/3200*200 = 50.
            loading.max = (videoPlayer!!.getDuration() / 16).toInt()
            val totalDuration = videoPlayer!!.getDuration()
            var curPosition: Long
            // 时长或位置为0时保留上一次的进度
            var progress = 0

            while (videoPlayer != null && videoPlayer!!.isPlaying()) {
                curPosition = videoPlayer!!.getCurrentPosition()
                // The flag is set before the coroutine is launched and stays set while the loop runs.
                isDocheckProgress = true
                // A zero duration or position leaves progress at its last value, which avoids a
                // division by zero.
                if (totalDuration != 0L && curPosition != 0L) {
                    progress = (curPosition.toDouble() / totalDuration * loading.max).toInt()
                }
                loading.progress = progress
                delay(16)
            }
            isDocheckProgress = false
        }
    }
}
