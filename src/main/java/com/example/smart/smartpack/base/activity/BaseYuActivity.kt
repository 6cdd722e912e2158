/*
 * Builds an activity's screen in onCreate in a fixed order. It inflates and sets the subclass
 * layout, finishing if there is none. It can then add a toolbar over the content with an offset,
 * configure the status bar through BarUtils, and finally call initData, bindViews and loadData.
 * The toolbar is off by default, so a plain subclass gets only the content view and the status bar
 * settings. When a toolbar exists it becomes the support action bar, and both navigation and the
 * home item go to onBackPressed. findCachedView and clearViewCache share a lazily created
 * id-to-view cache.
 */
package com.example.smart.smartpack.base.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.example.smart.smartpack.R
import com.pritatra.lksmall.baseyu.BarUtils
import com.pritatra.lksmall.baseyu.weight.util.ClickUtil

/**
 * 统一处理：
 * 1) 创建页面内容 View；
 * 2) 根据需要添加 Toolbar（以及返回键、菜单等开关）；
 * 3) 状态栏/内容偏移。
 */
abstract class BaseYuActivity  : AppCompatActivity() ,Toolbar.OnMenuItemClickListener {

    /** 根容器（包含 Toolbar + 内容 View） */
    private lateinit var rootView: ViewGroup

    /** Toolbar（在 hasToolbar() == true 时可用） */
    var toolbar: Toolbar? = null
        private set
    private var titleView: TextView? = null

    /** 内容 View */
    var mContentView: View? = null

    /** view 缓存（可按需清理） */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Every action returns false, so the toolbar's own touch handling still runs; the branches do
     * nothing.
     */
    private val toolbarTouch = View.OnTouchListener { v, event: MotionEvent ->
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {}  // 触摸下动作
            MotionEvent.ACTION_MOVE -> {}   // 触摸移动动作
            MotionEvent.ACTION_UP -> {}
            MotionEvent.ACTION_CANCEL -> {}
        }
        false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 创建并设置初始化 contentView
        mContentView = createContentView(layoutInflater, getLayoutId())
        // A layout id of 0 or less makes createContentView return null; the activity then finishes
        // and none of the subclass callbacks run.
        if (mContentView == null) {
            finish()
            return
        }
        // The view must be attached before setupToolbarContainer, which looks up
        // android.R.id.content and reads the layout params that attaching gave the view.
        setContentView(mContentView)

