/*
 * Shows one topic's details and is opened through ARouter with a parcelled TopicBean, which is
 * injected into topicBean. setViewData sets up the toolbar and title. It then hosts a
 * TopicDetailsFragment in R.id.fl. The sort order is read from SpUtil under the key "topicBean",
 * defaulting to topicSelectLike, and is kept in viewModel.sortType. The pop_layout sort popup
 * writes a confirmed choice to preferences, the fragment and the view model.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.TopicBean
import com.quararen.moment.R
import com.quararen.ut.ClickUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.utils.DarkModeManager
import kotlinx.android.synthetic.main.activity_topic_details_actvity.*

@Route(path = "/Moment/TopicDetailsActivity")
class TopicDetailsActivity : BaseActivity<TopicDetailsVm>(), Toolbar.OnMenuItemClickListener {
	companion object {

		fun openTopicDetails(context: Context, topicBean: TopicBean) {
			// The path must match @Route, and the extra key must match the autowired field name
			// "topicBean" for injection to fill it.
			ARouter.getInstance().build("/Moment/TopicDetailsActivity").withParcelable("topicBean", topicBean).navigation(context)
		}
	}

	@JvmField
	@Autowired
	var topicBean: TopicBean? = null
	var detailsFragment: TopicDetailsFragment? = null

	override fun requestLayoutId(): Int = R.layout.activity_topic_details_actvity


	override fun setViewData(savedInstanceState: Bundle?) {
		if (DarkModeManager.isDarkMode()) {
			tool_bar.setNavigationIcon(R.drawable.nav_dark_arrow_night)
		} else {
			tool_bar.setNavigationIcon(R.drawable.btn_back_black)
		}
		// Must run before topicBean is read below. The !! calls throw if the activity was started
		// without the extra.
		ARouter.getInstance().inject(this)
		tool_bar.setOnMenuItemClickListener(this)
		tool_bar.setNavigationOnClickListener {
			// Back is taken only when ClickUtil.isFastClick() returns true.
			if (ClickUtil.isFastClick())
				onBackPressed()
		}
		var titleTv: TextView = toolbar_title_tv
		titleTv.text = topicBean!!.content
		tool_bar.inflateMenu(R.menu.topic_toolbar_menu)
		// The listener is set again after the menu is inflated.
		tool_bar.setOnMenuItemClickListener(this)
		// This preference key shares the name "topicBean" but holds the sort type string, not the
		// bean.
		viewModel.sortType = SpUtil.getInstance(SPConstant.AppConfig.spName).getString("topicBean", TopicDetailsVm.topicSelectLike)
		// On confirm, the choice is persisted, passed to the live fragment and kept for the next
		// popup open.
		pop_layout.onConfirmListener = { str ->
			SpUtil.getInstance(SPConstant.AppConfig.spName).putString("topicBean", str)
			detailsFragment?.sortBy(str)
			viewModel.sortType = str
		}
		// pop_layout is registered as an observer of this activity's lifecycle.
		lifecycle.addObserver(pop_layout)
		detailsFragment = TopicDetailsFragment.newInstance(topicBean!!)
		// Set before the commit so the fragment starts with the persisted order.
		detailsFragment?.sortOrder = viewModel.sortType
		supportFM.beginTransaction().replace(R.id.fl, detailsFragment!!).commit()
		// 点击排序按钮弹出排序浮窗
		tool_bar.menu.findItem(R.id.menu_item).actionView.setOnClickListener {
			pop_layout
				.showWithType(viewModel.sortType)
		}
	}

	override fun onMenuItemClick(item: MenuItem): Boolean {
		// Clicking the menu item also opens the popup. Returning true consumes every menu click.
		if (item.itemId == R.id.menu_item) pop_layout.showWithType(viewModel.sortType)
		return true
	}

	override fun observeLiveData() {
	}

	// The base toolbar is disabled; this screen uses its own tool_bar.
	override fun isToolBarEnable(): Boolean = false
}
