/*
 * Builds an activity's screen in onCreate. It inflates the subclass layout and finishes the
 * activity if that yields no view. Otherwise it can inflate a toolbar, stack it over the content
 * inside android.R.id.content and push the content down by the toolbar height. The toolbar becomes
 * the support action bar, and its navigation and home clicks go to onBackPressed. onCreate reads
 * the open hooks once and calls initData last, so the toolbar and title already exist by then.
 * findCachedView and clearViewCache share a lazily created id-to-view map.
 */
package com.example.smart.smartpack.base.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.example.smart.smartpack.R
import com.pritatra.lksmall.baseyu.weight.util.ClickUtil

abstract class BaseMeFrameActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {
    private lateinit var rootView: ViewGroup
    var toolbar: Toolbar? = null
        private set
    private var titleView: TextView? = null
    private var contentView: View? = null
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
        val inflater: LayoutInflater = createInflater()
        contentView = createContentView(inflater, getLayoutId())
        // A layout id of 0 or less yields null, so the activity closes before any hook or initData
        // runs.
        if (contentView == null) {
            finish()
            return
        }
        // Both hooks run before the content is attached, so code in them cannot yet find views in
        // the layout.
        onPreSetup()
        onPreContentSet()
        setContentView(contentView!!)
        rootView = findViewById<ViewGroup>(android.R.id.content)
        if (hasToolbar()) {
            // Inflated without a parent and added to the content root after the content view, so
            // it is drawn above the content at the top.
            toolbar = inflater.inflate(
                if (isCenterTitle()) R.layout.frame_base_toolbar_center
                else R.layout.frame_base_toolbar_normal, null
            ) as Toolbar
            val heightAction = resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)
            rootView.addView(toolbar, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, heightAction))
            if (isCenterTitle()) titleView = toolbar?.findViewById(R.id.toolbar_title_tv)
            // With mode 1 the content's top margin equals the toolbar height, e.g. a 168px bar
            // gives a 168px margin, so no content sits under the toolbar; mode 0 leaves content
            // beneath it. The FrameLayout cast relies on the params given by the content root when
            // the view was attached.
            if (getContentOffsetMode() == 1) { // Toolbar下
                val lp = contentView!!.layoutParams as FrameLayout.LayoutParams
                // 顶部外边距设为 Toolbar 高度
                lp.setMargins(
                    lp.leftMargin,
                    heightAction,
                    lp.rightMargin,
                    lp.bottomMargin
                )
                contentView!!.layoutParams = lp
            }
            // The title is applied first, and setupToolbar then turns off the built-in title for
            // the centred layout, so only titleView shows it.
            applyTitle(getTitleText(), getTitleColorRes(), getTitleTextSize())
            setupToolbar()
        }
        this.initData()

    }

    private fun createInflater(): LayoutInflater {
        return LayoutInflater.from(this)
    }

    /**
     * 设置内容
     */
    open fun createContentView(inflater: LayoutInflater, layoutId: Int): View? {
      return  if (layoutId > 0) inflater.inflate(layoutId, null) else null
    }

    abstract fun initData()

    /**
     * A missing view is stored as null but reads back as null, so its id is looked up again on
     * every call; found views stay cached until clearViewCache, even if the layout changes.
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
     * Swapping only hides the old toolbar with GONE rather than removing it; passing the current
     * toolbar does nothing.
     */
    protected fun setToolbar(toolbar: Toolbar) {
        if (this.toolbar != toolbar) {
            if (this.toolbar != null) {
                this.toolbar?.setVisibility(View.GONE)
            }
            this.toolbar = toolbar
            setupToolbar()
        }
    }

    open fun onPreSetup() {
        //初始化
    }

    open fun onPreContentSet() {
        // 设置content前初始化
    }

    private fun setupToolbar() {
        if (toolbar == null) {
            return
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled())
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val homeIndicatorResId = getHomeIndicatorResId()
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
        // ClickUtil.isClickAllowed() gates the navigation click so rapid repeated taps do not trigger
        // back more than once.
        toolbar?.setNavigationOnClickListener(View.OnClickListener {  if (ClickUtil.isClickAllowed()) onBackPressed() })
    }

    open fun getToolbarBackground(): Drawable? = null

    open fun isHomeAsUpEnabled(): Boolean = true

    open fun getHomeIndicatorResId(): Int = -1

    open fun getMenuResId(): Int = 0


    /**
     * 标题居中
     */
    open fun isCenterTitle(): Boolean {
        return false
    }

    /**
     * 控制 Toolbar 显示/隐藏
     */
    open fun hasToolbar(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuResId = getMenuResId()
        // The default of 0 inflates no menu items.
        if (menuResId > 0) menuInflater.inflate(menuResId, menu)
        return super.onCreateOptionsMenu(menu)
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
    abstract fun onFlagChanged(z: Boolean)

    /**
     * 内容偏移：0=不偏移，1=向下偏移 Toolbar 高度
     */
    open fun getContentOffsetMode(): Int = 1   // Toolbar

    /**
     * 布局Id
     */
    abstract fun getLayoutId(): Int

    open fun getTitleColorRes(): Int = R.color.color_black

    open fun getTitleTextSize(): Float = 19f // sp
    /**
     * The cast needs the activity title to be a String; override this to supply any other text.
     */
    open fun getTitleText(): String = getTitle() as String

    private fun applyTitle(title: CharSequence, titleColor: Int, titleSize: Float) {
        if (toolbar == null) return
        // Centred mode writes to titleView, which is null unless isCenterTitle was true when the
        // toolbar was built; otherwise the toolbar's own title is used. titleSize is read as sp.
        if (isCenterTitle()) {
            titleView?.text = title
            titleView?.setTextColor(resources.getColor(titleColor))
            titleView?.textSize = titleSize
        } else {
            toolbar?.title = title
        }
    }

    open fun clearViewCache() { viewCache?.clear() }

}