        // 根据需要添加 Toolbar 到根容器，并处理内容偏移
        setupToolbarContainer()
        // 状态栏初始配置（alpha=0）
        setupStatusBar()
        // 让子类在设置好布局/ToolBar 后进行初始化
        initData()
        // bindViews and then loadData run after initData, once per onCreate.
        bindViews()
        loadData()
    }

    /**
     * 页面布局设置
     */
    open fun createContentView(inflater: LayoutInflater, layoutId: Int): View? {
       return if (layoutId > 0) inflater.inflate(layoutId, null) else null
    }



    /**
     * 设置状态栏（alpha=0）。
     * 若配置了 Toolbar，会额外调用 BarUtils.setToolBar(toolbar)。
     */
    private fun setupStatusBar() {
        // Runs after the toolbar is built, so an existing toolbar is passed to
        // BarUtils.addStatusBarTopMargin; with no toolbar only the two status bar calls happen.
        BarUtils.setStatusBarAlpha(this, 0)
        BarUtils.setStatusBarLightMode(this, true)
        toolbar?.let { BarUtils.addStatusBarTopMargin(it) }
    }

    /**
     * 在 rootView 中添加 Toolbar，并根据需要对内容做偏移。
     */
    private fun setupToolbarContainer() {
        val inflater: LayoutInflater = createInflater()
        rootView = findViewById<ViewGroup>(android.R.id.content)
        if (hasToolbar()) {
            // Added after the content, so it is drawn on top of it at the top of the content root.
            toolbar = inflater.inflate(
                if (isCenterTitle()) R.layout.activity_base_toolbar_center
                else R.layout.activity_base_toolbar_normal, null
            ) as Toolbar
            val heightAction = resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)
            rootView.addView(toolbar, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, heightAction))
            if (isCenterTitle()) {
                titleView = toolbar?.findViewById(R.id.toolbar_title_tv)
            }
            // mode == 1: 向下偏移 Toolbar/状态栏高度
            if (getContentOffsetMode() == 1) {
                // Toolbar下
                val lp = mContentView!!.layoutParams as FrameLayout.LayoutParams
                // The top margin is toolbar height plus status bar height, e.g. 168px + 72px =
                // 240px, so the content starts below a toolbar that sits under the status bar. The
                // FrameLayout cast relies on the params from the content root.
                lp.setMargins(
                    lp.leftMargin,
                    heightAction + if (hasToolbar()) {BarUtils.getStatusBarHeight()} else {0} ,
                    lp.rightMargin,
                    lp.bottomMargin
                )
                mContentView!!.layoutParams = lp
            }
            applyTitle(getTitleText(), getTitleColorRes(), getTitleTextSize())
            // Runs only when a toolbar was created; setupActionBar also checks for null itself.
            setupActionBar()
        }
    }

    open fun getTitleColorRes(): Int = R.color.color_black

    open fun getTitleTextSize(): Float = 19f // sp

    /**
     * The cast needs the activity title to be a String; override this to supply any other text.
     */
    open fun getTitleText(): String = getTitle() as String

    /** 布局Id */
    abstract fun getLayoutId(): Int

    private fun createInflater(): LayoutInflater {
        return LayoutInflater.from(this)
    }

    /**
     * 是否标题居中
     */
    open fun isCenterTitle(): Boolean {
        return false
    }


    // 默认为-1忽略设置
    open fun getHomeIndicatorResId() =-1

    /**
     * 控制 Toolbar 显示/隐藏
     */
    open fun hasToolbar(): Boolean {
        // The default is false, unlike BaseMeFrameActivity, so subclasses must opt in to get a
        // toolbar, title and back handling.
        return false
    }

    /**
     * 内容偏移：0=不偏移，1=向下偏移 Toolbar 高度（+状态栏）
     */
    open fun getContentOffsetMode(): Int = 1   // Toolbar

    /**
     * 文本标题
     */
    private fun applyTitle(title: CharSequence, titleColor: Int, titleSize: Float) {
        // Centred mode writes to titleView, which is only found when isCenterTitle was true at
        // inflation; otherwise the toolbar's own title is set.
        if (toolbar == null) return
        if (isCenterTitle()) {
            titleView?.text = title
            titleView?.setTextColor(getResources().getColor(titleColor))
            titleView?.textSize = titleSize
        } else {
            toolbar?.title = title
        }
    }

    /**
     * 设置 Toolbar 为 ActionBar，并处理返回键与菜单。
     */
    private fun setupActionBar() {
        if (toolbar == null) {
            return
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled())
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val homeIndicatorResId = getHomeIndicatorResId()
        // Only positive ids replace the indicator; the default -1 keeps the action bar's default
        // indicator.
        if (homeIndicatorResId > 0) {
            supportActionBar?.setHomeAsUpIndicator(homeIndicatorResId)
        }
        // The centred layouts carry their own title view, so the action bar title is switched off
        // to avoid showing two titles.
        if (isCenterTitle()) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        toolbar?.background = getToolbarBackground()
        toolbar?.setOnTouchListener(toolbarTouch)
        // 设置菜单点击与首页返回
        toolbar?.setOnMenuItemClickListener(this)
        // ClickUtil.isClickAllowed() gates the navigation tap so rapid taps do not trigger back more
        // than once.
        toolbar?.setNavigationOnClickListener(View.OnClickListener {  if (ClickUtil.isClickAllowed()) onBackPressed() })
    }

    /**
     * Returns true only for the home id, after going back; other items return false so they count
     * as unhandled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.getItemId()
        when (itemId) {
            android.R.id.home -> onBackPressed()
            else -> return false
        }
        return true
    }


    open fun getToolbarBackground(): Drawable? = null

    open fun isHomeAsUpEnabled(): Boolean = true

    /**
     * A missing view is stored as null but reads back as null, so its id is looked up again on
     * every call; found views stay cached until clearViewCache.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id,view)
        }
        return view
    }

    /**
     * Clearing empties the map but keeps it, so later lookups fill it again from findViewById.
     */
    open fun clearViewCache() { viewCache?.clear() }

    /** 初始化数据 */
    abstract fun initData()

    /**
     * 绑定 View
     */
    abstract fun bindViews()

    /**
     * 加载数据
     */
    abstract fun loadData()
}
