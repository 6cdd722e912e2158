/*
 * Shows avatar frames when decorateType is 0 and entrance effects for any other value. setViewData
 * reads the route argument, styles the screen for that mode and asks the view model to load
 * categories. observeLiveData then turns each category into an icon tab paired with a
 * DecorateTabFragment page in the pager. It also fills the preview, name, how-to-get text and
 * progress from DecorateViewModel's dress-up data. ARouter injection must happen before
 * decorateType is first read, because both the mode branch and the lazy icon map depend on it.
 */
package com.galmeto.moudule.user.achievement

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.MedalCenterBean
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.moudule.user.R

import kotlinx.android.synthetic.main.activity_decorate_avatar.*

class DecorateAvatarActivity : BaseActivity<MyAchievementViewModel>() {

    // @JvmField keeps this a plain Java field so the Autowired injector can assign it directly.
    @JvmField
    var decorateType = 0 //0-头像框  1-进场特效

    // This is a second view model beside the base viewModel, created on first access and scoped to
    // this activity.
    private val decorateViewModel: DecorateViewModel by lazy {
        ViewModelProviders.of(this).get(DecorateViewModel::class.java)
    }

    // Pages are added in the same order as tabs, so a tab's child index is also its page index.
    private var fragments = ArrayList<Fragment>()

    /**
     * 头像框分类图标匹配
     */
    enum class CateType(val code: String) {
        // The codes are matched against category.cate_id from the loaded categories.
        ACTIVITY("3"),//活动
        STARCARD("5"),//明星卡
        NOBLE("6"),//贵族
        PLAYER("1"),  //陪玩
        MEMBER("7"),   //会员
        ANCHOR("2"),   //主播
        HOME("8"),    //家族
        OFFICIAL("9") //官方

    }

    /**
     * 进场特效分类匹配
     */
    enum class EneterCateType(val code: String) {
        ACTIVITY("1"),//活动
        NOBLE("2")//贵族
    }

