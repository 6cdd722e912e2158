/*
 * List-item video player that shares one engine, held by ListEngineManager, with the other list
 * players. playerEngine returns that engine only while this instance is the manager's current
 * player, so each engine call here does nothing for a player that has been replaced. startPlay
 * first claims the engine through attachPlayer, then sets the surface, listeners and config and
 * starts playback.
 */
package com.fenrinor.player.video.list

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.R
import com.fenrinor.player.video.AbsVideoPlayer

open class HappyListVideoPlayer : AbsVideoPlayer {

    private var groupName = "default"

    override fun applyStyledAttributes(array: TypedArray) {
        super.applyStyledAttributes(array)
        groupName = array.getString(R.styleable.happyVideo_group) ?: "default"
    }

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs:AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr:  Int) : super(context, attrs,defStyleAttr)




    /**
     * Callers rely on ?. so that a player which is not current does nothing.
     */
    override val playerEngine: AbsPlayerEngine?
        get() {
            if (ListEngineManager.getCurrentPlayer() == this){
                return ListEngineManager.obtainEngine()
            }
            return null
        }


    override fun startPlay() {
        orientationDetector?.setEnabled(true)
        // Without a uri nothing is attached, though orientation detection is already on.
        val targetUri = uri ?: return

        // Must run before the engine calls below, because playerEngine is null until this player
        // is current. The callback runs during the next attachPlayer while this player is still
        // current, so playerEngine still resolves as the listeners are removed.
        ListEngineManager.attachPlayer(this) {
            // 被其他播放器替换时移除监听
            playerEngine?.addPlayStatusListener(statusListener, false)
            controller?.let { addPlayStatusListener(it, false) }
        }

        // 设置 Surface
         playerEngine?.setSurface(surface!!)
        // 设置监听
         playerEngine?.setOnVideoSizeChangedListener(sizeChangedListener)
        playerEngine?.addPlayStatusListener(statusListener, true)


        controller?.let { addPlayStatusListener(it, true) }


        // This player's flags are applied to the engine's config, which is then set back on the
        // engine.
        val config = playerEngine?.getPlayerConfig()
        config?.setFromLastPosition(isFromLastPosition)
            ?.setLoop(isLoop)?.setUseCache(isUseCache)


        playerEngine?.setPlayerConfig(config!!)

        // ************************************准备开始播放************************************

        // 设置播放地址
        playerEngine?.setUp(targetUri, headers,false)

        // 准备播放
        playerEngine?.startPlay()

    }
    /**
     * Replaying attaches again: the engine stops and this player's own callback first removes,
     * then re-adds, its listeners.
     */
    fun replay(){
        startPlay()
    }


    /**
     * Falls back to the manager's shared config when this player is not current.
     */
    override fun getPlayerConfig(): PlayerConfig {
        return playerEngine?.getPlayerConfig() ?: ListEngineManager.playerConfig
    }

    /**
     * Only the current player releases the shared engine; a replaced player leaves it for the
     * others.
     */
    override fun releasePlayer() {
        super.releasePlayer()
        playerEngine?.let {
            ListEngineManager.release()
        }
    }


}
