/*
 * Gives activities a shared startup sequence. onCreate inflates the subclass layout, installs it
 * as content, optionally adds a toolbar, styles the status bar, and then calls initView, initData
 * and initListener in that order. Open hooks let subclasses tune the toolbar's title, color, size,
 * centering, up indicator, background and content offset. The toolbar is added to
 * android.R.id.content next to the content view, which is pushed down by a top margin so the two
 * do not overlap.
 */
package com.pritatra.lksmall.baseyu

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pritatra.lksmall.baseyu.weight.util.ClickUtil

abstract class BaseActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {

    var mContentView: View? = null
    var toolbar: Toolbar? = null
        private set
    private var titleView: TextView? = null
    private val toolbarTouch = View.OnTouchListener { _: View?, event: MotionEvent ->
        when (event.action) {
            else -> {
            }
        }
        // Returning false leaves every touch unconsumed, so the toolbar still handles it normally.
        false
    }
    private lateinit  var mRootView: ViewGroup

    @LayoutRes
    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun initListener()
    open fun getTitleText(): String {
        // The activity title must be a non-null String here; any other value makes the cast throw.
        return title as String
    }

    @ColorRes
    open fun getTitleColorRes(): Int {
        return R.color.color_black
    }
    open val titleTextSize: Float
        get() = 19f
    open fun hasToolbar(): Boolean {
        return false
    }

    open fun isTitleCentered(): Boolean {
        return false
    }

    open fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    // 返回 1 时内容区域下移到标题栏之下
    open fun getContentOffsetMode(): Int {
        return 1
    }

    @DrawableRes
    open fun getHomeAsUpIndicatorRes(): Int {
        // -1 means no custom indicator; setupActionBar applies only values above 0.
        return -1
    }

    open fun getToolbarBackground(): Drawable? {
        return null
    }
    open fun inflateContentView(inflater: LayoutInflater, @LayoutRes layoutId: Int): View? {
        // The view is inflated without a parent, so it has no layout params until setContentView
        // assigns them. A layoutId of 0 or less returns null, and onCreate then finishes the
        // activity.
        return if (layoutId > 0) inflater.inflate(layoutId, null) else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = layoutInflater
        mContentView = inflateContentView(inflater, getLayoutId())

        // Finishing and returning here skips the toolbar setup and all three init hooks.
        if (mContentView == null) {
            finish()
            return
        }

        setContentView(mContentView!!)

        // The toolbar is created before setupStatusBar runs, so the status bar margin can be added
        // to it.
        setupToolbar()
        setupStatusBar()

        initView()
        initData()
        initListener()
    }

    private fun setupStatusBar() {
        // 设置状态栏为全透明
        BarUtils.setStatusBarColor(this,  Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this,true)

        // 状态栏沉浸式
        toolbar?.let { BarUtils.addStatusBarTopMargin(it) }
    }

    private fun setupToolbar() {

        val inflater = inflater
        mRootView = findViewById(android.R.id.content)

        if (hasToolbar()) {
            @LayoutRes val toolbarLayoutId =
                if (isTitleCentered()) R.layout.activity_base_toolbar_center else R.layout.activity_base_toolbar_normal
            toolbar = inflater.inflate(toolbarLayoutId, null) as Toolbar
            val actionBarSize = resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)
            // Added after the content view, so the toolbar draws above it in the content frame.
            mRootView.addView(toolbar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarSize))

            if (isTitleCentered()) titleView = toolbar?.findViewById(R.id.toolbar_title_tv)

            if (getContentOffsetMode() == 1) {
                // setContentView has already placed mContentView in the android.R.id.content
                // frame, so its params are FrameLayout params here.
                val lp = mContentView!!.layoutParams as FrameLayout.LayoutParams
                // The top margin is the toolbar height plus the status bar height. For example, an
                // action bar of 147px and a status bar of 63px give a 210px margin. This matches
                // the toolbar's own height plus the status bar margin that setupStatusBar adds to
                // it.
                lp?.setMargins(
                    lp!!.leftMargin,
                    actionBarSize + if (hasToolbar()) BarUtils.getStatusBarHeight() else 0,
                    lp.rightMargin,
                    lp.bottomMargin
                )
                mContentView!!.layoutParams = lp
            }

            setTitleText(getTitleText(), getTitleColorRes(), titleTextSize)

            setupActionBar()
        }

    }



    private val inflater: LayoutInflater
        get() {
            return LayoutInflater.from(this)
        }


    @SuppressLint("ResourceType")
    private fun setTitleText(title: CharSequence, @ColorRes colorRes: Int, titleTextSize: Float) {
        // A centered title sets text, color and size on toolbar_title_tv. Otherwise only the
        // Toolbar's own title text is set, and colorRes and titleTextSize are ignored.
        if (toolbar != null) {
            if (isTitleCentered()) {
                if (titleView != null) titleView!!.text = title
                if (titleView != null) titleView!!.setTextColor(resources.getColor(colorRes))
                if (titleView != null) titleView!!.textSize = titleTextSize
            } else {
                if (toolbar != null) toolbar!!.title = title
            }
        }
    }

    private fun setupActionBar() {
        if (toolbar != null) {
            // The toolbar must become the support action bar before supportActionBar is read
            // below.
            setSupportActionBar(toolbar)

            if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(
                isHomeAsUpEnabled()
            )
            if (supportActionBar != null) supportActionBar!!.setDisplayShowHomeEnabled(true)

            @DrawableRes val homeAsUpIndicatorRes = getHomeAsUpIndicatorRes()
            if (homeAsUpIndicatorRes > 0) {
                if (supportActionBar != null) supportActionBar!!.setHomeAsUpIndicator(
                    homeAsUpIndicatorRes
                )
            }

            if (isTitleCentered()) {
                // Hides the action bar title so it does not appear next to the centered TextView.
                if (supportActionBar != null) supportActionBar!!.setDisplayShowTitleEnabled(false)
            }

            val toolbarBackground = getToolbarBackground()
            if (toolbar != null) toolbar!!.background = toolbarBackground
            if (toolbar != null) toolbar!!.setOnTouchListener(toolbarTouch)
            if (toolbar != null) toolbar!!.setOnMenuItemClickListener(this)
            // A navigation click goes back only when ClickUtil.isClickAllowed returns true.
            if (toolbar != null) toolbar!!.setNavigationOnClickListener {
                if (ClickUtil.isClickAllowed()) onBackPressed()
            }
        }
    }


    /**
     * Goes back for the home item id and returns false for every other item, leaving it unhandled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }
}
