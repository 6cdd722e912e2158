/*
 * Base fragment for a feed of MomentModel items in a RecyclerView, where
 * ChannelUtil.isBaiduChannel() picks the layout and adapter: a two-column staggered grid with
 * BaiduDynamicAdapter, or a linear list built by createAdapter. initView builds giftAniHelper and
 * layoutManager before calling initAdapter, which reads both. observeLiveData connects the view
 * model's moment, delete and follow streams to smartRefreshHelper and the adapter. It also
 * connects an EnterRoomVm stream to navigation into a live room. A scroll listener drives video
 * autoplay and, after enough scrolling in linear mode, reports the authors of the fully visible
 * rows to the view model.
 */
package com.quararen.moment.dynamic

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.video.list.LifeCircleListVideoPlayer
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.moment.R
import com.quararen.moment.dynamic.baidu.BaiduDynamicAdapter
import com.quararen.moment.dynamic.baidu.ReItemDecoration
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.SimpleWebpView
import kotlin.math.abs

/**
 * Subclasses supply the RecyclerView, the big-gift container and the refresh helper that this
 * class drives.
 */
abstract class AbsDynamicFragment<T : DynamicVm> : BaseFragment<T>() {
    /**
     * Invoked whenever moment data or an error arrives while smartRefreshHelper reports a refresh
     * in progress.
     */
    var refreshCallback: (() -> Unit)? = null
    private lateinit var mEnterRoomVm: EnterRoomVm
    protected var adapter: BaseQuickAdapter<MomentModel, *>? = null
    protected var layoutManager: RecyclerView.LayoutManager? = null

    private var giftAniHelper: OutGiftAniHelper? = null

    /**
     * Sum of absolute vertical scroll since the list last became idle; it is reset to 0 on every
     * idle state.
     */
    var scrollOffset = 0
    /**
     * Keyed by view id; holds views of the current view hierarchy only, so it is emptied in
     * onDestroyView.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    abstract var smartRefreshHelper: SmartRefreshHelper<MomentModel>

    init {
        // Runs on every construction of a subclass instance, before any view exists.
        ListEngineManager.init(AppCache.getContext(), EngineType.IJK_PLAYER, true, true, true)
    }

    override fun initView(rootView: View) {
        val decorView = requireActivity().findViewById<ViewGroup>(android.R.id.content)
        giftAniHelper = OutGiftAniHelper(decorView)
        lifecycle.addObserver(giftAniHelper!!)
        // Must precede initAdapter, because the non-Baidu branch casts this value to
        // LinearLayoutManager.
        layoutManager = createLayoutManager()
        initAdapter()
        if (ChannelUtil.isBaiduChannel()) {
            mRecyclerView.addItemDecoration(ReItemDecoration())
        }

        // With no item animator, removals such as those from deleteLiveData apply without
        // animation.
        mRecyclerView.itemAnimator = null
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var autoPlayTool = AutoPlayTool(60, 1)
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayTool.autoPlay(recyclerView)
                    if (layoutManager == null) {
                        val isLinearLayoutManager = mRecyclerView.layoutManager is LinearLayoutManager
                    }

                    // Reports only after scrolling past a third of the list height, for example
                    // more than 400 px on a 1200 px list, and never for the staggered grid.
                    if (scrollOffset > mRecyclerView.height / 3 && layoutManager is LinearLayoutManager) {
                        val first = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        val last = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                        collectAuthIds(first, last)
                    }
                    scrollOffset = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                autoPlayTool.checkPlayingVisibility()
                // abs makes both directions count: scrolling down 300 then up 200 adds 500.
                scrollOffset += abs(dy)
            }
        })
    }

    private fun createLayoutManager(): RecyclerView.LayoutManager {
        return if (ChannelUtil.isBaiduChannel()) {
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        } else {
            LinearLayoutManager(getContext())
        }
    }

    /**
     * Rebuilt on each collectAuthIds call as comma-joined author ids.
     */
    var authIds = ""
    val separator = ','

    // Sends the author ids of the items in the given range to the view model
    private fun collectAuthIds(first: Int?, last: Int?) {
        authIds = ""
        if (first != null && last != null) {
            // The range is inclusive of both ends; positions the adapter has no item for are
            // skipped by the null check.
            for (i in first..last) {
                adapter?.getItem(i)?.let {
                    authIds += it.authid + separator
                }
            }
        }
        // The trailing separator is trimmed, so ids 5 and 8 give "5,8,", which becomes "5,8"; with
        // no items an empty string is sent.
        viewModel.recordView(authIds.trimEnd(separator))
    }

