/*
 * A transparent video view: a FrameLayout that plays media through a player engine and draws it
 * into a GL texture view with a custom renderer, with the view set non-opaque. Construction reads
 * optional XML attributes into fields and into the engine config, and may create an orientation
 * detector. It then adds the GL view, hands the renderer's surface to the engine, and subscribes
 * to video size changes. Each size change halves the frame width and sizes the GL view to that
 * half and the full height. Most IVideoPlayer calls forward straight to the engine, while the
 * mode-switching calls do nothing and nothing here assigns playMode.
 */
package com.fenrinor.player.video.transparent

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.R
import com.fenrinor.player.engine.EngineType
import com.fenrinor.player.engine.HappyEngineFactor
import com.fenrinor.player.utils.PalyerUtil
import com.fenrinor.player.video.HapyGlTxture
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.OrientationDetector
import com.fenrinor.player.video.contronller.IController

class TranspVideoPlayer @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context!!, attrs, defStyleAttr), IVideoPlayer {
    //引擎
    protected var engineType = EngineType.MEDIA_PLAYER
    /**
     * Created on first access with whatever engineType holds at that moment, so engineType must be
     * settled before anything touches the engine; readAttributes sets it before its first engine
     * call.
     */
    val mPlayerEngine: AbsPlayerEngine by lazy { HappyEngineFactor.createEngine(context!!.applicationContext, engineType) }

    //播放器容器
    private val mContainer: HapyGlTxture by lazy {
        HapyGlTxture(context!!)
    }
    //当前播放模式
    protected var playMode: Int = AbsPlayerEngine.MODE_NORMAL
    //播放器位置
    private var frameGravity: Int = Gravity.CENTER
    //记忆播放模式
    protected var isFromLastPosition: Boolean = false
    //循环播放
    protected var isLoop: Boolean = false
    //使用缓存
    protected var isUseCache: Boolean = false

    /**
     * Its surface-prepared callback is wired in setupRenderer before the renderer is attached to
     * the GL view.
     */
    private val renderer: MxRenderer by lazy { MxRenderer() }

    /**
     * Passed as the EGL context client version in setupRenderer.
     */
    private val renderMode: Int = 2
    /**
     * Half of the reported video width, kept with videoHeight as the size given to the GL view.
     */
    private var halfWidth: Int = 0
    private var videoHeight: Int = 0
    protected var heightRatio: Float = 0f

    companion object {
        private const val HEIGHT_RATIO_16_9 = 9f / 16f//默认16:9
    }

    /**
     * 宽/2 ÷ 高
     */
    protected var aspectRatio: Float = 0f

    protected var centerCropError: Float = 0f

    /**
     * 用来限定播放器进入全屏
     * [OrientationDetector]
     */
    protected var isAutoChangeOrientation: Boolean = false
    protected var orientationDetector: OrientationDetector? = null

    /**
     * 是否记录首帧作为封面
     */
    protected var isFirstFrameAsCover: Boolean = false

    protected var uri: Uri? = null
    protected var headers: Map<String, String>? = null

