/*
 * Draws a page indicator: a rounded background that fills the view, and a rounded bar, inset by
 * leftDistance and topDistance, that slides across as the pager scrolls. Callers first call
 * updatePageCount, which makes the bar one page's share of the inner width. They then pass the
 * pager's position and offset to onPageScrolled, which stores the bar offset and invalidates the
 * view so that onDraw repaints it. One Paint draws both shapes, and its color is set before each
 * one. The insets and colors come from XML attributes, and the corner radii are fixed at 15dp and
 * 3dp.
 */
package com.galmeto.live.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.quararen.ut.ViewUtil
import com.galmeto.live.R

/**
 * 指示标
 */
class IndicationMarkView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {
    constructor(context: Context) : this(context, null)

    var leftDistance: Float = 0f // 左边距
    var topDistance: Float = 0f // 上边距
    /**
     * White by default; the bgColor attribute overrides it.
     */
    var bgColor: Int = Color.parseColor("#ffffff")// 色值
    var itemWidth: Float = 0f // 指示器宽度
    var itemHeight: Float = 0f // 指示器高度
    var itemColor: Int = 0 // 指示器颜色
    var indicatorOffset: Float = 0f // 偏移量
    var bgCornerRadius: Int = 0 // 背景圆角
    var itemCornerRadius: Int = 0 // 指示器圆角
    var pageCount: Int = 0 // 计数
    var viewWidth: Int = 0
    var viewHeight: Int = 0


    /**
     * Lazy, so it is first built after init has read bgColor; onDraw sets the color again before
     * each shape anyway.
     */
    val bgPaint by lazy {
        Paint().apply {
            color = bgColor
            style = Paint.Style.FILL
        }
    }

    init {
        attributeSet?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.IndicationMarkView)
            topDistance = array.getDimension(R.styleable.IndicationMarkView_pdTopDistance, 0f)
            leftDistance = array.getDimension(R.styleable.IndicationMarkView_pdLeftDistance, 0f)
            bgColor = array.getColor(R.styleable.IndicationMarkView_bgColor, bgColor)
            // If the itemColor attribute is missing, the default is the bgColor already read on
            // the line above.
            itemColor=array.getColor(R.styleable.IndicationMarkView_itemColor, bgColor)
            array.recycle()
        }
        bgCornerRadius = ViewUtil.dp2px(15f)
        itemCornerRadius = ViewUtil.dp2px(3f)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the spec sizes, which for wrap_content can differ from measuredWidth and
        // measuredHeight.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The bar height is the view height minus the top and bottom insets; for example, a height
        // of 60 with topDistance 10 gives 40.
        itemHeight = viewHeight - topDistance * 2// 指示器高度=控件高度-上下边距
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // 绘制背景
        canvas?.apply {
            bgPaint.color = bgColor
            this.drawRoundRect(
                0f,
                0f,
                viewWidth.toFloat(),
                viewHeight.toFloat(),
                bgCornerRadius.toFloat(),
                bgCornerRadius.toFloat(),
                bgPaint
            )
        }

        // 绘制指示器
        canvas?.apply {
            // The same paint is reused with the bar color, and the bar is drawn over the
            // background.
            bgPaint.color = itemColor
            this.drawRoundRect(
                leftDistance + indicatorOffset,
                topDistance,
                (leftDistance + indicatorOffset+itemWidth),
                topDistance + itemHeight,
                itemCornerRadius.toFloat(), itemCornerRadius.toFloat(), bgPaint
            )
        }
    }


    /**
     * 每次页卡数量变化的时候都要更新指示器尺寸
     */
    fun updatePageCount(pageCount: Int) {
        // Kept in a field so the posted block reads the latest count even if this is called again
        // before it runs.
        this.pageCount = pageCount
        // 获取最后测量后的控件宽
        if (viewWidth == 0) {
            // Before the first measure, viewWidth is 0, so post puts the calculation on the queue
            // to run later, when measuredWidth can be read.
            post {
                viewWidth = measuredWidth
                // The inner width is split evenly across pages; a width of 300 with leftDistance
                // 10 and 4 pages gives (300-20)/4 = 70, and zero pages give 0, which avoids
                // dividing by zero.
                itemWidth = if (this.pageCount > 0) (viewWidth - leftDistance * 2) / this.pageCount else 0f// 预留左右边距

            }
        } else {
            itemWidth = if (pageCount > 0) (viewWidth - leftDistance * 2) / pageCount else 0f// 预留左右边距
        }
    }

    /**
     * The offset is the full pages passed plus the fraction of the current page, both scaled by
     * itemWidth, with the fraction cut to an int; position 1, offset 0.5 and itemWidth 70 give 35
     * + 70 = 105.
     */
    fun onPageScrolled(positionOffset: Float, position: Int) {
        // 更新偏移数据
        indicatorOffset = (positionOffset * itemWidth).toInt() + (position * itemWidth)
        invalidate()
    }

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 通过布局id，缓存view
     */
    fun findCachedViewById(id: Int): View? {
        // Misses return null early and are not stored.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