    override fun observeLiveData() {
        // Scoped to this fragment, so the fragment gets its own EnterRoomVm instance.
        mEnterRoomVm = ViewModelProviders.of(this)[EnterRoomVm::class.java]
        mEnterRoomVm.supportFM = supportFM
        mEnterRoomVm.entenModelLiveData.observe(this@AbsDynamicFragment,
            Observer { it ->
            if (it != null) {
                // The live room is opened with an empty ROOM_LIST.
                val currentRoomList = ArrayList<Any>()
                val mPostRequestSerializable = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", it.liveModel)
                    .withSerializable("entenModel", it.entenModel)
                    .withSerializable("ROOM_LIST", currentRoomList)
                PRouter.navigate(context, mPostRequestSerializable, null)
            }
        })
        viewModel.momentLiveData.observe(this, Observer {
            // Checked before the result is handled, so the callback fires for errors as well as
            // data.
            if (smartRefreshHelper.isRefreshing) {
                refreshCallback?.invoke()
            }
            if (it == null) {
                smartRefreshHelper.onFetchDataError()
            } else {
                // In this channel state, at most the first 10 items are shown; the second argument
                // is false only when last_id is "-1".
                if (ChannelUtil.isBaiduChannel() && ConstantCacha.isShowTip && !ConstantCacha.isBlockEnabled) {
                    smartRefreshHelper.onFetchDataFinish(it.list.take(10), it.last_id != "-1")
                } else {
                    smartRefreshHelper.onFetchDataFinish(it.list, it.last_id != "-1")
                }
            }
        })
        viewModel.deleteLiveData.observe(this, Observer { moment ->
            var itemView: LifeCircleListVideoPlayer? = null
            var position = -1
            var item: MomentModel? = null
            // Matches by author id; when several rows share the author, only the last matching row
            // is removed.
            adapter?.data?.forEachIndexed { index, momentModel ->
                if (momentModel.authid == moment?.authid) {
                    position = index
                    item = momentModel
                }
            }
            item?.let {
                // findViewByPosition takes an adapter position and returns null if that row is not
                // attached.
                itemView = mRecyclerView.layoutManager?.findViewByPosition(position)?.findViewById(R.id.mVideoPlayer)
                // Playback is stopped before removal so the removed row's player does not keep
                // running.
                if (itemView?.isPlaying() == true) {
                    itemView?.stop()
                }
                adapter?.remove(position)
            }

        })
        viewModel.followLiveData.observe(this, Observer {
            // The position comes from followLiveData; the animation is skipped if that row's view
            // is not bound.
            adapter?.getItem(it)?.isIsfollow = true
            val followWebp = adapter?.getViewByPosition(it, R.id.follow_webp) as? SimpleWebpView ?: return@Observer
            // The follow animation view is shown only for this event and hidden again when the
            // animation stops.
            followWebp.visibility = View.VISIBLE
            followWebp.setAutoPlay(true, object : AnimationListener {
                override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                    // If the row has already left the visible range when playback starts, the
                    // animation is stopped at once; this applies to linear layouts only.
                    if (layoutManager is LinearLayoutManager) {
                        if ((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > it || (layoutManager as LinearLayoutManager).findLastVisibleItemPosition() < it) {
                            followWebp.stop()
                        }
                    }
                }

                override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {

                }

                override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                    // Hiding, stopping and clearing leaves the view ready for a later follow event
                    // on the same row.
                    followWebp.visibility = View.GONE
                    followWebp.stop()
                    followWebp.clearAnimation()
                }

                override fun onAnimationReset(drawable: AnimatedDrawable2?) {

                }

                override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {

                }
            })
        })
    }

    var source = ""
    private fun initAdapter() {
        adapter = if (ChannelUtil.isBaiduChannel()) {
            BaiduDynamicAdapter().apply {
                // Opens the video detail route when video_path is non-empty, otherwise the image
                // detail route, passing the clicked item.
                setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                    val postcard = ARouter.getInstance()
                        .build(if ((adapter.data[position] as MomentModel).video_path.isNotEmpty()) "/Dynamic/DynamicVideo" else "/Dynamic/DynamicImg")
                        .withParcelable("DynamicItem", adapter.data[position] as Parcelable)
                    PRouter.navigate(this@AbsDynamicFragment.context, postcard)
                })
            }
        } else {
            // The enter-room lambda uses mEnterRoomVm, which is set in observeLiveData; the
            // trailing lambda lets the adapter trigger a refresh.
            createAdapter(
                requireContext(),
                this,
                { mEnterRoomVm.startEnterRoom(it.uid.toInt()) },
                viewModel,
                layoutManager as LinearLayoutManager,
                childFragmentManager,
                giftAniHelper!!,
                false,
                source
            ) {smartRefreshHelper.refresh()}
        }
    }

    /**
     * The first lookup goes through findViewById and stores the result; misses are not stored, so
     * a later call retries, and null is returned while there is no view.
     */
    open fun findViewCached(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also {
        viewCache[id] = it
    }

    abstract val mRecyclerView: RecyclerView
    abstract val bigGiftContainer: ViewGroup

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views so no lookup returns a view from the destroyed hierarchy.
        clearViewCache()
    }
}