    /**
     * 视频大小监听,用来预设画幅
     */
    protected val videoSizeListener = object : AbsPlayerEngine.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: AbsPlayerEngine, width: Int, height: Int) {
            if (width > 0 && height > 0) {
                updateVideoSize(width, height)
            }
        }

        override fun onVideoRotationChanged(rotation: Float) {}
    }

    init {
        // Without attrs no attributes are read, the engine config is left untouched and no
        // orientation detector is created.
        attrs?.let {
            //获取自定义属性
            context!!.obtainStyledAttributes(attrs, R.styleable.happyVideo)?.apply {
                readAttributes(this)
                recycle()
            }
        }
        // Runs after readAttributes so frameGravity and the engine choice from XML are already in
        // place when the GL view is laid out and the engine is created.
        setupRenderer()
    }


    /**
     *读取自定义属性
     */
    fun readAttributes(typedArray: TypedArray) {
        // An unrecognised engine value keeps the current engineType, which is MEDIA_PLAYER unless
        // changed earlier.
        engineType = typedArray.getInt(R.styleable.happyVideo_engine, EngineType.MEDIA_PLAYER.type).let {
            when {
                it == EngineType.MEDIA_PLAYER.type -> EngineType.MEDIA_PLAYER
                it == EngineType.IJK_PLAYER.type -> EngineType.IJK_PLAYER
                else -> engineType
            }
        }
        frameGravity = typedArray.getInt(R.styleable.happyVideo_frameGravity, Gravity.CENTER)
        heightRatio = typedArray.getFloat(R.styleable.happyVideo_heightRatio, 0f)
        isFromLastPosition = typedArray.getBoolean(R.styleable.happyVideo_isFromLastPosition, false)
        isLoop = typedArray.getBoolean(R.styleable.happyVideo_loop, false)
        isUseCache = typedArray.getBoolean(R.styleable.happyVideo_isUseCache, false)
        isAutoChangeOrientation = typedArray.getBoolean(R.styleable.happyVideo_autoChangeOrientation, false)//默认不监听旋转方向
        isFirstFrameAsCover = typedArray.getBoolean(R.styleable.happyVideo_isFirstFrameAsCover, false)
        centerCropError = typedArray.getFloat(R.styleable.happyVideo_centerCropError, 0f)//默认屏幕中心误差0%
        // First engine access, so the engine is created here with the engineType just read; a null
        // config from the engine makes the config!! below throw.
        val config = mPlayerEngine.getPlayerConfig()
        config?.setFromLastPosition(isFromLastPosition)?.setLoop(isLoop)?.setUseCache(isUseCache)
        mPlayerEngine.setPlayerConfig(config!!)
        if (isAutoChangeOrientation) {
            val activity: Activity = PalyerUtil.scanForActivity(context)
            // Degrees 0 or 180 leave full screen if in it; 90 or 270 enter full screen only from
            // normal mode, so tiny-window mode is never switched by rotation.
            orientationDetector = OrientationDetector(activity) { degree ->
                if (degree == 0 || degree == 180) {
                    if (isFullScreen()) {
                        exitFullScreen()
                    }
                }
                if (degree == 90 || degree == 270) {
                    if (isNormal()) {
                        enterFullScreen()
                    }
                }
            }.apply {
                // Created disabled; startPlay enables it, so rotation has no effect before
                // playback starts.
                setEnabled(false)
            }
        }
    }

    /**
     * 设置渲染器
     */
    private fun setupRenderer() {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = frameGravity
        addView(mContainer, layoutParams)
        mContainer.setEGLContextClientVersion(renderMode)
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil buffer.
        mContainer.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        //监听渲染器准备事件
        renderer.setOnSurfacePrepareListener(object : MxRenderer.OnSurfacePrepareListener {
            override fun onSurfacePrepared(surface: Surface) {
                // The engine is given the surface before this object's reference is released;
                // reversing the two calls would hand over a released surface.
                mPlayerEngine.setSurface(surface)
                surface.release()
            }
        })
        mContainer.setRenderer(renderer)
        // Keeps the GL context across pause so rendering state does not need rebuilding on resume.
        mContainer.setPreserveEGLContextOnPause(true)
        mContainer.setOpaque(false)
        //监听视频宽高
        mPlayerEngine.setOnVideoSizeChangedListener(videoSizeListener)
    }

    /**
     * 视频大小跟随改变
     */
    private fun updateVideoSize(width: Int, height: Int) {
        if (width > 0 && height > 0) {
            // Width over two divided by height, e.g. a 1920x1080 frame gives 960 / 1080 ≈ 0.889,
            // with halfWidth 960 and videoHeight 1080.
            aspectRatio = width.toFloat() / 2 / height
        }
        this.halfWidth = width / 2
        this.videoHeight = height
        mContainer.setVideoSize(halfWidth, videoHeight)
    }

    override fun isOrientationLocked(): Boolean {
        // Reports unlocked when no detector exists.
        return orientationDetector?.isLocked() ?: false
    }

    override fun onBackPressed(forceLockOritation: Boolean): Boolean {
        // In tiny-window mode back is not consumed and the detector is not asked.
        if (isTinyWindow()) {
            return false
        }
        return orientationDetector?.onBackPressed(forceLockOritation) ?: false
    }

    /**
     * The cover argument is ignored; only the source, headers and looping flag reach the engine.
     */
    override fun setUp(uir: Uri, map: Map<String, String>?, cover: Uri, isLooping: Boolean) {
        setUpSource(uir, map, isLooping)
    }

    override fun startPlay() {
        // Turns on rotation handling for the first time, as the detector is created disabled.
        orientationDetector?.setEnabled(true)
        mPlayerEngine.startPlay()
    }

    override fun setPlayerConfig(playerConfig: PlayerConfig) {
        mPlayerEngine.setPlayerConfig(playerConfig)
    }

    override fun getPlayerConfig(): PlayerConfig {
        // Without an engine config a fresh default is returned, which is not stored on the engine,
        // so changes to it have no effect until passed to setPlayerConfig.
        return mPlayerEngine.getPlayerConfig() ?: PlayerConfig()
    }

    override fun addPlayStatusListener(lister: PlayerStatusListener, isAdd: Boolean) {
        mPlayerEngine.addPlayStatusListener(lister, isAdd)
    }

    override fun getCurrentMode(): Int {
        return playMode
    }

    override fun pause() {
        mPlayerEngine.pause()
    }

    override fun resume() {
        mPlayerEngine.resume()
    }

    override fun stop() {
        mPlayerEngine.stop()
    }

    fun setUpSource(uir: Uri, map: Map<String, String>?, isLooping: Boolean) {
        uri = uir
        headers = map
        // Cleared so a new source reports no ratio until its first valid size callback sets it
        // again.
        aspectRatio = 0f
        mPlayerEngine.setUp(uir, map, isLooping)
    }

    override fun setUp(uir: Uri, map: Map<String, String>?, isLooping: Boolean) {
        setUpSource(uir, map, isLooping)
    }

    override fun seekTo(position: Int) {
        mPlayerEngine.seekTo(position)
    }

    override fun setSpeed(speed: Float) {
        mPlayerEngine.setSpeed(speed)
    }

    override fun setVolume(volume: Float) {
        mPlayerEngine.setVolume(volume)
    }

    override fun setLooping(isLooping: Boolean) {
        mPlayerEngine.setLooping(isLooping)
    }

    override fun getBufferedPercentage(): Int {
        return mPlayerEngine.getBufferedPercentage()
    }

    override fun getSpeed(): Float {
        return mPlayerEngine.getSpeed()
    }

    override fun getVolume(): Float {
        return mPlayerEngine.getVolume()
    }

    override fun getCurrentPosition(): Long {
        return mPlayerEngine.getCurrentPosition()
    }

    override fun getDuration(): Long {
        return mPlayerEngine.getDuration()
    }

    override fun getCurrentState(): Int {
        return mPlayerEngine.getCurrentState()
    }

    /**
     * Compares only the locally held playMode, which starts as MODE_NORMAL.
     */
    override fun isFullScreen(): Boolean = playMode == AbsPlayerEngine.MODE_FULL_SCREEN
    override fun isTinyWindow(): Boolean = playMode == AbsPlayerEngine.MODE_TINY_WINDOW
    override fun isNormal(): Boolean = playMode == AbsPlayerEngine.MODE_NORMAL//default mode
    /**
     * No-op: this view keeps no cover.
     */
    override fun setCover(uri: Uri) {}

    override fun isIdle(): Boolean {
        return mPlayerEngine.isIdle()
    }

    override fun isPreparing(): Boolean {
        return mPlayerEngine.isPreparing()
    }

    override fun isPrepared(): Boolean {
        return mPlayerEngine.isPrepared()
    }

    override fun isPlaying(): Boolean {
        return mPlayerEngine.isPlaying()
    }

    override fun isPaused(): Boolean {
        return mPlayerEngine.isPaused()
    }

    override fun isBufferingPlaying(): Boolean {
        return mPlayerEngine.isBufferingPlaying()
    }

    override fun isBufferingPaused(): Boolean {
        return mPlayerEngine.isBufferingPaused()
    }

    override fun isError(): Boolean {
        return mPlayerEngine.isError()
    }

    override fun isCompleted(): Boolean {
        return mPlayerEngine.isCompleted()
    }

    override fun isStopped(): Boolean {
        return mPlayerEngine.isStopped()
    }

    override fun isReleased(): Boolean {
        return mPlayerEngine.isReleased()
    }

    override fun getPlayUri(): Uri? {
        return mPlayerEngine.getPlayUri()
    }

    override fun releasePlayer() {
        mPlayerEngine.releasePlayer()
    }

    /**
     * No-op, so the rotation callback's call here leaves playMode unchanged.
     */
    override fun enterFullScreen() {}

    /**
     * Leaves the mode as it is and always reports false.
     */
    override fun exitFullScreen(): Boolean {
        return false
    }

    override fun enterTinyWindow() {}

    override fun exitTinyWindow(): Boolean {
        return false
    }

    /**
     * No-op: the controller is not stored or attached.
     */
    override fun setController(controller: IController) {
    }
}
