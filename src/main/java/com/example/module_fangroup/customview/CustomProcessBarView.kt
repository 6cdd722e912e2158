/*
 * Draws a round-ended horizontal progress bar: a track line in color_33000000, with a gradient
 * line over it whose length follows progress. onMeasure sizes both paints from the view height.
 * onDraw rebuilds the gradient from mode on every draw, and updateProgress stores a new fraction
 * and calls invalidate.
 */
package com.example.module_fangroup.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.example.module_fangroup.R

class CustomProcessBarView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    var startColor = Color.BLUE

    /** 渐变样式，1 使用第一组渐变色，其他值使用第二组  */
    var mode = 1

    /** 背景线  */
    val bgPaint: Paint by lazy {
        Paint().also {
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.isAntiAlias = true
            it.color = resources.getColor(R.color.color_33000000)
            it.isDither = true
        }
    }

    /** 进度线  */
    val processPaint: Paint by lazy {
        Paint().also {
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.isAntiAlias = true
            it.color = processColor
            it.isDither = true
        }
    }
    private var strokeWidth: Float = 30f
    /**
     * The fraction of the width to fill; onDraw multiplies it by barWidth.
     */
    var progress = 0f
    var barWidth = 0
    var barHeight = 0
    var gradient: LinearGradient? = null

    /** 进度条颜色  */
    var processColor = Color.BLACK
    /**
     * Read from the processvalue XML attribute, but onDraw overwrites it with the progress length
     * in pixels before using it.
     */
    var progressValue = 0
    init {
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.processBarView)
        progressValue = array.getInteger(R.styleable.processBarView_processvalue, 0)
        array.recycle()
    }


    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
    }

    fun getStrokeWidth() = this.strokeWidth
    fun updateProgress(p:Float){
        this.progress = p
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        barHeight = MeasureSpec.getSize(heightMeasureSpec)
        barWidth = MeasureSpec.getSize(widthMeasureSpec)
        // strokeWidth holds half the height and serves as both the cap radius and the line's y
        // coordinate. The paints stroke the full height, so a round-capped line fills the bar from
        // top to bottom. This also replaces any value set through setStrokeWidth.
        strokeWidth = barHeight / 2f
        bgPaint.strokeWidth = (strokeWidth * 2)
        processPaint.strokeWidth = (strokeWidth * 2)

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mode == 1) {
            gradient = LinearGradient(
                0F,
                0F,
                barWidth.toFloat(),
                0F, resources.getColor(R.color.color_fff3455b), resources.getColor(R.color.color_FF75CE), Shader.TileMode.CLAMP
            )
        } else {
            gradient = LinearGradient(
                0F,
                0F,
                barWidth.toFloat(),
                0F, resources.getColor(R.color.color_FFC9A0), resources.getColor(R.color.color_FFEDDE), Shader.TileMode.CLAMP
            )
        }
        processPaint.shader = gradient
        // The track ends are inset by the cap radius so the round caps reach exactly to x 0 and x
        // barWidth.
        canvas?.drawLine(
            strokeWidth,
            strokeWidth,
            barWidth - strokeWidth,
            strokeWidth,
            bgPaint
        )

        progressValue = (barWidth * progress).toInt()
        // For example, a width of 300 and height of 20 give a strokeWidth of 10. Progress 0.5
        // gives progressValue 150 and an end x of 140, whose cap reaches 150. Progress 0.05 gives
        // 15, and 15-10 is under 10, so the end clamps to 10 and a single dot one cap wide is
        // drawn.
        val progressWidth = if ((progressValue - strokeWidth) < strokeWidth) strokeWidth else (progressValue - strokeWidth)
        if (progressValue != 0) {
            canvas?.drawLine(
                strokeWidth-1,
                strokeWidth,
                progressWidth,
                strokeWidth,
                processPaint
            )
        }
    }


}
