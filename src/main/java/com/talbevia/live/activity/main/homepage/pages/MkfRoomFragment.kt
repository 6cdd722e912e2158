/*
 * Shows a two-column grid of live rooms for the fixed page type "jy" and drives loading through a
 * SmartRefreshHelper that initView creates. The helper's fetch callback asks the view model to
 * load the list. Results come back through anchorLiveData and failures through
 * anchorErrorLiveData, and both are handed to the helper and close the loading dialog. Room and
 * empty-view clicks go to viewModel.onLiveClick, and the fragment reacts to the
 * entenModelLiveData, blackDialogLiveData and showSecretDialogLiveModel streams by opening the
 * room or showing dialogs. Because smartRefreshHelper is lateinit, initView must run before
 * lazyFetcher or any observer callback touches it.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MkfRoomAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.quararen.ut.ViewUtil
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.TopSmoothScroller
import kotlinx.android.synthetic.main.layout_refresh_mk.*
import org.greenrobot.eventbus.EventBus
import java.util.Random

class MkfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    // The type of this page is fixed, so assigned values are ignored
    override var fromType: String
        get() = "jy"
        set(value) {}

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var smartRefreshHelper : SmartRefreshHelper<LiveModel>

    val adapter by lazy {
        MkfRoomAdapter()
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        return adapter
    }

    /**
     * Stays true until the first success or error response, which suppresses the scroll-to-top and
     * the START_REFRESH_LIVE event for the initial load.
     */
    private var firstLoad = true

    override fun observeLiveData() {
        viewModel.anchorLiveData.observe(this){it->
            if (!firstLoad && needScrollToTop) {
                TopSmoothScroller.get().targetPosition = 0
                recycler_view.layoutManager!!.startSmoothScroll(TopSmoothScroller.get())
            }
            needScrollToTop = false
            smartRefreshHelper.onFetchDataFinish(it)
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
            EventBus.getDefault().post(MessageEvent("stopRotation"))
        }

        // A failed load also clears firstLoad and closes the loading dialog, so a later fetch is
        // treated as a refresh.
        viewModel.anchorErrorLiveData.observe(this){_->
            smartRefreshHelper.onFetchDataError()
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        }

        // Non-null models open the room; null values are ignored.
        viewModel.entenModelLiveData.observe(this){it->
            if (it!=null) {
                gotoRoom(it)
            }
        }

        viewModel.blackDialogLiveData.observe(this){
            showProhibitDialog()
        }

        viewModel.showSecretDialogLiveModel.observe(this){it->
            if (it!=null) {
                showSecretDialog(it)
            }
        }

    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        // After the first response, each fetch announces a refresh before asking the helper to
        // reload.
        if (!firstLoad) EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
        smartRefreshHelper.refresh()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        initBase()
        val layoutManager = GridLayoutManager(context, 2)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = layoutManager
        recycler_view.addItemDecoration(GridItemDecoration())
        // Items clicked in the empty view go through the same onLiveClick path as grid items, with
        // nulls skipped.
        mkEmptyView.setCallback {
            if (it!=null)
                viewModel.onLiveClick(it)
            }
    }

    override fun initView(rootView: View) {
        // The fetch callback ignores its argument and always loads the list for fromType.
        smartRefreshHelper = SmartRefreshHelper<LiveModel>(
            adapter, recycler_view, refresh_layout,
            mkEmptyView, 0, 0, false) { _ ->
                viewModel.loadLiveList(fromType)
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // With the guild flag on, the block flag off and a non-manager user, taps on positions
            // 0 and 1 open FirstChargeDialog instead of the room. getUserInfo must be non-null
            // here, or the !! throws.
            if (ConstantCacha.isGuildEnabled && !ConstantCacha.isBlockEnabled && !UserInfoManager.getUserInfo()!!.isManager() && (position == 0 || position == 1)) {
                    FirstChargeDialog()
                        .show(requireFragmentManager())
            } else {
                viewModel.onLiveClick(item)
            }
        }

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling stops or settles, the listener is told the list is away from the
                // top whenever the first laid-out child is not position 0. For example, first
                // visible item 4 passes true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Null when no children are laid out, and in that case nothing is reported.
                    val view: View? = recyclerView.layoutManager!!.getChildAt(0)
                    if (null != view) {
                        val firstVisibleItem: Int = recyclerView.layoutManager!!.getPosition(view)
                        if (null != getRefreshListener()) {
                            getRefreshListener()!!.onTopStateChanged(firstVisibleItem != 0)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            val space = ViewUtil.dp2px(4.5f)
            val left: Int
            val right: Int
            // Odd positions (right column) get the wider right inset and even positions the wider
            // left inset, so outer edges and the middle gap are both 2*space.
            if (position % 2 != 0 && position % 2 != 2) {
                left = space * 1
                right = space * 2
            } else {
                left = space * 2
                right = space * 1
            }
            outRect.set(left,space*2,right,0)
        }
    }

    /**
     * Picks a uniformly random loaded item; with 6 items the index is 0..5. Returns null when the
     * list is empty.
     */
    fun getRandomLiveModel(): LiveModel? {
        return if (adapter.data.size > 0) {
            adapter.data[Random().nextInt(adapter.data.size)]
        } else {
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This layout provides the recycler_view, refresh_layout and mkEmptyView views used through
     * the synthetic import.
     */
    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_mk
    }
}
