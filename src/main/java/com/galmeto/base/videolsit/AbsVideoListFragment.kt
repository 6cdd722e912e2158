/*
 * Same paged list as the activity version, with one shared LifecycleVideoView, hosted in a
 * fragment that loads its data page by page. initView builds a SmartRefreshHelper that forwards
 * each requested page to getData. It then adds the optional cover, runs initAdapter, wires the
 * list, runs initOtherView and finally calls autoRefresh to start the first load. Leaving a page
 * pauses the player. Entering a page calls onSelect, which rebinds the controller, sets up the
 * video, starts it through onSelectsStartPlay and preloads the next item's URL.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.OrientationHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.PlayAble
import com.fenrinor.player.cache.HttpProxyCacheManager
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import kotlinx.android.synthetic.main.activity_common_refresh_list.*

abstract class AbsVideoListFragment<T : PlayAble> : SimpleBaseFragment() {
    protected val recyContent: FrameLayout by lazy { flRecyContent }

    //视频播放
    protected val mVideoPlayer: LifecycleVideoView by lazy {
            (layoutInflater.inflate(
                    R.layout.video_view,
                    flCoverContent,
                    false
            ) as LifecycleVideoView).also {
                    lifecycle.addObserver(it)
            }
    }

    //自定义列表过程
    protected val mLayoutManager by lazy {
            PagerLayoutManager(context, OrientationHelper.VERTICAL).apply {
                    setViewGroup(mVideoPlayer, object : PagerLayoutManager.IreloadInterface {
                            override fun onReloadPage(position: Int, isBottom: Boolean, view: View?) {
                                    // Here -1000 always selects page 0 rather than currentPositon.
                                    // A repeat of the current position is ignored.
                                    if (position == -1000) {//拉取第一个
                                            onSelect(0, view, isBottom)
                                    } else if (position != currentPositon) {//防抖动，不重刷，不重新加载
                                            onSelect(position, view, isBottom)
                                    }
                            }

                            override fun onDestroyPage(isNext: Boolean, position: Int, view: View?) {

                                    // Leaving a page only pauses the shared player. The next
                                    // onSelect gives it the new URL.
                                    if (mVideoPlayer.isPlaying()) {
                                            mVideoPlayer.pause()
                                    }

                            }

                    })
            }
    }

    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>

    abstract val startPosition: Int

    protected var currentPositon = 0
    private var lastSmallVideoCtroller: SmallVideoCtroller? = null

    // This stays null until initView runs.
    var smartRefreshHelper: SmartRefreshHelper<T>? = null

    override fun requestLayoutId() = R.layout.activity_common_refresh_list

    open fun initOtherView() {}

    // Only the RecyclerView scrolls here. currentPositon changes only when onSelect runs.
    fun scrollToTop() {
            rvVideoList.scrollToPosition(0)
    }

    final override fun initView(contentView: View?) {

            // The cast requires the subclass adapter to be a BaseQuickAdapter, otherwise it throws
            // ClassCastException. The lambda passes each page the helper requests to getData.
            smartRefreshHelper = SmartRefreshHelper<T>(
                    mCommonVideoAdapter as BaseQuickAdapter<T, *>,
                    rvVideoList,
                    refresh_layout,
                    emptyView,
                    1,
                    0,
                    true
            ) { page ->
                    getData(page)

            }

            getCoverLayout(flCoverContent)?.let {
                    flCoverContent.addView(it)
                    flCoverContent.visibility = View.VISIBLE
            }
            initAdapter()
            initRecyView()
            initOtherView()
            // The first refresh starts only after the adapter and layout manager are attached to
            // rvVideoList.
            refresh_layout.autoRefresh()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    // smartRefreshHelper calls this with the page number it needs.
    abstract fun getData(page: Int)

    abstract fun initAdapter()

    open fun getCoverLayout(parent: ViewGroup): View? = null

    // isBottom is passed through unchanged from onReloadPage for overriding classes.
    open fun onSelect(position: Int, v: View?, isBottom: Boolean) {
            currentPositon = position
            lastSmallVideoCtroller?.detach()
            if (lastSmallVideoCtroller != null) {
                    mVideoPlayer.addPlayStatusListener(lastSmallVideoCtroller!!, false)
            }
            lastSmallVideoCtroller = v?.findViewById(R.id.smallVideoCtroller)
            if (lastSmallVideoCtroller != null) {
                    mVideoPlayer.addPlayStatusListener(lastSmallVideoCtroller!!, true)
                    lastSmallVideoCtroller?.attach(mVideoPlayer)
                    // position is wrapped onto the adapter data, since the list may report more items than it holds.
                    val dataIndex = position % mCommonVideoAdapter.data.size
                    val coverUrl = mCommonVideoAdapter.data[dataIndex].videoCover
                    val playUrl = mCommonVideoAdapter.data[dataIndex].playUrl
                    mVideoPlayer.setUp(playUrl, null, false)
                    onSelectsStartPlay()

            }
            // 预加载下一个视频
            if (position + 1 < mCommonVideoAdapter.data.size) {
                    val nextPlayUrl = mCommonVideoAdapter.data[position + 1].playUrl
                    Log.d("HttpProxyCacheManager", "HttpProxyCacheManager $position")
                    HttpProxyCacheManager.getInstance()
                            .preload(activity, nextPlayUrl.path, 40)
            }
    }

    // Subclasses can override this to change how playback begins after setUp.
    open fun onSelectsStartPlay() {
            mVideoPlayer.startPlay()
    }

    private fun initRecyView() {
            rvVideoList.layoutManager = mLayoutManager
            rvVideoList.animation = null
            rvVideoList.adapter = mCommonVideoAdapter
            // currentPositon is set before any scroll. At position 0 no scroll is issued, since
            // the list already begins there.
            currentPositon = startPosition
            if (currentPositon != 0) {
                    rvVideoList.scrollToPosition(startPosition)
                    mLayoutManager.scrollToPositionWithOffset(startPosition, 0)
            }

    }

    override fun onDestroyView() {
            super.onDestroyView()
    }
}
