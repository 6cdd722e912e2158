/*
 * Draws a translucent dark overlay with a rounded-rectangle hole cut out, which spotlights one
 * region. showGuide stores the hole's rectangle and requests a redraw. onDraw then paints the mask
 * and punches the hole inside an offscreen layer. Until showGuide is called the rectangle is
 * empty, so the whole view is dimmed.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.quararen.ut.ViewUtil

class EmptyRegionView(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {

    private var targetView: View? = null

    /**
     * 目标View的方框圆角的弧度
     */
    var roundedCorners = ViewUtil.dp2px(10f)
    /**
     * 遮罩层位置
     */
    private var maskViewmRect = RectF()
    /**
     * 遮罩层颜色
     */
    private val maskColor = Color.argb(0xA6, 0x00, 0x00, 0x00)
    /**
     * 遮罩层画笔
     */
    private val maskPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = 0xFFFFFFFF.toInt()
    }
    /**
     * With XOR, a pixel becomes transparent where both source and destination are fully opaque,
     * which is how the hole is cleared.
     */
    private var porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.XOR)


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 新建单独的图层，将遮罩和圆角矩形镂空叠加，避免擦除掉父布局颜色
        canvas?.run {
            val saveCount = saveLayer(
                null,
                null,
                Canvas.ALL_SAVE_FLAG
            )
            drawColor(maskColor)
            // The rectangle is first painted opaque white so the XOR pass below finds full-alpha
            // destination pixels. Opaque over opaque under XOR leaves alpha 0, a fully transparent
            // hole.
            drawRoundRect(
                maskViewmRect,
                roundedCorners.toFloat(),
                roundedCorners.toFloat(),
                maskPaint
            )
            maskPaint.setXfermode(porterDuffXfermode)
            drawRoundRect(
                maskViewmRect,
                roundedCorners.toFloat(),
                roundedCorners.toFloat(),
                maskPaint
            )
            // The shared paint is reset to normal mode. Otherwise the first rectangle of the next
            // onDraw would also be drawn with XOR.
            maskPaint.setXfermode(null)
            //合并图层
            restoreToCount(saveCount)
        }
    }

    fun showGuide(
        targetView: View,
        mRect: RectF
    ) {
        this.maskViewmRect = mRect
        this.targetView = targetView
        invalidate()
    }
}
