/*
 * Shows one ranking board: the board kind comes from the posi argument, and the period (daily,
 * week, month or total) comes from the header's radio buttons. A change of period, or a hide or
 * unhide of the user's own rank, calls requestRankList, which asks the view model for posi and
 * rankType; results come back through the observed live data. bindRankList splits each result so
 * the first three entries go to the RankHeadTopView header and the rest go to RankListAdapter,
 * which numbers them from 4. Scrolling turns the header's position into a progress value from 0 to
 * 1 for onScrollProgress.
 */
package com.talbevia.live.activity.ranklist

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.widght.RankHeadTopView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.RankingListModel
import com.example.basebean.bean.common.CommonListResult
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

class RankListFragment : BaseFragment<RankingListViewModel>() {

    lateinit var rankListAdapter: RankListAdapter

    lateinit var header: RankHeadTopView


    /**
     * This receives the value computed in updateScrollProgress on every scroll event; when it is
     * null, the value is dropped.
     */
    var onScrollProgress: ((Float) -> Unit)? = null
    /**
     * This stays empty until initData reads the argument. It is then passed to the adapter, to the
     * header and to every list request.
     */
    var posi: String = ""


    companion object {

        private const val KEY_POSI = "posi"
        const val SPEND = "spend"
        const val CONSUME = "consume"
        const val FAMILY = "family"

        const val DAILY = "daily"
        const val WEEK = "week"
        const val MONTH = "month"
        const val TOTAL = "total"

        fun keyPosi(): String {
            return KEY_POSI
        }

        /**
         * Stores posi under KEY_POSI in the arguments, which initData reads back later.
         */
        fun newInstance(posi: String): RankListFragment {
            val args = Bundle()
            val fragment = RankListFragment()
            args.putString(KEY_POSI, posi)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This starts as DAILY and is changed only by the header's period radio buttons.
     */
    var rankType  = DAILY


    override fun observeLiveData() {
        viewModel.rankListLiveData.observe(this, Observer(::bindRankList))
        viewModel.rankListLiveErrorData.observe(this, Observer(::onRankListErrorReceived))

    }

    /**
     * On a failed load the list is cleared; the view model has already shown the error.
     */
    private fun onRankListErrorReceived(t: Unit) {
        // Only the adapter rows are cleared; the header keeps the previous top three.
        this.rankListAdapter.setNewData(ArrayList<RankingListModel>())
    }

    private fun bindRankList(result: CommonListResult<RankingListModel>?) {
        // A null result leaves both the header and the rows unchanged.
        if (result != null){
            // The copy is needed because removeFirst changes the list. Five entries give the
            // header ranks 1 to 3 and the adapter two rows. With two entries, the third header
            // slot is null and the adapter gets an empty list.
            val ranksLists = ArrayList<RankingListModel>(result.data)
            val firstModel = if (!ranksLists.isNullOrEmpty()) ranksLists.removeFirst() else null
            val secondModel = if (!ranksLists.isNullOrEmpty()) ranksLists.removeFirst() else null
            val thirdModel = if (!ranksLists.isNullOrEmpty()) ranksLists.removeFirst() else null
            this.header.setRankData(firstModel,secondModel,thirdModel,result.is_set_btn)
            this.rankListAdapter.setNewData(ranksLists)
        }

    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_rank_lsit
    }


    /**
     * When arguments are present they must hold a posi string, or the non-null assertion throws;
     * without arguments, posi stays empty. The adapter is built here because initView reads
     * rankListAdapter.
     */
    override fun initData(argments: Bundle?) {
        if (argments != null) {
            this.posi = argments.getString(KEY_POSI)!!
        }

        rankListAdapter = RankListAdapter(this.posi)
        rankListAdapter.setEnableLoadMore(false)
    }


    override fun initView(rootView: View) {
        getView()!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        getView()!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = rankListAdapter

        // The header is inflated with flContent as its layout parent but not attached to it. It is
        // then given to the adapter as its header row, so it scrolls with the list at adapter
        // position 0.
        val topView = LayoutInflater.from(context)
            .inflate(R.layout.layout_ranking_header, requireView().findViewById<FrameLayout>(R.id.flContent), false) as RankHeadTopView

        header = topView

        this.rankListAdapter.setHeaderView(header)

        // An unknown radio id leaves rankType unchanged but still reloads the list.
        header.checkedChangeListener = (RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                com.calrovel.world.R.id.rbAll -> rankType = TOTAL
                com.calrovel.world.R.id.rbDay -> rankType = DAILY
                com.calrovel.world.R.id.rbMonth -> rankType = MONTH
                com.calrovel.world.R.id.rbWeek -> rankType = WEEK
            }
            requestRankList()
        })


        header.hideRankChangeListener = object :RankHeadTopView.HideRankChangeListener{

            // Returns false without sending a request when the VIP level is empty or below 6, so
            // "5" is refused and "6" passes. Both hide and unhide send the fixed chart name
            // "spendChart", whatever posi is. The method returns true once the request is
            // subscribed, before the request completes.
            override fun onHideRankChange(hide: Boolean): Boolean {
                val userInfo = UserInfoManager.getUserInfo()
                val level = userInfo?.vip?.level
                if(TextUtils.isEmpty(level) || level!!.toDouble() < 6){
                    ToastUtil.show(activity,"侯爵及以上可隐藏排名")
                    return false
                }
                if(hide){
                    ReposityManager.getInstance().getReposity(LiveReposity::class.java).setHideRank(UserInfoManager.getUserId(),"spendChart","").subscribe(this::hideSuccess, this::hideError)
                }else{
                    ReposityManager.getInstance().getReposity(LiveReposity::class.java).cancelHideRank(UserInfoManager.getUserId(),"spendChart","").subscribe(this::unhideSuccess , this::unhideError)
                }
                return true
            }
            // Reloading shows the list in the order the server gives after the change.
            private fun hideSuccess(obj: Any?) {
                requestRankList()
            }

            private fun hideError(throwable: Throwable) {
                // RenovaceException messages are shown in a toast; any other failure shows a
                // general message. The list is reloaded so the header shows the real state.
                if(throwable is RenovaceException){
                    ToastUtil.show(activity,throwable.message)
                }else{
                    ToastUtil.show(activity,"操作失败，请重试")
                }
                requestRankList()
            }

            private fun unhideSuccess(obj: Any?) {
                requestRankList()
            }

            // Handles unhide failures the same way hideError handles hide failures.
            private fun unhideError(throwable: Throwable) {
                if(throwable is RenovaceException){
                    ToastUtil.show(activity,throwable.message)
                }else{
                    ToastUtil.show(activity,"操作失败，请重试")
                }
                requestRankList()
            }
        }

        // The uid must be a decimal integer string, because Integer.parseInt throws on anything
        // else.
        header.onRankingClick = {
            user ->
            PRouter.navigate(
                context, ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", Integer.parseInt(user.uid)),
                null
            )
        }

        rankListAdapter.setOnItemClickListener { adapter, view, position ->
            val rankingListModel = rankListAdapter.data[position]
            PRouter.navigate(
                context, ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", Integer.parseInt(rankingListModel.uid)),
                null
            )
        }

        getView()!!.findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateScrollProgress()
            }
        })
        // The first load happens here, after every listener is set, so the first result reaches a
        // fully wired header.
        header.setRankType(posi)
        requestRankList()

    }

    fun updateScrollProgress() {
        val offset = scrollOffset()
        // A scroll of 440 px maps to full progress, and anything above 0.8 snaps to 1. An offset
        // of 220 gives 0.5, and an offset of 360 gives about 0.82, which becomes 1.0.
        var progress = offset / 440.0f
        if(progress > 0.8) progress = 1.0f
        onScrollProgress?.invoke(progress)
    }
    fun scrollOffset(): Int {
        // Without a view there is nothing to measure, so the offset is 0.
        val recycler_view = getView()?.findViewById<RecyclerView>(R.id.recycler_view) ?: return 0
        val layoutManager = recycler_view.layoutManager
        if (layoutManager != null) {
            if (layoutManager is LinearLayoutManager) {
                val linear = layoutManager
                val position = linear.findFirstVisibleItemPosition() //该recyclerView第一个可见view的位置
                val firstVisibleChildView = linear.findViewByPosition(position) //获取可见view
                val itemHeight =
                    firstVisibleChildView!!.height //获取可见view的高度
                // Once the header row at position 0 has scrolled out, the offset is fixed at 440,
                // so the progress is 1.
                if (position > 0) {
                    return 440
                }
                // Here position is 0, so this equals -top: a header top at -220 gives an offset of
                // 220.
                return position * itemHeight - firstVisibleChildView.top
            }
        }
        return 0
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * Always uses the current posi and rankType, so a caller must change rankType before calling.
     */
    private fun requestRankList(){
        viewModel.loadRankingList(this.posi,rankType)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
