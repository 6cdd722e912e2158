/*
 * Shows a vertically paged list of videos that share one LifecycleVideoView. When the
 * PagerLayoutManager reports a new page through onReloadPage, onSelect moves the player to that
 * page. It detaches the previous page's SmallVideoCtroller, attaches the new one, sets up the
 * item's playUrl and starts playback. initView fixes the setup order: the optional cover, then the
 * subclass adapter, then the list wiring with a scroll to getStartPosition(), then the subclass's
 * extra views.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.OrientationHelper
import com.example.basebean.bean.PlayAble
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import kotlinx.android.synthetic.main.activity_common_list.*

abstract class AbsVideoListActivity<T : PlayAble> : SimpleBaseActivity() {

    protected val mVideoPlayer: LifecycleVideoView by lazy {
        //动态加载视频播放器控制组件（LifecycleVideoView）：使用了layoutInflater在flCoverContent中动态地加载一个视频播放器控制组件，
        //并返回了一个LifecycleVideoView对象。
        //同时使用了lifecycle.addObserver()方法，将其添加到lifecycle对象中，以便观察生命周期状态。
        (layoutInflater.inflate(
            R.layout.video_view,
            flCoverContent,
            false
        ) as LifecycleVideoView).also {
            lifecycle.addObserver(it)
        }
    }

    //自定义的RecyclerView布局管理器（PagerLayoutManager）：使用了PagerLayoutManager类的构造函数，创建了一个PagerLayoutManager对象。
    //并使用setViewGroup()方法设置了该RecyclerView的视频播放器控制组件，同时实现了IreloadInterface接口，用于处理页面加载和销毁事件。
    protected val mLayoutManager by lazy {
        PagerLayoutManager(
            this,
            OrientationHelper.VERTICAL
        ).apply {
            setViewGroup(mVideoPlayer, object : PagerLayoutManager.IreloadInterface {
                override fun onDestroyPage(isNext: Boolean, position: Int, view: View?) {

                }

                // Position -1000 reselects currentPositon. Any other position equal to
                // currentPositon is ignored, so reporting page 3 twice loads it only once.
                override fun onReloadPage(position: Int, isBottom: Boolean, view: View?) {
                    if (position == -1000) {//拉取第一个
                        onSelect(currentPositon, view)
                    } else if (position != currentPositon) {//防抖动，不重刷，不重新加载
                        onSelect(position, view)
                    }
                }
            })
        }
    }

    // initRecyView assigns this adapter to the list, so it must be usable once initAdapter has
    // returned.
    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>

    abstract fun getStartPosition(): Int

    protected var currentPositon = 0
    // This is the controller of the page now playing, kept so that the next onSelect can detach
    // it.
    private var lastSmallVideoCtroller: SmallVideoCtroller? = null

    override fun requestLayoutId() = R.layout.activity_common_list

    abstract fun initAdapter()

    open fun initOtherView() {

    }

    // Because this is final, the order below holds for every subclass, which hooks in only through
    // getCoverLayout, initAdapter and initOtherView.
    final override fun initView(contentView: View?) {
        super.initView(contentView)
        // A non-null cover view is added to flCoverContent, and the container is made visible.
        // With null, the container keeps the visibility its layout gives it.
        getCoverLayout(flCoverContent)?.let {
            flCoverContent.addView(it)
            flCoverContent.visibility = View.VISIBLE
        }
        initAdapter()
        initRecyView()
        initOtherView()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun isToolBarEnable() = false

    open fun getCoverLayout(parent: ViewGroup): View? = null

    open fun onSelect(position: Int, v: View?) {
        currentPositon = position
        // The old controller is detached and its listener removed (false) before the new one is
        // bound, so only one page's controller follows the player status.
        lastSmallVideoCtroller?.detach()
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.addPlayStatusListener(lastSmallVideoCtroller!!, false)
        }
        // If the view is null or has no smallVideoCtroller child, nothing new is set up and
        // lastSmallVideoCtroller stays null.
        lastSmallVideoCtroller = v?.findViewById(R.id.smallVideoCtroller)
        if (lastSmallVideoCtroller != null) {
            mVideoPlayer.addPlayStatusListener(lastSmallVideoCtroller!!, true)
            lastSmallVideoCtroller?.attach(mVideoPlayer)
            // position is wrapped onto the adapter data, since the list may report more items than it holds.
            val dataIndex = position % mCommonVideoAdapter.data.size
            val coverUrl = mCommonVideoAdapter.data[dataIndex].videoCover
            val playUrl = mCommonVideoAdapter.data[dataIndex].playUrl
            mVideoPlayer.setUp(playUrl, null, false)
            mVideoPlayer.startPlay()
        }
    }

    private fun initRecyView() {
        rvVideoList.layoutManager = mLayoutManager
        rvVideoList.animation = null
        rvVideoList.adapter = mCommonVideoAdapter
        // Both the RecyclerView and the layout manager scroll to the start page with offset 0.
        // Because currentPositon is then set to that page, a later onReloadPage for the same
        // position is ignored; only -1000 selects it.
        rvVideoList.scrollToPosition(getStartPosition())
        mLayoutManager.scrollToPositionWithOffset(getStartPosition(), 0)
        currentPositon = getStartPosition()
    }

}