    // The map is built lazily on its first read inside renderCategories, so it uses decorateType
    // after injection. A category with no key here gets no tab. For example, in effects mode
    // cate_id "5" finds no entry.
    private val cateTypeMap: HashMap<String, Int> by lazy {
        if (decorateType == 0) hashMapOf(
            CateType.ACTIVITY.code to R.drawable.selector_decorate_activity_avatar,
            CateType.NOBLE.code to R.drawable.selector_decorate_noble_avatar,
            CateType.ANCHOR.code to R.drawable.selector_decorate_anchor_avatar,
            CateType.HOME.code to R.drawable.selector_decorate_home_avatar,
            CateType.MEMBER.code to R.drawable.selector_decorate_vip_avatar,
            CateType.OFFICIAL.code to R.drawable.selector_decorate_offcial_avatar,
            CateType.STARCARD.code to R.drawable.selector_decorate_star_avatar,
            CateType.PLAYER.code to R.drawable.selector_decorate_player_avatar
        ) else hashMapOf(
            EneterCateType.ACTIVITY.code to R.drawable.selector_decorate_activity_enter,
            EneterCateType.NOBLE.code to R.drawable.selector_decorate_noble_enter
        )
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_decorate_avatar
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Without this call decorateType would keep its default of 0, and avatar-frame mode would
        // always be shown.
        ARouter.getInstance().inject(this)
        setToolbar(decorateToolbar)
        if (decorateType == 0) {
            viewModel.loadMedalCenter()
            toolbarTitle.text = "头像框"
            videoViewEnterBg.visibility = View.GONE
            rlDecorateAvatar.visibility = View.VISIBLE
        } else {
            viewModel.loadEffectCenter()
            toolbarTitle.text = "进场特效"
            toolbarTitle.setTextColor(getColor(R.color.white))
            tvMyDecorate.setTextColor(getColor(R.color.white))
            ivAvatarBg.setBackgroundColor(getColor(R.color.black))
            rlDecorateAvatar.visibility = View.GONE
            videoViewEnterBg.visibility = View.VISIBLE
        }
        // The toolbar and status bar are made transparent so the header background extends under
        // them.
        toolbar.setBackgroundColor(getColor(R.color.transparent))
        StatusBarUtil.transparentStatusBar(this)
        if (OsInfoUtil.needClearTranslucentNavigation()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // The view_status spacer is sized to the status bar height so toolbar content sits below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val view_status = findViewById<View>(R.id.view_status)
            val view_statusParams = view_status.layoutParams as ConstraintLayout.LayoutParams
            view_statusParams.height = StatusBarUtil.getStatusBarHeight(this)
            view_status.layoutParams = view_statusParams
        }
        tvMyDecorate.setOnClickListener {
            PRouter.navigate(
                this,
                "/userCenter/MyDecorateActivity"
            )
        }
        // The !! throws if no user info has been stored.
        ImageLoader.with(this).load(UserInfoManager.userInfo!!.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(ivDecorateAvatar)
    }

    override fun observeLiveData() {
        // Null emissions are ignored.
        viewModel.medalCenterLiveData.observe(this, Observer {
            it?.run {
                renderCategories(it)
            }
        })
        // The image and the video are each applied only when present. The selection panel and
        // texts are updated on every emission.
        decorateViewModel.dressUpLiveData.observe(this, Observer {
            //特效图
            it.img?.let {
                swbDecAvatar.visibility = View.VISIBLE
                swbDecAvatar.loadNet(it)
                swbDecAvatar.setAutoPlay(true)
            }
            //特效播放
            it.mp4?.let {
                videoViewEnterBg.setVideoURI(Uri.parse(it))
                videoViewEnterBg.start()
            }
            llDecorateSelect.visibility = View.VISIBLE
            tvDecorateName.text = "名称：${it.name}"
            tvDecorateDesc.text = "获取方式：${it.desctxt}"
            // toInt drops the fraction, so a percent of 0.357 becomes 35. That value drives both
            // the label and the progress bar.
            val percent = java.math.BigDecimal(it.percent).multiply(java.math.BigDecimal(100)).toInt()
            if (it.is_show_percent == 1) {
                tvProgressNum.visibility = View.VISIBLE
                pbDecorateNum.visibility = View.VISIBLE
                tvProgressNum.text = "${percent}%"
                pbDecorateNum.progress = percent
            } else {
                pbDecorateNum.visibility = View.GONE
                tvProgressNum.visibility = View.GONE
            }
        })
    }

    private fun renderCategories(medalCenterBean: MedalCenterBean) {
        // Only the tab views are cleared here.
        llDecorateTypeRoot.removeAllViews()
        medalCenterBean.categoryList.forEachIndexed { index, category ->
            val itemView = mInflater.inflate(R.layout.item_decorate_cate, null)

            // Returning from the lambda acts like continue, and the inflated itemView is
            // discarded.
            val iconRes = cateTypeMap[category.cate_id] ?: return@forEachIndexed
            // Reading childCount before addView gives the next tab index. If the first category is
            // skipped, the second one gets position 0.
            val position = llDecorateTypeRoot.childCount
            itemView.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(ViewUtil.dp2px(5f), 0, ViewUtil.dp2px(5f), 0)
                }
                // Only the first tab actually added starts selected.
                isSelected = (position == 0)
                setBackgroundDrawable(resources.getDrawable(iconRes))
                // The click handler selects the child at the tab's position among added tabs,
                // which also matches its page index when earlier categories were skipped.
                setOnClickListener {
                    // Every tab is deselected first so that exactly one remains selected.
                    llDecorateTypeRoot.apply {
                        (0 until childCount).forEach {
                            (getChildAt(it) as ImageView).isSelected = false
                        }
                        (getChildAt(position) as ImageView).isSelected = true
                    }
                    vpDecorateAvatar.currentItem = position
                }
            }
            llDecorateTypeRoot.addView(itemView)

            fragments.add(
                DecorateTabFragment.newInstance(
                    decorateType,
                    category.cate_id,
                    category.name
                )
            )
        }

        vpDecorateAvatar.apply {
            // The limit is set to the page count so that every tab's fragment stays alive when
            // switching.
            offscreenPageLimit = fragments.size
            adapter = CommonPagerAdapter(fragments, supportFM)
            currentItem = 0
        }
    }
}
