package com.talbevia.live.widght

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 *
 * 描述: 启动页倒计时跳过按钮，显示剩余秒数，结束时回调
 *
 */
class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var timer: CountDownTimer? = null
    private var onFinish: (() -> Unit)? = null

    fun setOnFinishListener(listener: () -> Unit) {
        onFinish = listener
    }

    fun isRunning(): Boolean = timer != null

    fun start(seconds: Int = 3) {
        cancel()
        text = "跳过 $seconds"
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = "跳过 ${(millisUntilFinished + 999) / 1000}"
            }

            override fun onFinish() {
                timer = null
                onFinish?.invoke()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    override fun onDetachedFromWindow() {
        cancel()
        super.onDetachedFromWindow()
    }
}
