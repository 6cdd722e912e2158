/*
 * Plays a list of videos passed in by intent, reusing the AbsVideoListActivity screen with a
 * back-button toolbar. ARouter injection runs in onActivityCreateStart. getStartPosition and
 * initAdapter then read the injected startPosition and videoList.
 */
package com.galmeto.imglist.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.PlayAble
import com.galmeto.base.videolsit.AbsVideoListActivity
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.imglist.R

class CommonVideoListActivity : AbsVideoListActivity<PlayAble>() {
    @JvmField
    var startPosition = 0

    @JvmField
    var videoList: ArrayList<PlayAble>? = ArrayList()
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        ARouter.getInstance().inject(this)
    }

    /**
     * The adapter is lazy, so it is built on first use with mVideoPlayer as it is at that moment.
     */
    override val mCommonVideoAdapter: CommonVideoAdapter<PlayAble> by lazy {
        CommonVideoAdapter<PlayAble>(mVideoPlayer)
    }

    override fun getCoverLayout(parent: ViewGroup): View {
        return LayoutInflater.from(this@CommonVideoListActivity)
            .inflate(R.layout.layout_video_toolbar, parent, false)
    }

    override fun initOtherView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        // The toolbar layout's more icon is hidden on this screen.
        findViewById<ImageView>(R.id.icMore).visibility = View.GONE
    }

    override fun getStartPosition(): Int {
        return startPosition
    }

    override fun initAdapter() {
        // Load-more is off because the whole list comes at once from the intent; videoList may be
        // null if the video_lists extra was missing.
        mCommonVideoAdapter.setEnableLoadMore(false)
        mCommonVideoAdapter.setNewData(videoList)
    }
}
