/*
 * Shows two live FLV streams side by side for a PK match, each in its own TXLivePlayer bound to a
 * TXCloudVideoView from the inflated pk_video layout. Construction inflates the layout and then
 * configures both players, so the video views exist before any playback starts. playPk takes
 * stream URLs from a given bean or fetches them for the liver. selectFlvStreams then picks one FLV
 * URL per side and orders them so the current room's liver is on the left, and playStreams starts
 * each player. release stops both players and destroys their video views, and a separate map
 * caches view lookups by id.
 */
package com.galmeto.live.room.newpk

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.example.basebean.bean.PkStartNewBean
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

class PKVideoView : LinearLayout {

    constructor(context: Context ) : this(context, null)
    constructor(context: Context , attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defstyle : Int) : super(context, attr, defstyle) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.pk_video, this, true)
        initPlayers()
    }

    /**
     * A non-null bean is used directly; only a null bean triggers a repository request for the
     * stream URLs.
     */
    fun playPk(liverId : String, bean : PkStartNewBean?){
        LogUtil.debug("pkview_play")
        if (null != bean){
            val suid = bean.suid
            val splayUrl = bean.splayUrl
            val rplayUrl = bean.rplayUrl
            selectFlvStreams(suid, splayUrl, rplayUrl)
        }else{
            // The fetched URLs are used only if ViewerLiveRoomActivity.currentLiverId still equals
            // liverId, so a reply arriving after the viewer switched rooms starts nothing; a
            // failed request shows the error message as a toast.
            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .getPKsteamurl(liverId)
                .subscribe(
                    { data ->
                        if (ViewerLiveRoomActivity.currentLiverId == liverId){
                            val suid = data.suid
                            val splayUrl = data.splayUrl
                            val rplayUrl = data.rplayUrl
                            selectFlvStreams(suid, splayUrl, rplayUrl)
                        }
                    },
                    { e ->
                        ToastUtil.show(context, e.message)
                    }
                )
        }
    }


    /**
     * Each list is scanned to the end and the last URL containing "flv" wins, e.g. [a.m3u8, b.flv,
     * c.flv] gives c.flv; no match leaves "", which playStreams skips. When suid is the current
     * room's liver the sender stream goes left, otherwise the receiver stream goes left, so the
     * watched liver is always on the left.
     */
    private fun selectFlvStreams(suid: String, splayUrls: MutableList<String>, rplayUrls: MutableList<String>) {
        if (suid == ViewerLiveRoomActivity.currentLiverId) {
            var leftUrl = ""
            splayUrls.forEach {
                if (it.contains("flv"))
                    leftUrl = it
            }
            var rightUrl = ""
            rplayUrls.forEach {
                if (it.contains("flv"))
                    rightUrl = it
            }
            playStreams(leftUrl, rightUrl)
        } else {
            var splayFlv = ""
            splayUrls.forEach {
                if (it.contains("flv"))
                    splayFlv = it
            }
            var rplayFlv = ""
            rplayUrls.forEach {
                if (it.contains("flv"))
                    rplayFlv = it
            }
            playStreams(rplayFlv, splayFlv)
        }
    }
    /**
     * Empty URLs are skipped, so a side without an FLV stream stays idle instead of starting a
     * player with an empty address.
     */
    fun playStreams(leftUrl: String, rightUrl: String) {
        if (!TextUtils.isEmpty(leftUrl)) {
            leftPlayer.startPlay(leftUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV)
        }
        if (!TextUtils.isEmpty(rightUrl)) {
            rightPlayer.startPlay(rightUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV)
        }
    }

    /**
     * Both players are created here and then replaced by configured instances in initPlayers,
     * which the constructor body calls after these initializers have run.
     */
    var leftPlayer = TXLivePlayer(context)
    var rightPlayer = TXLivePlayer(context)

    private fun initPlayers() {
        LogUtil.debug("pkview_initPlayer")
        leftPlayer = TXLivePlayer(context)
        val playConfig = TXLivePlayConfig()


        val leftVideo = findViewById<TXCloudVideoView>(R.id.videoLeft)
        leftPlayer.setPlayerView(leftVideo)
        leftPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
        leftPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)

        // Each player gets its own config, letting the SDK adjust its buffer between a minimum of
        // 1 and a maximum of 5.
        playConfig.setAutoAdjustCacheTime(true)
        playConfig.setMinAutoAdjustCacheTime(1f)
        playConfig.setMaxAutoAdjustCacheTime(5f)
        leftPlayer.setConfig(playConfig)


        rightPlayer = TXLivePlayer(context)
        val rightVideo = (findViewById<TXCloudVideoView>(R.id.videoRight))
        rightPlayer.setPlayerView(rightVideo)
        rightPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT)
        rightPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)

        val playConfig2 = TXLivePlayConfig()
        playConfig2.setAutoAdjustCacheTime(true)
        playConfig2.setMinAutoAdjustCacheTime(1f)
        playConfig2.setMaxAutoAdjustCacheTime(5f)

        rightPlayer.setConfig(playConfig2)
    }

    fun resetState() {
    }

    fun prepareState() {
    }

    /**
     * Stops both streams first, then calls onDestroy on the two video views they render into.
     */
    fun release() {
        leftPlayer.stopPlay(true)
        rightPlayer.stopPlay(true)
        findViewById<TXCloudVideoView>(R.id.videoLeft).onDestroy()
        findViewById<TXCloudVideoView>(R.id.videoRight).onDestroy()
    }
    /**
     * Holds views found by findCachedViewById, keyed by resource id; clearCachedViews empties it
     * so later lookups search the layout again.
     */
    private val cachedViews = mutableMapOf<Int, View>()

    fun clearCachedViews() {
        cachedViews.clear()
    }

    /**
     * Only found views are cached; an id with no matching view returns null and is searched again
     * on every call.
     */
    fun findCachedViewById(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            // 如果缓存中没有找到视图，从根布局中查找并缓存
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }
}
