/*
 * Draws a round progress ring whose arc length follows a clamped progress value, with centered
 * text made of an optional prefix, the number and an optional suffix. XML attributes set the
 * colors, stroke, text style and starting values. The arc takes a sweep gradient built from the
 * stored colors and the current size. An optional self-rescheduling Runnable moves the value one
 * unit per tick, up or down by progressType, and reports each in-range value to a listener tagged
 * with an id. The loop stops once the value would leave 0..maxProgress.
 */
package com.galmeto.imglist.album

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.quararen.ut.StrUtil
import com.quararen.ut.ViewUtil
import com.galmeto.imglist.R

/**
 * 带数字或文字的圆形进度条
 * 可带渐变色
 */
class CircleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Direction of the automatic count; it also sets where resetProgress starts the value.
     */
    enum class ProgressType {
        /**
         * 进度递增
         */
        COUNT,

        /**
         *进度递减
         */
        COUNT_BACK;

        companion object {

            /**
             * Maps the XML integer to a direction: 0 counts up, 1 counts down, and any other value
             * falls back to counting up.
             */
            fun fromInt(type: Int): ProgressType {
                return when (type) {
                    0 -> COUNT
                    1 -> COUNT_BACK
                    else -> COUNT
                }
            }

        }


    }

    /**
     * Changing direction also moves the value to that direction's start, 0 for COUNT and
     * maxProgress for COUNT_BACK.
     */
    var progressType: ProgressType = ProgressType.COUNT_BACK
        set(value) {
            field = value
            resetProgress()
            invalidate()
        }

    /**
     * 进度条走完一圈的总时长，每一步间隔为其百分之一
     * 单位毫秒
     */
    var duration: Long = 3000L
        set(value) {
            // Only the tick delay reads this, as duration / 100 in Long division, so 3000 gives 30
            // ms per step and any value under 100 gives 0 ms.
            field = value
            invalidate()
        }

    private var countdownListener: OnCountdownProgressListener? = null
    private var countdownId: Int = 0

    private var label: String? = null

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /// 进度颜色  startColor----centerColor----endColor
    private var progressShader: Shader? = null
    /**
     * Sets both the paint width and the arc inset, so changing it needs setStrokeWidth to keep the
     * two in step.
     */
    private var strokeWidth: Int = 8

    //进度画笔
    private val paint: Paint = Paint()
    private val textPaint = TextPaint()

    /**
     * Bounds of the arc, inset from the view edges by the stroke width.
     */
    private val arcRect = RectF()

    var textPrefix: String? = null
        set(value) {
            field = value
            invalidate()
        }

    var textSuffix: String? = null
        set(value) {
            field = value
            invalidate()
        }

    //进度，设置时限制在 0..maxProgress 之间
    var progressValue: Int
        get() = progress
        set(value) {
            // Clamping here keeps the drawn sweep within one turn, e.g. 150 with a max of 100 is
            // stored as 100.
            progress = clampProgress(value)
            invalidate()
        }

    //进度
    private var progress: Int = 0

    /**
     * 进度区间的最大值
     */
    private var maxProgress: Int = 100

    private var startColor: Int = Color.BLUE//开始颜色
    private var centerColor: Int = Color.BLUE//中间颜色
    private var endColor: Int = Color.BLUE//结束颜色
    private var bgColor: Int = Color.WHITE//背景颜色

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CircleProgress)
        // This setter runs resetProgress while maxProgress still holds its default, but the
        // progress attribute read a few lines later overwrites that value.
        progressType = ProgressType.fromInt(
            typedArray.getInt(
                R.styleable.CircleProgress_cp_progress_type,
                ProgressType.COUNT.ordinal
            )
        )

        bgColor = typedArray.getColor(R.styleable.CircleProgress_cp_progress_bg_color, Color.WHITE)

        startColor = typedArray.getColor(
            R.styleable.CircleProgress_cp_progress_startcolor,
            Color.BLUE
        )
        centerColor =
            typedArray.getColor(
                R.styleable.CircleProgress_cp_progress_centercolor,
                Color.WHITE
            )
        endColor = typedArray.getColor(R.styleable.CircleProgress_cp_progress_endcolor, Color.BLUE)
        //画笔宽度
        strokeWidth = typedArray.getInt(
            R.styleable.CircleProgress_cp_progress_stroke_width,
            8
        )
        //进度
        progress = typedArray.getInt(R.styleable.CircleProgress_cp_progress_progress, 0)
        maxProgress = typedArray.getInt(R.styleable.CircleProgress_cp_progress_max_progress, 100)

        textPrefix = typedArray.getString(R.styleable.CircleProgress_cp_progress_textPrefix)
        textSuffix = typedArray.getString(R.styleable.CircleProgress_cp_progress_textSuffix)
        //中间进度百分比的字符串的颜色
        val mTextColor =
            typedArray.getColor(R.styleable.CircleProgress_cp_progress_textColor, Color.BLACK)
        //中间进度百分比的字符串的字体
        val mTextSize = typedArray.getInt(
            R.styleable.CircleProgress_cp_progress_textSize,
            ViewUtil.dp2px(12f)
        )
        typedArray.recycle()

        paint.run {
            isAntiAlias = true //防止边缘锯齿
            strokeWidth = this@CircleProgress.strokeWidth.toFloat() //设置环的宽度
            style = Paint.Style.STROKE  //不填充
            strokeCap = Paint.Cap.ROUND //设置线冒样式，为圆形样式
            shader = null
        }

        //内字画笔
        textPaint.run {
            isAntiAlias = true //防止边缘锯齿
            //内容字体颜色
            color = mTextColor
            textSize = mTextSize.toFloat() //设置字体大小
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewWidth = w
        viewHeight = h

        // The stroke is centered on this rectangle, so an inset of the full width leaves half a
        // stroke of margin; for w = 100 and stroke 8 the rect spans 8..92.
        arcRect.set(
            strokeWidth.toFloat(), strokeWidth.toFloat(), (w - strokeWidth).toFloat(),
            (h - strokeWidth).toFloat()
        )

        // The gradient is centered on the view, so it has to be rebuilt whenever the size changes.
        progressShader = createShader()
    }

    /**
     * The middle part is always the current number, so the text is never empty even with no prefix
     * or suffix.
     */
    fun buildProgressText(): String {
        return "${StrUtil.nullToEmpty(textPrefix)}$progressValue${StrUtil.nullToEmpty(textSuffix)}"
    }

    fun setColors(startColor: Int, centerColor: Int = Color.WHITE, endColor: Int) {
        this.startColor = startColor
        this.centerColor = centerColor
        this.endColor = endColor
        progressShader = createShader()
        invalidate()
    }

    protected fun createShader(): Shader {
        // A color Int is negative whenever its alpha byte is 0x80 or more, so opaque center
        // colors, the default white included, take the two-color branch. Null positions space the
        // colors evenly around the circle.
        return if (centerColor < 0) {
            SweepGradient(
                viewWidth / 2.0f, viewHeight / 2.0f,
                intArrayOf(startColor, endColor),
                null
            )
        } else {
            SweepGradient(
                viewWidth / 2.0f,
                viewHeight / 2.0f,
                intArrayOf(startColor, centerColor, endColor),
                null
            )
        }
    }


    //画笔宽度
    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
        paint.strokeWidth = strokeWidth.toFloat()
        // Uses the last known size; before the first layout that is 0, and onSizeChanged then
        // rebuilds the rect.
        arcRect.set(
            strokeWidth.toFloat(), strokeWidth.toFloat(), (viewWidth - strokeWidth).toFloat(),
            (viewHeight - strokeWidth).toFloat()
        )
        invalidate()
    }

    /**
     * Bounds a value to 0..maxProgress, using maxProgress as it stands at call time.
     */
    private fun clampProgress(value: Int): Int {
        return when {
            value > maxProgress -> maxProgress
            value < 0 -> 0
            else -> value
        }
    }

    /**
     * 重置进度
     */
    private fun resetProgress() {
        // Puts the value at the start of the current direction, ready for a new automatic run.
        progress = when (progressType) {
            ProgressType.COUNT -> 0
            ProgressType.COUNT_BACK -> maxProgress
        }
    }


    /**
     * One tick of the automatic count; it posts itself again until the value runs past an end.
     */
    private val progressTask: Runnable = object : Runnable {
        override fun run() {
            // Drops any copy of this task that is still pending, so one call never leaves two
            // loops running.
            removeCallbacks(this)

            //先按方向走一步，越界后收回到区间内并停止循环
            progress = when (progressType) {
                ProgressType.COUNT -> progress + 1
                ProgressType.COUNT_BACK -> progress - 1
            }

            // An out-of-range step is clamped back and ends the loop without a listener call. For
            // example, counting down from 1: the value 0 is reported and drawn, and the next tick
            // gives -1, which is clamped to 0 and stops.
            if (progress < 0 || progress > maxProgress) {
                progress = clampProgress(progress)
            } else {
                //计数监听器
                countdownListener?.onCountdownTick(countdownId, progress)

                invalidate()
                // Each in-range step posts the next one, which is what keeps the loop going.
                postDelayed(this, duration / 100)
            }
        }
    }


    /**
     * The id is handed back in every tick, so one listener can tell several rings apart.
     */
    open fun setCountdownListener(
        id: Int,
        countdownListener: OnCountdownProgressListener
    ) {
        this.countdownId = id
        this.countdownListener = countdownListener
    }

    interface OnCountdownProgressListener {
        /**
         * 目前进度
         * @param id Int
         * @param currentProgress Int
         */
        fun onCountdownTick(id: Int, currentProgress: Int)
    }

    /**
     * 启动计数循环
     */
    open fun start() {
        // Removing the pending task first means repeated start calls restart the timing instead of
        // stacking loops. The count continues from the current value.
        stop()
        post(progressTask)
    }

    /**
     * 重启计数循环
     */
    open fun restart() {
        // Unlike start, this first puts the value back at the direction's start.
        resetProgress()
        start()
    }


    fun stop() {
        removeCallbacks(progressTask)
    }

    override fun onDraw(canvas: Canvas) {
        // Before the first size callback the arc rect and gradient do not exist, so nothing is
        // drawn.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return
        }

        // The canvas is turned -90° about the center, so the arc, and the gradient drawn with it,
        // start at 12 o'clock instead of 3 o'clock. restore undoes this before the text is drawn.
        canvas.save()

        //画进度条
        canvas.rotate(-90f, (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())
        paint.shader = progressShader

        // The sweep is scaled to 359° rather than 360°; progress 50 of 100 gives 179.5°.
        canvas.drawArc(
            arcRect, 0f, 359 * progress * 1.0f / maxProgress,
            false, paint
        )

        canvas.restore()

        //画文字
        val progressStr = buildProgressText()
        if (!TextUtils.isEmpty(progressStr)) {
            // Ascent is negative, so (viewHeight - (descent + ascent)) / 2 puts the baseline where
            // the text box is vertically centered; the x offset centers it horizontally.
            val fontMetrics = textPaint.fontMetrics
            //内文字高度
            val textY = viewHeight - (fontMetrics.descent + fontMetrics.ascent)
            // 文字宽度
            val text2Width = textPaint.measureText(progressStr)
            canvas.drawText(progressStr, (viewWidth - text2Width) / 2, textY / 2, textPaint)
        }


    }
}
