package com.galmeto.chatinput.voice

/**
 * 按住说话的录音回调
 */
interface IVoiceRecord {
    fun onRecordStart()

    /**
     * 松手结束录音；finished 为 false 时表示已上滑取消或手势被取消
     */
    fun onRecordEnd(finished: Boolean)

    fun onSlideToCancel()

    fun onSlideBack()
}
