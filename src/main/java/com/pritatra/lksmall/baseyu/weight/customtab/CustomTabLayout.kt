/*
 * Builds a horizontally scrolling row of tab views from a BaseTabAdapter, keeps it in step with a
 * ViewPager, and can draw an underline that slides between tabs. bindViewPager creates the tabs,
 * wraps them in a LinearLayout inside a CusHorizontalScrollView, and adds the underline first, so
 * the scroll view ends up as child 1. onSizeChanged then records each tab's measured width and x
 * offset in itemDataList. Page scroll callbacks read that list to move the underline with
 * positionNavLine and to scroll the row with scrollToTab. When hasBottomLine is true,
 * attachNavLine must be called before bindViewPager.
 */
package com.pritatra.lksmall.baseyu.weight.customtab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.pritatra.lksmall.baseyu.R

/**
 * 顶部滑动标签，带撑满效果
 */
class CustomTabLayout(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {
    /**
     * Lateinit: if hasBottomLine is true and attachNavLine was not called first, setupNavLine
     * throws UninitializedPropertyAccessException.
     */
    lateinit var navLineView: View

    /**
     * Assigned in bindViewPager; positionNavLine, setupNavLine and the scroll helpers read its
     * count, so they must not run before binding.
     */
    lateinit var mAdapter: BaseTabAdapter

    fun attachNavLine(view: View) {
        navLineView = view
    }

    var lineWidth = 0//线的宽度
    var tabWidth = 0//tabWidth
    var scrollView: CusHorizontalScrollView? = null
    /**
     * Running x position used only while onSizeChanged fills itemDataList, and reset to 0
     * afterwards.
     */
    var offsetX = 0
    var tabGroup: ViewGroup? = null
    var tabContainer: ViewGroup? = null
    /**
     * Created lazily on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    // 各Item的信息
    var itemDataList: ArrayList<ItemDataBean> = ArrayList()

    var hostContext: Context? = context
    var hasBottomLine = false
    var average = false
    var itemMarginRight = 0f
    var bottomLineWidth = 0f
    var bottomLineHeight = 0f
    var bottomLineColor = 0

    init {
        // Read once at construction. By default the bottom line and average layout are on, and the
        // margins and line size are zero.
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.customTab)
        hasBottomLine = array.getBoolean(R.styleable.customTab_hasBottomLine, true)
        average = array.getBoolean(R.styleable.customTab_average, true)
        itemMarginRight = array.getDimension(R.styleable.customTab_itemmarginright, 0f)
        bottomLineWidth = array.getDimension(R.styleable.customTab_bottomlinewidth, 0f)
        bottomLineHeight = array.getDimension(R.styleable.customTab_bottomlineheight, 0f)
        // Holds a resource id, not a color value.
        bottomLineColor = array.getResourceId(R.styleable.customTab_bottomlinecolor, R.drawable.item_tab_select)
        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt from scratch on every size change, so offsets always match the current layout.
        itemDataList.clear()

        if (childCount > 0) {
            // With a bottom line, child 0 is the underline added by initBottomLine and child 1 is
            // the scroll view; its first child is the tab row.
            tabGroup = if (hasBottomLine && childCount > 1) getChildAt(1) as ViewGroup else getChildAt(0) as ViewGroup
            if (tabGroup!!.childCount > 0) {
                tabContainer = tabGroup!!.getChildAt(0) as ViewGroup
            }
        }

        tabContainer?.let {
            for (i in 0 until it.childCount) {
                val views = it.getChildAt(i)
                // For example, tabs 100 and 120 wide with a margin of 10 give the entries (100, 0,
                // 100) and (120, 110, 230).
                itemDataList.add(ItemDataBean(views.measuredWidth, offsetX, views.measuredWidth + offsetX))
                offsetX += views.measuredWidth + this.itemMarginRight.toInt()
            }
            offsetX = 0
        }
    }

    /**
     * 绑定viewPager
     */
    fun bindViewPager(adapter: BaseTabAdapter, viewPager: ViewPager, i: Int) {
        this.mAdapter = adapter
        initViewPager(viewPager)
        // Drops earlier tabs and the underline, so binding again rebuilds the layout instead of
        // stacking views.
        removeAllViews()
        val linearLayout = LinearLayout(hostContext)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        layoutParams.gravity = Gravity.CENTER
        linearLayout.layoutParams = layoutParams
        for (j in 0 until adapter.count) {
            val tabView = adapter.createTabView(hostContext!!, j)
            // Every tab except the last gets the right margin. This only happens when the tab view
            // already has layout params, and those must be LinearLayout.LayoutParams or the cast
            // fails.
            if (j <= adapter.count - 2) {
                val itemParams = tabView.layoutParams
                if (itemParams != null) {
                    val params = itemParams as LinearLayout.LayoutParams
                    params.rightMargin = itemMarginRight.toInt()
                    tabView.layoutParams = params
                }
            }
            linearLayout.addView(tabView)
        }

        // With average on, the scroll view spans the full width. Otherwise it wraps its content.
        tabWidth = if (average) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val params1 = RelativeLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        params1.addRule(CENTER_VERTICAL, RelativeLayout.TRUE)
        viewPager.currentItem = i
        mAdapter.onTabSelected(i)
        // Must run before the scroll view is added, so that the underline takes index 0 as
        // onSizeChanged expects.
        initBottomLine()
        scrollView = CusHorizontalScrollView(hostContext)
        // Stretches the tab row to the scroll view's width when the tabs are narrower than it.
        scrollView!!.isFillViewport = true

        val layoutParams1 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        scrollView!!.addView(linearLayout, layoutParams1)
        scrollView!!.isHorizontalScrollBarEnabled = false
        addView(scrollView, params1)

    }

    private fun initBottomLine() {
        if (hasBottomLine) setupNavLine(bottomLineWidth, bottomLineHeight, bottomLineColor, 0)
    }

    /**
     * 自长方形导航线
     */
    fun setupNavLine(width: Float, height: Float, color: Int, position: Int) {
        // A width of zero means the line is one tab slot wide; if the view is not laid out yet, the
        // width is taken again after layout.
        lineWidth = if (width == 0f) this.width / mAdapter.count else width.toInt()
        val rlp = RelativeLayout.LayoutParams(lineWidth, height.toInt())
        if (hasBottomLine) {
            navLineView.layoutParams = rlp
            val rlp_bottom = RelativeLayout.LayoutParams(lineWidth, height.toInt())
            rlp_bottom.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            addView(navLineView, rlp_bottom)
            positionNavLine(navLineView, lineWidth, 0f, position)
            // Before the first layout, width is 0 and the line width computes to 0. The posted
            // block recomputes it once the view has a size.
            if (width == 0f && this.width == 0) post {
                lineWidth = this.width / mAdapter.count
                positionNavLine(navLineView, lineWidth, 0f, position)
            }
        }
    }

    /**
     * 重定位线
     */
    fun positionNavLine(view: View, lineWidth: Int, positionOffset: Float, position: Int) {
        val params = view.layoutParams as RelativeLayout.LayoutParams
        // Example: width 400, margin 20, 3 tabs give 360 of tab space, so each tab is 120 wide and
        // a tab plus its margin is 140. With a line width of 40, offset 0.5 and position 1,
        // totalOffset is 70 + 40 + 0.5 = 110.5 and the left margin is 250.
        val allTabSpace = width - (itemMarginRight * (mAdapter.count - 1))//所有的tab的位置
        val tabWidth = allTabSpace.div(mAdapter.count)//每个tab宽度的 计算
        val marginRight = (tabWidth + itemMarginRight)//每个tab的宽度+margin的宽度
        val totalOffset: Float = (marginRight * positionOffset).toInt() + ((tabWidth - lineWidth) / 2) + (positionOffset)

        // The line narrows by twice the swipe offset, and the right margin takes the truncated
        // offset.
        params.width = (lineWidth - (2 * positionOffset)).toInt()
        params.setMargins((totalOffset + position * marginRight).toInt(), 0, positionOffset.toInt(), 0)
        view.requestLayout()
    }

    private fun initViewPager(pager: ViewPager) {
        // The block passed to the adapter sets the scroll and selection callbacks it exposes.
        mAdapter.bindViewPager(pager) {
            pageScrollListener = { i, f1, _ ->
                if (hasBottomLine) positionNavLine(navLineView, lineWidth, f1, i)
                scrollToTab(i, f1)
            }
            pageSelectedListener = { i ->
                ensureVisible(i)
            }
        }
    }

    private fun ensureVisible(position: Int) {
        // Does nothing until onSizeChanged has filled itemDataList.
        if (itemDataList.size <= 0) return
        if (!hasRoomFrom(position)) return
        val need = itemDataList[position].itemWidth
        width
    }

    /**
     * Estimates the space left by multiplying the remaining tab count by this tab's width and
     * comparing it with the layout width.
     */
    private fun hasRoomFrom(position: Int): Boolean = (mAdapter.count - position) * itemDataList[position].itemWidth >= width

    /**
     * 滑动新位置
     */
    private fun scrollToTab(position: Int, positionOffset: Float) {
        // Skips the call when the row has not been built, has not been measured, or the position
        // is out of range.
        val scroll = scrollView ?: return
        if (itemDataList.size <= 0) return
        if (position < 0 || position >= mAdapter.count) return
        // Clamping endPos makes the last tab interpolate toward itself.
        val startPos = (mAdapter.count - 1).coerceAtMost(position)
        val endPos = (mAdapter.count - 1).coerceAtMost(position + 1)
        // Centres the point between the two tab centres reached by the offset. Example: tabs at
        // (0, 100) and (110, 120), scroll width 200, offset 0.5 give -50 + 120 × 0.5 = 10.
        // HorizontalScrollView.scrollTo clamps results that fall out of range.
        scroll.scrollTo((itemDataList[startPos].leftDistance - scroll.width / 2 + itemDataList[startPos].itemWidth / 2 + (itemDataList[endPos].leftDistance - itemDataList[startPos].leftDistance + itemDataList[endPos].itemWidth / 2.0f - itemDataList[startPos].itemWidth / 2.0f) * positionOffset).toInt(), 0)
    }

    /**
     * 根据id获取布局控件
     **/
    fun findCachedView(i: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A null lookup is stored but still misses the cache, so findViewById runs again on the
        // next call.
        return viewCache!![i] ?: findViewById<View?>(i).also { viewCache!![i] = it }
    }

    /**********************清除缓存  */
    fun clearCache() {
        viewCache?.clear()
    }


    /**
     * A HorizontalScrollView that reports every scroll change to scrollListener, after the base
     * class has handled it.
     */
    class CusHorizontalScrollView : HorizontalScrollView {
        var scrollListener: OnScrollChangedListener? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            scrollListener?.onScrolled(l, t, oldl, oldt)
        }

        private var viewCache: HashMap<Int, View?>? = null

        /**********************取缓存的元素  */
        fun findCachedView(i: Int): View? {
            if (viewCache == null) viewCache = HashMap()
            return viewCache!![i] ?: findViewById<View?>(i).also { viewCache!![i] = it }
        }

        /**********************清除缓存  */
        fun clearCache() {
            viewCache?.clear()
        }
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda.
     */
    fun interface OnScrollChangedListener {
        fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
