/*
 * Draws a row of 15 vertical bars centred on the view's horizontal midline and animates their
 * heights as a sound-level effect. onSizeChanged clamps bar width and height to the view, computes
 * spacing and builds the Amplitude list; setAmplitudeHeight rebuilds the list once a size is
 * known. startAnimationDelayed runs a looping ValueAnimator whose value is added to each bar's
 * fixed starting offset before each redraw, and onDraw has every Amplitude draw its rectangle. A
 * larger offset insets a bar from both ends of its full span, so the bar gets shorter. Detaching
 * from the window calls stopAnimation, which cancels the animator.
 */
package com.galmeto.moudule.user.edit

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.quararen.logger.LogUtil
import com.quararen.ut.ViewUtil
import com.galmeto.moudule.user.R

class VoiceAmplitudeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 视图宽高
    private var viewWidth = 0
    /**
     * Both stay 0 until onSizeChanged, and several methods treat 0 as "not laid out yet".
     */
    private var viewHeight = 0

    // 振幅数量
    private val amplitudeCount = 15

    // 画笔
    private val paint = Paint()

    // 振幅线条的宽度
    private var amplitudeWidth = 0f

    // 振幅线条的高度
    private var amplitudeHeight = 0f

    // 振幅线条的颜色
    private var amplitudeColor = 0

    // 每个线条之间的间隔 = （viewWidth - 线条宽度 * 线条个数）/ 线条个数
    private var gap = 0f

    // 振幅线条一半的数量，取整
    private var halfCount = 0

    // 每一个振动的大小递增量  振幅高度 / （halfCount - 1）
    private var offsetStep = 0f

    // 振幅集合
    private var amplitudes: ArrayList<Amplitude>? = null
    /**
     * Holds the animator from the latest startAnimationDelayed call so that stopAnimation can
     * cancel it.
     */
    private var animator: ValueAnimator? = null
    /**
     * The value is taken as pixels; it is capped at half the view height so the
     * bar fits centred. Before layout viewHeight is 0, so the cap is left to onSizeChanged.
     */
    fun setAmplitudeHeight(amplitudeHeightPx: Float) {
        amplitudeHeight = amplitudeHeightPx
        // 检查 amplitudeHeight 是否合法
        if (viewHeight > 0 && amplitudeHeight * 2 > viewHeight) {
            amplitudeHeight = viewHeight / 2f
        }
        if (viewWidth > 0 && viewHeight > 0) {
            // A non-zero size means onSizeChanged has already set halfCount to 8, so this divides
            // by 7; for example, a 20 px height gives about 2.86.
            offsetStep = amplitudeHeight / (halfCount - 1)
            // The list must be rebuilt because each bar fixes its srcY and initOffset from
            // amplitudeHeight when it is constructed.
            reinitAmplitudes()
        }
        invalidate()
    }

    /**
     * One bar. srcX and srcY give its top-left corner at zero offset, initOffset is its resting
     * inset, and offset is the current inset set by the animator or by refreshAmplitudes.
     */
    inner class Amplitude {
        val srcY: Float
        val srcX: Float

        /**
         * 振动的数值
         */
        private var offset = 0f
        private var rect = RectF()
        val initOffset: Float
        private var index = 0
        fun setIndex(index: Int) {
            this.index = index
        }

        fun getIndex(): Int {
            return index
        }

        /**
         * 振动的数值 由动画修改
         */
        fun setOffset(offset: Float) {
            this.offset = offset
        }

        fun getOffset(): Float {
            return offset
        }

        constructor(srcX: Float, srcY: Float, initOffset: Float) {
            this.srcX = srcX
            this.srcY = srcY
            this.initOffset = initOffset
        }

        /**
         * For example, with amplitudeHeight 20, any offset of 20 or more draws at 18, which leaves
         * a 4 px tall bar.
         */
        private val realOffset: Float
            private get() {
                // 偏移达到振幅高度时矩形高度为0，不绘制，所以要减2
                return if (offset >= amplitudeHeight) amplitudeHeight - 2 else offset
            }

        fun draw(canvas: Canvas?) {
            val realOffset = realOffset
            // The rect runs from srcY+offset down to its mirror point viewHeight-(srcY+offset), so
            // it shrinks evenly about the vertical centre. With viewHeight 100, amplitudeHeight 20
            // and offset 5, srcY is 30, the top is 35 and the bottom is 65.
            rect[srcX, srcY + realOffset, srcX + amplitudeWidth] =
                (viewHeight - (srcY + realOffset))

            // 打印每个振幅线条的高度
            LogUtil.tag("Amplitude_$index").debug(
                "amplitudeOffset:" + offset +
                        "  offset:" + realOffset +
                        "  height:" + rect.height() +
                        "  rect:" + rect
            )
            canvas?.drawRect(rect, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewWidth = w
        this.viewHeight = h
        // 检查 amplitudeWidth 是否合法
        if (amplitudeWidth > (w * 1.0f / amplitudeCount)) {
            amplitudeWidth = w * 1.0f / amplitudeCount
        }
        paint.strokeWidth = amplitudeWidth

        // Dividing by the bar count rather than count-1 leaves one gap of slack after the last
        // bar.
        gap = (viewWidth - amplitudeWidth * amplitudeCount) / amplitudeCount
        // 检查 amplitudeHeight 合理性
        if (amplitudeHeight * 2 > viewHeight) {
            amplitudeHeight = viewHeight / 2f
        }
        // 计算减小步长
        halfCount = Math.ceil((amplitudeCount / 2f).toDouble()).toInt()
        offsetStep = amplitudeHeight / (halfCount - 1)
        // Each size change rebuilds the bars. A running animator keeps working, because its
        // listener reads the amplitudes field on every frame.
        initAmplitudes()
    }

    private fun initAmplitudes() {
        amplitudes = ArrayList()
        var i = 1
        var srcX = 0f
        while (i <= amplitudeCount) {
            var initOffset = 0f
            // Starting insets repeat every 5 bars: i%5 values 1, 2, 3, 4, 0 give 1.0, 0.3, 0.5,
            // 0.3 and 0.5 of amplitudeHeight. Bars 1, 6 and 11 therefore start at the shortest
            // height.
            val flag = i % 5
            if (flag == 0) {
                initOffset = amplitudeHeight * 0.5f
            }
            if (flag == 1) {
                initOffset = amplitudeHeight * 1.0f
            }
            if (flag == 2) {
                initOffset = amplitudeHeight * 0.3f
            }
            if (flag == 3) {
                initOffset = amplitudeHeight * 0.5f
            }
            if (flag == 4) {
                initOffset = amplitudeHeight * 0.3f
            }

            // srcY puts the bar's top amplitudeHeight above the vertical centre when its offset is
            // zero.
            val amplitude = Amplitude(
                srcX,
                viewHeight / 2f - amplitudeHeight,
                initOffset
            )
            amplitude.setIndex(i)
            amplitude.setOffset(initOffset)
            amplitudes!!.add(amplitude)
            srcX += amplitudeWidth + gap
            i++
        }
    }

    /**
     * 重新生成所有振幅条对象
     */
    private fun reinitAmplitudes() {
        initAmplitudes()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until layout, and amplitudes is also null until then.
        if (viewWidth > 0 && viewHeight > 0) {
            if (amplitudes != null) {
                for (amplitude in amplitudes!!) {
                    amplitude.draw(canvas)
                }
            }
        }
    }

    /**
     * 开启 听筒声音变化动画
     */
    fun startAnimationDelayed(initialDelay: Long) {
        // The value rises from 0 to amplitudeHeight and back to 0 each second, forever.
        // amplitudeHeight is read only at this point, so a later setAmplitudeHeight does not
        // change the range of a running animator.
        val valueAnimator = ValueAnimator.ofFloat(0f, amplitudeHeight, 0f)
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator.duration = 1000
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.addUpdateListener { animation ->
            val offset = animation.animatedValue as Float
            LogUtil.tag("VoiceAmplitudeView")
                .debug("offset:$offset")
            if (amplitudes != null) {
                for (amplitude in amplitudes!!) {
                    // 每个振幅条在各自初始偏移上叠加动画值
                    val amplitudeOffset = amplitude.initOffset + offset
                    // Wrap example with amplitudeHeight 20: initOffset 20 plus animated 8 gives
                    // 28, which becomes 20 - 28%20 = 12. A sum of exactly 20 is not over the limit
                    // and is kept as 20.
                    if (amplitudeOffset > amplitudeHeight) {
                        // 超过振幅高度时取余回绕
                        amplitude.setOffset(amplitudeHeight - amplitudeOffset % amplitudeHeight)
                    } else {
                        amplitude.setOffset(amplitudeOffset)
                    }
                }
            }
            // Redraws every frame so that onDraw picks up the new offsets.
            invalidate()
        }
        animator = valueAnimator
        valueAnimator.startDelay = initialDelay
        valueAnimator.start()
    }

    fun startAnimation() {
        this.startAnimationDelayed(0)
    }

    /**
     * 关闭 振幅变化动画
     */
    fun stopAnimation() {
        // Cancelling leaves each bar at its last offset; refreshAmplitudes resets them.
        if (animator != null) {
            animator!!.cancel()
        }
    }

    /**
     * Returns every bar to its initOffset, for example after stopAnimation.
     */
    fun refreshAmplitudes() {
        if (amplitudes != null) {
            for (amplitude in amplitudes!!) {
                amplitude.setOffset(amplitude.initOffset)
            }
        }
        invalidate()
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops the infinite animator from updating and invalidating a view that
        // has been detached.
        stopAnimation()
        super.onDetachedFromWindow()
    }

    init {
        // The width and height attributes are read with getFloat as dp numbers and converted to
        // pixels. They are only bounded by the view size later, in onSizeChanged.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.VoiceAmplitudeView)

        // 获取线条宽度 默认4dp
        amplitudeWidth = ViewUtil.dp2px(ta.getFloat(
            R.styleable.VoiceAmplitudeView_amplitudeWidth,
            4f
        )).toFloat()

        // 获取线条高度 默认10dp
        amplitudeHeight = ViewUtil.dp2px(ta.getFloat(
            R.styleable.VoiceAmplitudeView_amplitudeHeight,
            10f
        )).toFloat()
        // 获取线条颜色 默认灰色
        amplitudeColor = ta.getColor(
            R.styleable.VoiceAmplitudeView_amplitudeColor,
            Color.GRAY
        )
        ta.recycle()
        // 初始化画笔
        paint.isAntiAlias = true
        paint.color = amplitudeColor
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.BUTT
    }
}
