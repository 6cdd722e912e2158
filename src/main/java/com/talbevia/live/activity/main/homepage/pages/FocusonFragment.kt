/*
 * Shows followed anchors in a three-column grid, with a keyword search box and pull-to-refresh.
 * Every load goes through viewModel.loadFollowPlaying, using an empty keyword for the full list.
 * Results come back through followPlayingLiveData and go to the SmartRefreshHelper; errors arrive
 * on anchorErrorLiveData. The searching flag is shared between the load triggers and the observer,
 * so the observer knows whether a result answers a search. createAdapter must run before initView,
 * and initView before any LiveData delivery, because adapter and smartRefreshHelper are lateinit
 * and reading them earlier throws.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FocusonAdapter
import com.talbevia.live.event.EventCurrentFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.LoadingDialog
import kotlinx.android.synthetic.main.layout_refresh_recyclerview_fource.*
import org.greenrobot.eventbus.EventBus

class FocusonFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview_fource
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = FocusonAdapter()
        return adapter
    }

    /**
     * Assigned in createAdapter; the same instance handles clicks, feeds the RecyclerView and is
     * passed to the refresh helper.
     */
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    /**
     * True while a keyword search is in flight or being shown; the observer reads it to decide
     * what an empty result means.
     */
    var searching = false
    /**
     * Makes the loading dialog close only once, on whichever comes first: a result or an error.
     */
    private var firstLoad = true
    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * Each lazy fetch resets the page to the full, unfiltered list and drops any keyword left in
     * the search box.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        searching = false
        etSearch.setText("")
        viewModel.loadFollowPlaying("")
    }

    override fun initView(rootView: View) {
        initBase()
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position]
            // A topage of "0" opens the live room; any other value opens the host's user home,
            // keyed by the host uid converted to Int.
            if (data.topage.equals("0")) {
                if (ConstantCacha.isGuildEnabled && !ConstantCacha.isBlockEnabled) {
                    // With guild enabled and block disabled, a non-manager who taps either of the
                    // first two items gets the first-charge dialog instead of entering the room;
                    // the !! throws if no user info is available.
                    if (!UserInfoManager.getUserInfo()!!.isManager && (position == 0 || position == 1)) {
                        FirstChargeDialog().show(supportFM!!)
                        return@setOnItemClickListener
                    }
                }

                viewModel.onLiveClick(data)
            } else {
                PRouter.navigate(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", data.host.uid.toInt()))
            }
        }
        searching = false
        etSearch.setText("")
        viewModel.loadFollowPlaying("")
        val manager = GridLayoutManager(context, 3)

        recycler_view.adapter = adapter
        recycler_view.layoutManager = manager
        recycler_view.addItemDecoration(FoucusonItemDecoration())

        emptyView.removeAllViews()
        emptyView.setBackgroundTrans(true)
        // The empty layout is inflated straight into emptyView, so the button lookup below uses
        // the root returned here.
        val view = LayoutInflater.from(context).inflate(R.layout.focus_empty, emptyView)

        // pulling down clears the search and reloads the followed anchors
        smartRefreshHelper = SmartRefreshHelper(adapter, recycler_view, refresh_layout, emptyView, 0, 0, false) {
            etSearch.setText("")
            searching = false
            viewModel.loadFollowPlaying("")
        }
        view.findViewById<Button>(R.id.bt_focus_gotohot).setOnClickListener {
            // The go-to-hot button only posts EventCurrentFragment(1) on the default EventBus;
            // nothing else happens here.
            EventBus.getDefault().post(EventCurrentFragment(1))
        }
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The first attached child's adapter position decides the result: the listener
                // gets true whenever that child is not item 0, so a first child at position 3
                // gives true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val firstVisibleItemPosition = recyclerView.layoutManager?.getChildAt(0)
                    if (firstVisibleItemPosition != null) {
                        val position = recyclerView.layoutManager?.getPosition(firstVisibleItemPosition)
//                判断是否滚动到顶部
                        getRefreshListener()?.onTopStateChanged(position == null || position != 0)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = etSearch.text.toString()
                searching = true
                viewModel.loadFollowPlaying(keyword)
            }
            // Returning false leaves the action to the default editor handling as well.
            false
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.followPlayingLiveData.observe(this, Observer {
            LogUtil.debug("关注1-->" + it?.size)
            // When the full list comes back, the search box is hidden if there are no followed
            // anchors and shown otherwise.
            if (!searching) {
                if(it.isEmpty()){
                    etSearch.visibility = View.GONE
                }else{
                    etSearch.visibility = View.VISIBLE
                }
                smartRefreshHelper.onFetchDataFinish(it)

            } else {
                // A search with no hits shows a toast and falls back to reloading the full list;
                // that reload's result comes back here with searching false.
                if (it.isEmpty()) {
                    ToastUtil.show(activity, "没有搜到任何主播")
                    searching = false
                    viewModel.loadFollowPlaying("")
                } else {
                    smartRefreshHelper.onFetchDataFinish(it)
                }
            }
            if (firstLoad) {
                firstLoad = false
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
            // needScrollToTop is a flag on BaseHomeSubPage; it is cleared after one scroll, so
            // later results keep the current position.
            if (BaseHomeSubPage.needScrollToTop) {
                recycler_view.smoothScrollToPosition(0)
                BaseHomeSubPage.needScrollToTop = false
            }
            // stopRotation is posted after every result, as it is on the error path below.
            EventBus.getDefault().post(MessageEvent("stopRotation"))

        })

        // An error ends the refresh state through the helper and, like a result, closes the
        // first-load dialog and posts stopRotation.
        viewModel.anchorErrorLiveData.observe(this, Observer {
            smartRefreshHelper.onFetchDataError()
            LogUtil.debug("关注2")
            if (firstLoad) {
                firstLoad = false
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override var fromType: String
        get() = "gz"
        set(value) {}

    class FoucusonItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition
            // Column index in the three-column grid: position 4 gives 1, the middle column.
            val positionIndex = position % 3

            val horizontalOffset = ViewUtil.dp2px(8f)
            val topOffset = ViewUtil.dp2px(7f)
            val bottomOffset = ViewUtil.dp2px(8f)
            // All three branches set the same rect: 4dp on each side, 7dp on top and 8dp below, so
            // neighbouring cells end up 8dp apart.
            when (positionIndex) {
                0 -> {
                    val halfOffset = horizontalOffset / 2
                    outRect.set(halfOffset, topOffset, halfOffset, bottomOffset)
                }
                1 -> {
                    val halfOffset = horizontalOffset / 2
                    outRect.set(halfOffset, topOffset, halfOffset, bottomOffset)
                }
                else -> {
                    //2
                    val halfOffset = horizontalOffset / 2
                    outRect.set(halfOffset, topOffset, halfOffset, bottomOffset)
                }
            }

        }
    }

}
