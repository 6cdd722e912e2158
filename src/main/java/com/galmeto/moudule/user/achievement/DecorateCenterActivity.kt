/*
 * Builds a decoration center screen. Setup asks MyAchievementViewModel to load the dress-up
 * center, then wires a toolbar, a header view and a four-column list. When dressUpCenterLiveData
 * delivers a DressUpCenterBean, its starCard and activity lists fill two separate adapters. The
 * header holds the avatar and entrance-animation buttons plus a nested star-card grid, and it is
 * attached to the activity adapter so it scrolls as that list's first row. Both grids go through
 * selectDressUp, which keeps one selected item per adapter and opens a preview dialog for it.
 */
package com.galmeto.moudule.user.achievement

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.DressUpBean
import com.example.basebean.bean.DressUpCenterBean
import com.quararen.prouter.PRouter
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.achievement.DecorateTabFragment.Companion.TYPE_AVATAR
import com.galmeto.moudule.user.achievement.DecorateTabFragment.Companion.TYPE_ENTER_ANIM
import com.galmeto.moudule.user.adapter.DecorateCenterAdapter
import com.galmeto.moudule.user.dialog.DecorateAnimShowDialog
import com.galmeto.moudule.user.selectcity.adapter.decoration.GridItemDecoration

class DecorateCenterActivity : BaseActivity<MyAchievementViewModel>() {
    /**
     * The two adapters are separate instances, so selecting in one grid never clears the selection
     * in the other.
     */
    private val activityAdapterLazy = lazy { DecorateCenterAdapter().apply { displayMode = 1 } }
    private val activityAdapter: DecorateCenterAdapter by activityAdapterLazy

    private val starCardAdapterLazy = lazy { DecorateCenterAdapter().apply { displayMode = 1 } }
    private val starCardAdapter: DecorateCenterAdapter by starCardAdapterLazy

    private lateinit var avatarView: ImageView

    private lateinit var enterAniView: ImageView

    private lateinit var starCardView: RecyclerView
    override fun requestLayoutId(): Int  = R.layout.activity_decorate_center

    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // The load starts before any view exists, and its result is delivered later through
        // dressUpCenterLiveData, observed in observeLiveData.
        viewModel.loadDressUpCenter()
        val decorateToolbar = findViewById<Toolbar>(R.id.decorateToolbar)
        setToolbar(decorateToolbar)
        findViewById<TextView>(R.id.toolbarTitle).text = "装扮中心"
        //我的装扮
        findViewById<TextView>(R.id.tvMyDecorate).setOnClickListener(::onMyDecorateClick)
        // Inflated without a parent because the adapter attaches it as a header; its children are
        // kept in the lateinit fields that the click handlers use.
        val headview = mInflater.inflate(R.layout.layout_decorate_headview, null)
        avatarView = headview.findViewById(R.id.ivAvatarView)
        enterAniView = headview.findViewById(R.id.ivEnterAniView)
        starCardView = headview.findViewById(R.id.rvStarCard)
        avatarView.setOnClickListener(::onAvatarClick)
        enterAniView.setOnClickListener(::onEnterAniClick)
        starCardView.layoutManager = GridLayoutManager(this, 4)
        starCardView.addItemDecoration(GridItemDecoration(4, ViewUtil.dp2px(11F)))
        starCardView.adapter = starCardAdapter
        starCardAdapter.setOnItemClickListener(::onStarCardItemClick)
        val rvDecorateList = findViewById<RecyclerView>(R.id.recycler_view)
        rvDecorateList.layoutManager = GridLayoutManager(this, 4)
        rvDecorateList.addItemDecoration(DecorateGridItemDecoration())
        // Adding the header makes it adapter position 0 of recycler_view, ahead of the activity
        // items.
        activityAdapter.addHeaderView(headview)
        activityAdapter.setOnItemClickListener(::onActivityItemClick)
        rvDecorateList.adapter = activityAdapter


    }

    private fun onMyDecorateClick(view: View) {
        PRouter.navigate(this, "/userCenter/MyDecorateActivity")
    }

    /**
     * The avatar and entrance-animation taps open the same route and differ only in decorateType,
     * TYPE_AVATAR (0) or TYPE_ENTER_ANIM (1).
     */
    private fun onAvatarClick(view: View) {
        val postcard = ARouter.getInstance().build("/userCenter/DecorateAvatarActivity")
            .withInt("decorateType", TYPE_AVATAR)
        PRouter.navigate(this, postcard)
    }


    private fun onEnterAniClick(view: View) {
        val postcard = ARouter.getInstance().build("/userCenter/DecorateAvatarActivity")
            .withInt("decorateType", TYPE_ENTER_ANIM)
        PRouter.navigate(this, postcard)
    }

    /**
     * Change animations are turned off before selectDressUp rebinds every row, so the refresh does
     * not crossfade; the cast assumes the list keeps a SimpleItemAnimator, which the default
     * animator is.
     */
    private fun onStarCardItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (starCardView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        selectDressUp(adapter, view, position)
    }

    private fun onActivityItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val rvDecorateList = findViewById<RecyclerView>(R.id.recycler_view)
        (rvDecorateList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        selectDressUp(adapter, view, position)
    }

    /**
     * Clears every item, marks the tapped one, shows it in DecorateAnimShowDialog and rebinds all
     * rows from 0 to itemCount. For example, with three items and a tap on position 1, items 0 and
     * 2 end unselected and item 1 selected. If getItem returns null, every item stays cleared and
     * no dialog opens.
     */
    private fun selectDressUp(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // map runs only for its side effect; an item that is not a DressUpBean makes the cast
        // throw.
        adapter.data.map { (it as DressUpBean).setSelected(false) }
        adapter.getItem(position)?.let {
            val item = it as DressUpBean
            item.setSelected(true)
            DecorateAnimShowDialog.newInstance(item).show(supportFM)
        }
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    override fun observeLiveData() {
        viewModel.dressUpCenterLiveData.observe(this) {
            onDressUpCenterLoaded(it)
        }
    }

    private fun onDressUpCenterLoaded(bean: DressUpCenterBean) {
        starCardAdapter.setNewData(bean.starCard)
        activityAdapter.setNewData(bean.activity)
    }
}
