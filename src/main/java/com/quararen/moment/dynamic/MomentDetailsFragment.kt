/*
 * Shows one user's moments in a refreshable list. newInstance puts the uid into the arguments, and
 * initView copies it into the field before the base setup runs. initView then wires the recycler
 * view and a SmartRefreshHelper whose fetcher asks the DynamicVm for "new" moments of that uid,
 * and requests the first page as its last step.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.MomentModel
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.moment.R
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class MomentDetailsFragment : AbsDynamicFragment<DynamicVm>() {
	companion object {
		fun newInstance(uid: String): MomentDetailsFragment {
			val fragment = MomentDetailsFragment()
			val bundle = Bundle()
			bundle.putString("uid", uid)
			fragment.arguments = bundle
			return fragment
		}
	}

	private var uid: String? = null
	fun setUid(uid: String?) {
		this.uid = uid
	}

	fun getUid(): String? {
		return uid
	}

	override val bigGiftContainer: ViewGroup by lazy {
		flRecyContent
	}

	override val mRecyclerView: RecyclerView by lazy {
		recycler_view
	}

	override fun requestLayoutId(): Int {
		return R.layout.layout_refresh_recyclerview
	}

	override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>

	override fun initData(argments: Bundle?) {

	}

	override fun initView(rootView: View) {
		// The uid is read from the arguments here rather than in initData. A fragment built
		// without newInstance leaves it null, and the fetcher's uid!! then throws on the first
		// load.
		arguments?.run {
			setUid(getString("uid"))
		}
		super.initView(rootView)
		recycler_view.layoutManager = layoutManager
		recycler_view.adapter = adapter
		smartRefreshHelper = SmartRefreshHelper(
			adapter!!, recycler_view,
			refresh_layout,
			emptyView, 5, 0,
			isNeedLoadMore = true
		) {
			viewModel.loadMoments(
				it,
				"new",
				"",
				"",
				"",
				uid!!
			)
		}
		smartRefreshHelper.refresh()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		ListEngineManager.release()
	}

	override fun setViewData(savedInstanceState: Bundle?) {

	}
}
