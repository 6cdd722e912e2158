/*
 * Shows a single-page guardian ranking list for one uid and type inside a RecyclerView driven by
 * SmartRefreshHelper. newInstance packs the arguments. initData reads them back and builds the
 * adapter, and initView needs that adapter to create the helper and start the first refresh. Each
 * refresh calls the view model's loadFansRank, and the LiveData observers pass the result back to
 * the helper, the host activity's total and the hide-rank switch. A failure ends the refresh as an
 * error and shows a zero total.
 */
package com.galmeto.moudule.user.fansrank

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.GuardianModel
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.HideRankView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.FansRankAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FansRankDetailFragment:BaseFragment<FansRankViewModel>() {
     private var uid: String = "";
     private var type: String = "";
    private var roomType  = "1"

    private lateinit var rankAdapter: FansRankAdapter
    private lateinit var smartRefreshHelper: SmartRefreshHelper<GuardianModel>

    companion object{
        // The keys used here are the ones initData reads back. A null room_type reaches
        // getString(key, "1") and falls back to "1".
        fun newInstance(uid:String,type:String,room_type:String?):FansRankDetailFragment{
            val fragment = FansRankDetailFragment()
            //需要传递的参数
            val bundle = Bundle()
            bundle.putString("room_type", room_type)
            bundle.putSerializable(AppConstant.Fragment.FragmentData, uid)
            bundle.putSerializable(AppConstant.Fragment.FragmentType, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun requestLayoutId() = R.layout.fragment_fans_rank_detail

    override fun observeLiveData() {
        //守护团
        viewModel.fansRankLiveData.observe(this) {
            // A null result is ignored. The total is reported together with this fragment's type,
            // so the host activity can tell which list it belongs to.
            if(it != null){
                (activity as MyFansRankActivity?)?.updateTotal(type,it.total)
                smartRefreshHelper.onFetchDataFinish(it.data)
                activity?.findViewById<HideRankView>(R.id.hideRankView)!!.setHideRank(it.is_set_btn)
            }
        }
        // Failure signal: the helper ends the load as failed, and the total text is reset to the
        // shell label followed by "0".
        viewModel.fansFieldLiveData.observe(this) {
            smartRefreshHelper.onFetchDataError()
            activity?.findViewById<TextView>(R.id.tvTotalZhenzhuNum)?.let { activity ->
                activity.text = getString(R.string.total_shell) +  "0"
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun initData(argments: Bundle?) {
        // uid and type must be present, because the as String casts throw on a missing value.
        uid = arguments?.getString(AppConstant.Fragment.FragmentData) as String
        type = arguments?.get(AppConstant.Fragment.FragmentType) as String
        roomType = arguments?.getString("room_type", "1") ?: "1"
        rankAdapter = FansRankAdapter()
        // The list is a single page, so load-more is off both here and in the helper
        // (isNeedLoadMore = false).
        rankAdapter.setEnableLoadMore(false)
        // Only taps on the row view ll_fans_item open that user's home page. uid goes through
        // Integer.parseInt, so a non-numeric uid throws.
        rankAdapter.setOnItemChildClickListener { adapter, view, position ->
            var model = rankAdapter.data.get(position)
            if(model is GuardianModel && view?.id == R.id.ll_fans_item){

                PRouter.navigate(
                    mContext,
                    ARouter.getInstance().build("/userCenter/userHome")
                        .withInt("uid", Integer.parseInt(model.uid))
                )
            }
        }
    }

    override fun initView(rootView: View) {
        //守护团的列表设置------Start------
        var linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = rankAdapter
        requireView().findViewById<CommonEmptyView>(R.id.emptyView)?.setSupportDark(false)
        // eachPageSize is 10, but the fetcher always loads page 1. Results arrive later through
        // the observers, not as the fetcher's return value.
        smartRefreshHelper = SmartRefreshHelper(
            rankAdapter, requireView().findViewById<RecyclerView>(R.id.recycler_view),requireView().findViewById<SmartRefreshLayout>(
            R.id.refresh_layout),requireView().findViewById<CommonEmptyView>(
            R.id.emptyView),
            eachPageSize = 10, preLoadNumber = 0, isNeedLoadMore = false,
            fetcherFuc = {
                viewModel?.loadFansRank(uid,type,roomType)
            })
        smartRefreshHelper.refresh()
    }

    /**
     * Must only be called after initView, because smartRefreshHelper is lateinit and throws before
     * then.
     */
    fun refreshData() {
        smartRefreshHelper.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
