/*
 * Builds a horizontally scrolling tab strip inside a RelativeLayout, with an optional indicator
 * line, and keeps both in step with a ViewPager. setUpWithViewPager builds the tab row from the
 * adapter, adds the indicator line, then wraps the row in a CusHorizontalScrollView. After the
 * first layout pass, measureItems records each tab's measured width and position in itemData. Page
 * scroll callbacks then move the indicator with layoutIndicator and pan the scroll view with
 * scrollToOffset, both reading that shared state. navLineView must be attached before setup when
 * hasBottomLine is true.
 */
package com.quararen.module_tab.customTabv

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.quararen.module_tab.R
import com.quararen.module_tab.customtab.BaseTabAdapter
import com.quararen.module_tab.customtab.ItemDataBean

class CustomTabLayout : RelativeLayout {
    lateinit var navLineView: View

    lateinit var mAdapter: BaseTabAdapter

    var itemWidth = 0

    var itemsLayoutWidth = 0

    var scrollView: CusHorizontalScrollView? = null

    var scrollOffset: Int = 0

    var tabGroup: ViewGroup? = null

    var itemContainer: ViewGroup? = null

    /**
     * Lazily created by findCachedView, so it stays null until the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Holds one entry per tab, in tab order, and is filled by measureItems. It stays empty until
     * the posted measurement runs, so scrollToOffset does nothing before then.
     */
    var itemData = ArrayList<ItemDataBean>()

    var tabContext: Context? = null

    var hasBottomLine = false

    var average = false

    var itemMarginRight = 0f

    var bottomLineWidth: Float = 0.0f

    var bottomLineMargin: Float = 0.0f

    var bottomLineHeight: Float = 0.0f

