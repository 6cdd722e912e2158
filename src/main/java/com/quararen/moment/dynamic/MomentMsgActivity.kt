/*
 * Lists the current user's moment notifications. setViewData binds MomentMsgAdapter to the
 * recycler and lets a SmartRefreshHelper drive paging, with each page going through fetchData to
 * MomentMsgVm, whose callback hands back a list or null. Leaving with back marks everything read
 * on the server.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.basebean.bean.MomentMsg
import com.quararen.moment.R
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class MomentMsgActivity : BaseActivity<MomentMsgVm>() {
	override fun requestLayoutId(): Int {
		return R.layout.layout_refresh_recyclerview
	}

	private val adapter: MomentMsgAdapter by lazy {
		MomentMsgAdapter()
	}

	private lateinit var smartRefreshHelper: SmartRefreshHelper<MomentMsg>

	override fun isTitleCenter(): Boolean {
		return true
	}

	override fun setViewData(savedInstanceState: Bundle?) {
		setTitle("")
		val layoutManager = LinearLayoutManager(this)
		adapter.setEnableLoadMore(true)
		recycler_view.layoutManager = layoutManager
		recycler_view.adapter = adapter

		smartRefreshHelper = SmartRefreshHelper<MomentMsg>(adapter, recycler_view, refresh_layout, emptyView,5,5,isNeedLoadMore = true,fetcherFuc = object :Function1<Int, Unit>{
			override fun invoke(p1: Int) {
				fetchData(p1)
			}

		})
		smartRefreshHelper.refresh()
	}

	// The helper supplies the page number, which is sent as a string along with the user id. A
	// null result means the request failed. Otherwise hasMore, which the view model updates before
	// invoking the callback, decides whether more pages load.
	private fun fetchData(pi: Int) {
		viewModel.fetchActivity(
			UserInfoManager.getUserId().toString(),
			pi.toString(),
			LifeCircleCall(this,call = {
				if(it==null){
					smartRefreshHelper.onFetchDataError()
				}else{
					smartRefreshHelper.onFetchDataFinish(it,viewModel.hasMore)
				}
			})
		)
	}

	override fun onBackPressed() {
		viewModel.markAsRead()
		super.onBackPressed()
	}

	override fun observeLiveData() {

	}
}
