/*
 * Shows a web page fragment on a screen set up from a serialized model passed under
 * "web_url_model". The model decides whether the status bar is transparent and whether a titled
 * toolbar shows or the layout goes immersive. The fragment receives the model and can show or hide
 * the toolbar through a callback. Both the toolbar's navigation click and the hardware Back key go
 * through the fragment's handleBack.
 */
package web

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.example.basebean.bean.WebTransportModel
import com.quararen.ut.ClickUtil
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.utils.StatusBarUtil

class CommonWebActivity : SimpleBaseActivity() {

    companion object {
        /**
         * 启动页面
         */
        @JvmStatic
        fun start(context: Context, webTransportModel: WebTransportModel) {
            val intent = Intent(context, CommonWebActivity::class.java)
            // This key must match the one read in setViewData.
            intent.putExtra("web_url_model", webTransportModel)
            context.startActivity(intent)
        }
    }

    private lateinit var webFragment: WebFragment

    /**
     * 传入参数
     */
    private var transportModel: WebTransportModel? = null

    /**
     * 布局ID
     */
    override fun requestLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The screen must be started through start(), because the non-null assertions below throw
        // if this extra is missing.
        transportModel = intent.getSerializableExtra("web_url_model") as WebTransportModel?;
        window.setBackgroundDrawable(resources.getDrawable(R.color.white))
        // The fragment comes from the layout given by requestLayoutId, so it can only be found
        // after that layout is set.
        webFragment = supportFragmentManager.findFragmentById(R.id.webFragment) as WebFragment
        if (transportModel!!.isTransBar()) {
            StatusBarUtil.transparentStatusBar(this)
        }
        //根据是否需要状态栏来控制状态栏是否显示。
        if (transportModel!!.isNeedState) {
            setTitle(transportModel!!.title)
        } else {
            // Used when no title bar is wanted: the page draws under a transparent status bar
            // instead.
            applyImmersiveStatusBar()
        }
        webFragment.setToolbarCallBack {
            setToolbarVisible(this, it)
        }
        webFragment.setTransportModel(transportModel)
        //添加后退监听
        if (null != mToolbar) {
            mToolbar.setNavigationOnClickListener {
                this.onNavigationClick(this, it)
            }
        }
    }

    /**
     * 根据回调显示或隐藏toolbar
     */
    private fun setToolbarVisible(cls: CommonWebActivity, visible: Boolean) {
        cls.toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Navigation点击回调
     */
    private fun onNavigationClick(cls: CommonWebActivity, view: View) {
        // Rapid repeated taps are ignored, and the result of handleBack is not used here.
        if (ClickUtil.isNotFastClick()) {
            cls.webFragment.handleBack()
        }
    }

    override fun isToolBarEnable(): Boolean {
        // Falls back to true while transportModel is still null, so the toolbar is enabled if this
        // is asked before setViewData reads the extra.
        return transportModel?.isNeedState ?: true
    }

    /**
     * 点击后退监听
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true only for a Back press that the fragment handled; every other key returns
        // false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK && handleBackPress()
    }


    /**
     * 设置网页内部的的Title
     */
    fun setPageTitle(title: String) {
        setTitle(title)
    }

    /**
     * 处理后退键
     */
    private fun handleBackPress(): Boolean {
        return webFragment.handleBack()
    }

    private fun applyImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, content is laid out behind the status bar, which is made
            // transparent.
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = flags
            window.statusBarColor = android.graphics.Color.TRANSPARENT
        } else {
            // Before Lollipop, the status bar is hidden completely instead.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }
}