    var bottomLineColor = 0


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        this.tabContext = context
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.customTabv)
        this.hasBottomLine = array.getBoolean(R.styleable.customTabv_hasBottomLine, true)
        this.average = array.getBoolean(R.styleable.customTabv_average, true)
        this.itemMarginRight = array.getDimension(R.styleable.customTabv_itemmarginright, 0f)
        this.bottomLineWidth = array.getDimension(R.styleable.customTabv_bottomlinewidth, 0f)
        this.bottomLineMargin = array.getDimension(R.styleable.customTabv_bottomLineMargin, 0f)
        this.bottomLineHeight = array.getDimension(R.styleable.customTabv_bottomlineheight, 0f)
        // Stored as a resource id, and falls back to a drawable id when the attribute is absent.
        this.bottomLineColor = array.getResourceId(R.styleable.customTabv_bottomlinecolor,
            R.drawable.shape_f04989)
        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * The call order matters here. removeAllViews drops any earlier row and line, and
     * initBottomLine adds the line before the scroll view, so the line is child 0 and the scroll
     * view child 1, which measureItems depends on.
     */
    fun setUpWithViewPager(adapter: BaseTabAdapter, viewPager: ViewPager, index: Int) {
        this.mAdapter = adapter
        this.bindViewPager(viewPager)
        this.removeAllViews()
        val params: LinearLayout.LayoutParams
        val tabGroup = LinearLayout(this.tabContext)
        params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        tabGroup.orientation = LinearLayout.HORIZONTAL
        params.gravity = Gravity.CENTER
        tabGroup.layoutParams = params
        for (i in 0 until adapter.size) {
            val tabView = adapter.createTabView(this.tabContext!!, i)
            // Gives every tab except the last a right margin. With 4 tabs, indices 0 to 2 get the
            // gap. A margin is set only when the tab view already carries LinearLayout params.
            if (i <= adapter.size - 2) {
                (tabView.layoutParams as LinearLayout.LayoutParams?)?.let {
                    it.rightMargin = itemMarginRight.toInt()
                    tabView.layoutParams = it
                }
            }

            tabGroup.addView(tabView)
        }
        // With average the scroll view fills the parent width; otherwise it wraps its content.
        itemsLayoutWidth =
            if (this.average) LinearLayout.LayoutParams.MATCH_PARENT else LinearLayout.LayoutParams.WRAP_CONTENT
        val itemsLayoutParam = LayoutParams(itemsLayoutWidth, LayoutParams.WRAP_CONTENT)
        itemsLayoutParam.addRule(CENTER_VERTICAL, TRUE)
        viewPager.currentItem = index
        this.mAdapter.onTabSelected(index)
        this.initBottomLine()
        this.scrollView = CusHorizontalScrollView(this.tabContext)
        this.scrollView!!.isFillViewport = true
        val constraintParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        this.scrollView!!.addView(tabGroup, constraintParams)
        this.scrollView!!.isHorizontalScrollBarEnabled = false
        addView(this.scrollView, itemsLayoutParam)
        // Width and measured child widths are still 0 at this point. The posted block runs after
        // layout, when measureItems can read real sizes and the indicator can be sized from the
        // real width.
        post {
            measureItems()
            if (hasBottomLine && bottomLineWidth == 0f) {
                itemWidth = width / mAdapter.size
                layoutIndicator(navLineView, itemWidth, 0f, 0)
            }
        }
    }


    private fun initBottomLine() {
        if (hasBottomLine) {
            setupIndicator(bottomLineWidth,
                bottomLineHeight,
                bottomLineColor,
                currentItem = 0)
        }
    }


    fun setupIndicator(
        lineWidth: Float,
        lineHeight: Float,
        lineColor: Int,
        currentItem: Int,
    ) {
        // An explicit line width wins. Otherwise the line is one equal share of the view width,
        // for example 1000 / 4 = 250.
        itemWidth = if (lineWidth != 0f) lineWidth.toInt() else width / mAdapter.size
        var navLineParam = LayoutParams(itemWidth, lineHeight.toInt())

        if (hasBottomLine) {
            navLineParam.addRule(ALIGN_PARENT_BOTTOM, TRUE)
            navLineParam.bottomMargin = bottomLineMargin.toInt();
            addView(navLineView, navLineParam)
            layoutIndicator(navLineView, itemWidth, 0f, currentItem)
        }
    }


    fun attachNavLineView(view: View) {
        navLineView = view
    }


    fun layoutIndicator(
        line: View,
        itemWidth: Int,
        positionOffset: Float,
        index: Int,
    ) {
        val layoutParams = line.layoutParams as LayoutParams
        val layoutWidth: Float = (width.toFloat() - (itemMarginRight * (mAdapter.size - 1)))
        val cellWidth: Float = (layoutWidth / mAdapter.size)
        val itemStep = (cellWidth + itemMarginRight)
        layoutParams.width = (itemWidth - 2 * positionOffset).toInt()
        layoutParams.setMargins((itemStep * index + (itemStep * positionOffset).toInt() + (cellWidth - itemWidth) / 2 + positionOffset).toInt(),
            0,
            positionOffset.toInt(),
            bottomLineMargin.toInt())
        line.requestLayout()
    }

    private fun bindViewPager(pager: ViewPager) {
        // The adapter forwards the pager callbacks. During a drag, both the indicator and the
        // scroll position follow position plus positionOffset.
        mAdapter.bindViewPager(pager) {
            onPageScrolledListener = { position, positionOffset, positionOffsetPixels ->
                if (hasBottomLine) {
                    layoutIndicator(navLineView, itemWidth, positionOffset, position)
                }
                scrollToOffset(position, positionOffset)
            }
            onPageSelectedListener = {
                ensureVisible(it)

            }
        }
    }


    private fun ensureVisible(index: Int) {
        if (itemData.size > 0) {
            if (isItemBeyondWidth(index)) {
                itemData[index].itemWidth
                val divide = width
            }
        }

    }

    /**
     * Checks whether the tabs from index to the end, if they all had this tab's width, would fill
     * the view. For example, 5 tabs, index 2 and width 120 give 360, which is at least a 300-wide
     * view.
     */
    private fun isItemBeyondWidth(index: Int): Boolean {
        return (mAdapter.size - index) * itemData[index].itemWidth >= width
    }


    /**
     * Pans so that the midpoint of the current tab sits at the centre of the scroll view, moving
     * toward the next tab's midpoint as positionOffset grows. Take a first tab at 300 that is 100
     * wide and a next tab at 420 that is 80 wide. The gap is 120 + 40 - 50 = 110, so in a 400-wide
     * view at offset 0.5 the scroll goes to 300 - 200 + 50 + 55 = 205.
     */
    private fun scrollToOffset(position: Int, positionOffset: Float) {
        val scrollView = this.scrollView ?: return
        if (itemData.size <= 0 || position < 0 || position >= mAdapter.size) {
            return
        }
        // coerceAtMost keeps next on the last tab when position is the final page, so the distance
        // there is zero.
        val first = itemData[(mAdapter.size - 1).coerceAtMost(position)]
        val next = itemData[(mAdapter.size - 1).coerceAtMost(position + 1)]
        val width = next.leftDistance - first.leftDistance + next.itemWidth / 2.toFloat() - first.itemWidth / 2.toFloat()
        val left = (first.leftDistance - scrollView.width / 2 + first.itemWidth / 2 + width * positionOffset).toInt()
        scrollView.scrollTo(left, 0)
    }


    /**
     * Rebuilds itemData from the laid-out tab row. Each entry is built from the tab's measured
     * width, its running start offset and that offset plus its width. For widths 100 and 80 with a
     * margin of 20, the starts are 0 and 120.
     */
    private fun measureItems() {
        itemData.clear()
        scrollOffset = 0
        if (childCount > 0) {
            // the scroll view follows the indicator line when one is shown
            val group = if (hasBottomLine && childCount > 1) {
                getChildAt(1) as ViewGroup
            } else {
                getChildAt(0) as ViewGroup
            }
            tabGroup = group
            if (group.childCount > 0) {
                // The scroll view's only child is the LinearLayout of tabs built in
                // setUpWithViewPager.
                itemContainer = group.getChildAt(0) as ViewGroup
            }
        }
        if (itemContainer != null) {
            var view: View
            var itemDataBean: ItemDataBean
            for (i in 0 until itemContainer!!.childCount) {
                view = itemContainer!!.getChildAt(i)
                itemDataBean = ItemDataBean(view.measuredWidth,
                    scrollOffset,
                    scrollOffset + view.measuredWidth)
                itemData.add(itemDataBean)
                scrollOffset += (view.measuredWidth + itemMarginRight.toInt())
            }
            // scrollOffset serves only as a running accumulator here and is reset once all entries
            // are recorded.
            scrollOffset = 0
        }
    }


    /**
     * Caches findViewById results by id. A null result is stored but looked up again on the next
     * call, because a null entry is treated as a miss.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }


    /**
     * A HorizontalScrollView that forwards every scroll change to one optional listener and keeps
     * its own id-to-view lookup cache.
     */
    class CusHorizontalScrollView : HorizontalScrollView {
        private var scrollListener: OnScrollChangedListener? = null
        private var viewCache: HashMap<Int, View?>? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr)

        fun setScrollListener(listener: OnScrollChangedListener?) {
            scrollListener = listener
        }

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            // Forwarded after super so the listener sees the scroll position already applied.
            if (scrollListener != null) scrollListener!!.onScrollChanged2(l, t, oldl, oldt)
        }


        fun findCachedView(viewId: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap<Int, View?>()
            }
            var view = viewCache!![viewId]
            if (view == null) {
                view = findViewById(viewId)
                viewCache!![viewId] = view
            }
            return view
        }

        fun clearCache() {
            if (viewCache != null) {
                viewCache!!.clear()
            }
        }
    }


    /**
     * Callback for CusHorizontalScrollView. It receives the new and old horizontal and vertical
     * scroll positions.
     */
    interface OnScrollChangedListener {
        fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int)
    }


}
