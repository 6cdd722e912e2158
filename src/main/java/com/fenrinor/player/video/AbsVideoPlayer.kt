package com.fenrinor.player.video

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.PlayerConfig
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.R
import com.fenrinor.player.utils.PalyerUtil
import com.fenrinor.player.video.contronller.IController
import com.fenrinor.player.video.floating.TinyFloatView

/**
 * 播放器视图基类：TextureView 画面、封面、控制器，以及普通/全屏/小窗三种模式。
 * 播放工作交给子类提供的 [playerEngine]
 */
abstract class AbsVideoPlayer(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        FrameLayout(context, attrs, defStyleAttr), IVideoPlayer {

    abstract val playerEngine: AbsPlayerEngine?

    protected var uri: Uri? = null
    protected var headers: Map<String, String>? = null
    protected var isFromLastPosition = false
    protected var isLoop = false
    protected var isUseCache = false
    protected var heightRatio = 0f
    protected var orientationDetector: OrientationDetector? = null
    @JvmField
    protected var controller: IController? = null
    protected var surface: Surface? = null

    private var playMode = AbsPlayerEngine.MODE_NORMAL
    private val container = TextureContainer(context)
    private val textureView = TextureView(context)
    private val coverView = ImageView(context)
    private var tinyFloatView: TinyFloatView? = null
    private var videoWidth = 0
    private var videoHeight = 0

    protected val sizeChangedListener = object : AbsPlayerEngine.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: AbsPlayerEngine, width: Int, height: Int) {
            videoWidth = width
            videoHeight = height
            fitVideo()
        }

        override fun onVideoRotationChanged(rotation: Float) {
            textureView.rotation = rotation
        }
    }

    protected val statusListener = object : PlayerStatusListener {
        override fun onPlayModeChanged(playMode: Int) {
            // 小窗内不随设备旋转进入全屏
            orientationDetector?.setEnabled(playMode != AbsPlayerEngine.MODE_TINY_WINDOW)
        }

        override fun onPlayStateChanged(playState: Int) {
            coverView.visibility = when (playState) {
                AbsPlayerEngine.STATE_IDLE, AbsPlayerEngine.STATE_PREPARING, AbsPlayerEngine.STATE_STOPPED,
                AbsPlayerEngine.STATE_ERROR, AbsPlayerEngine.STATE_RELEASED -> View.VISIBLE
                else -> View.GONE
            }
            container.keepScreenOn = playState == AbsPlayerEngine.STATE_PLAYING ||
                    playState == AbsPlayerEngine.STATE_BUFFERING_PLAYING
            if (playState == AbsPlayerEngine.STATE_COMPLETED || playState == AbsPlayerEngine.STATE_STOPPED) {
                orientationDetector?.setEnabled(false)
            }
        }
    }

    init {
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        container.addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        container.addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // 画面的 SurfaceTexture 先于布局创建，播放可以在视图显示前开始
        val texture = SurfaceTexture(false)
        textureView.setSurfaceTexture(texture)
        surface = Surface(texture)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
                surface = Surface(st).also { playerEngine?.setSurface(it) }
            }

            override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, width: Int, height: Int) = fitVideo()

            // 保留 SurfaceTexture，切换全屏/小窗时画面不中断
            override fun onSurfaceTextureDestroyed(st: SurfaceTexture) = false

            override fun onSurfaceTextureUpdated(st: SurfaceTexture) = Unit
        }
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.happyVideo).apply {
                applyStyledAttributes(this)
                recycle()
            }
        }
    }

    open fun applyStyledAttributes(array: TypedArray) {
        isFromLastPosition = array.getBoolean(R.styleable.happyVideo_isFromLastPosition, false)
        isLoop = array.getBoolean(R.styleable.happyVideo_loop, false)
        isUseCache = array.getBoolean(R.styleable.happyVideo_isUseCache, false)
        heightRatio = array.getFloat(R.styleable.happyVideo_heightRatio, 0f)
        if (array.getBoolean(R.styleable.happyVideo_autoChangeOrientation, false)) {
            orientationDetector = OrientationDetector(PalyerUtil.scanForActivity(context)) { degree ->
                if ((degree == 0 || degree == 180) && isFullScreen()) exitFullScreen()
                if ((degree == 90 || degree == 270) && isNormal()) enterFullScreen()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (heightRatio > 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((width * heightRatio).toInt(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /** 画面按视频宽高比居中完整显示 */
    private fun fitVideo() {
        val width = container.width
        val height = container.height
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) return
        val params = textureView.layoutParams as LayoutParams
        if (width.toLong() * videoHeight > height.toLong() * videoWidth) {
            params.width = height * videoWidth / videoHeight
            params.height = height
        } else {
            params.width = width
            params.height = width * videoHeight / videoWidth
        }
        textureView.layoutParams = params
    }

    override fun setUp(uir: Uri, map: Map<String, String>?, isLooping: Boolean) {
        uri = uir
        headers = map
        isLoop = isLooping || isLoop
        controller?.reset()
    }

    override fun setUp(uir: Uri, map: Map<String, String>?, cover: Uri, isLooping: Boolean) {
        setCover(cover)
        setUp(uir, map, isLooping)
    }

    override fun setCover(uri: Uri) {
        coverView.setImageURI(uri)
    }

    override fun startPlay() {
        val engine = playerEngine ?: return
        val target = uri ?: return
        orientationDetector?.setEnabled(true)
        surface?.let { engine.setSurface(it) }
        engine.setOnVideoSizeChangedListener(sizeChangedListener)
        engine.addPlayStatusListener(statusListener, true)
        controller?.let { engine.addPlayStatusListener(it, true) }
        engine.getPlayerConfig()?.setFromLastPosition(isFromLastPosition)?.setLoop(isLoop)?.setUseCache(isUseCache)
        engine.setUp(target, headers, isLoop)
        engine.startPlay()
    }

    override fun setController(controller: IController) {
        this.controller?.let {
            it.detach()
            playerEngine?.addPlayStatusListener(it, false)
            container.removeView(it.getView())
        }
        this.controller = controller
        container.addView(controller.getView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        controller.attach(this)
        playerEngine?.addPlayStatusListener(controller, true)
    }

    override fun releasePlayer() {
        exitFullScreen()
        exitTinyWindow()
        orientationDetector?.setEnabled(false)
        playerEngine?.releasePlayer()
    }

    override fun pause() { playerEngine?.pause() }
    override fun resume() { playerEngine?.resume() }
    override fun stop() { playerEngine?.stop() }
    override fun seekTo(position: Int) { playerEngine?.seekTo(position) }
    override fun setSpeed(speed: Float) { playerEngine?.setSpeed(speed) }
    override fun setVolume(volume: Float) { playerEngine?.setVolume(volume) }
    override fun setLooping(isLooping: Boolean) { playerEngine?.setLooping(isLooping) }
    override fun setPlayerConfig(playerConfig: PlayerConfig) { playerEngine?.setPlayerConfig(playerConfig) }
    override fun getPlayerConfig(): PlayerConfig = playerEngine?.getPlayerConfig() ?: PlayerConfig()
    override fun addPlayStatusListener(lister: PlayerStatusListener, isAdd: Boolean) {
        playerEngine?.addPlayStatusListener(lister, isAdd)
    }

    override fun getBufferedPercentage(): Int = playerEngine?.getBufferedPercentage() ?: 0
    override fun getSpeed(): Float = playerEngine?.getSpeed() ?: 1f
    override fun getVolume(): Float = playerEngine?.getVolume() ?: 1f
    override fun getCurrentPosition(): Long = playerEngine?.getCurrentPosition() ?: 0
    override fun getDuration(): Long = playerEngine?.getDuration() ?: 0
    override fun getCurrentState(): Int = playerEngine?.getCurrentState() ?: AbsPlayerEngine.STATE_IDLE
    override fun getPlayUri(): Uri? = playerEngine?.getPlayUri()

    override fun isIdle() = playerEngine?.isIdle() ?: true
    override fun isPreparing() = playerEngine?.isPreparing() == true
    override fun isPrepared() = playerEngine?.isPrepared() == true
    override fun isPlaying() = playerEngine?.isPlaying() == true
    override fun isPaused() = playerEngine?.isPaused() == true
    override fun isBufferingPlaying() = playerEngine?.isBufferingPlaying() == true
    override fun isBufferingPaused() = playerEngine?.isBufferingPaused() == true
    override fun isError() = playerEngine?.isError() == true
    override fun isCompleted() = playerEngine?.isCompleted() == true
    override fun isStopped() = playerEngine?.isStopped() == true
    override fun isReleased() = playerEngine?.isReleased() == true

    override fun getCurrentMode(): Int = playMode
    override fun isNormal() = playMode == AbsPlayerEngine.MODE_NORMAL
    override fun isFullScreen() = playMode == AbsPlayerEngine.MODE_FULL_SCREEN
    override fun isTinyWindow() = playMode == AbsPlayerEngine.MODE_TINY_WINDOW

    private fun changeMode(mode: Int) {
        playMode = mode
        statusListener.onPlayModeChanged(mode)
        playerEngine?.getPlayStatusListener()?.onPlayModeChanged(mode)
    }

    private fun contentView(activity: Activity): ViewGroup = activity.findViewById(android.R.id.content)

    /** 画面移到 Activity 内容区铺满并横屏 */
    override fun enterFullScreen() {
        if (isFullScreen()) return
        if (isTinyWindow()) exitTinyWindow()
        val activity = PalyerUtil.scanForActivity(context)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        removeView(container)
        contentView(activity).addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        changeMode(AbsPlayerEngine.MODE_FULL_SCREEN)
    }

    override fun exitFullScreen(): Boolean {
        if (!isFullScreen()) return false
        val activity = PalyerUtil.scanForActivity(context)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        contentView(activity).removeView(container)
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        changeMode(AbsPlayerEngine.MODE_NORMAL)
        return true
    }

    /** 画面移到右下角可拖动的小窗，宽为屏幕的 60%，16:9 */
    override fun enterTinyWindow() {
        if (isTinyWindow()) return
        if (isFullScreen()) exitFullScreen()
        val activity = PalyerUtil.scanForActivity(context)
        val width = PalyerUtil.getScreenWidth(context) * 3 / 5
        val tiny = TinyFloatView(context).apply { playModeProvider = { playMode } }
        removeView(container)
        tiny.addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val params = LayoutParams(width, width * 9 / 16, Gravity.BOTTOM or Gravity.END)
        val margin = (resources.displayMetrics.density * 12).toInt()
        params.setMargins(margin, margin, margin, margin)
        contentView(activity).addView(tiny, params)
        tinyFloatView = tiny
        changeMode(AbsPlayerEngine.MODE_TINY_WINDOW)
    }

    override fun exitTinyWindow(): Boolean {
        val tiny = tinyFloatView ?: return false
        (tiny.parent as? ViewGroup)?.removeView(tiny)
        tiny.removeView(container)
        tiny.resetTranslation()
        tinyFloatView = null
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        changeMode(AbsPlayerEngine.MODE_NORMAL)
        return true
    }

    override fun isOrientationLocked(): Boolean = orientationDetector?.isLocked() ?: false

    override fun onBackPressed(forceLockOritation: Boolean): Boolean {
        if (!isFullScreen()) return false
        return orientationDetector?.onBackPressed(forceLockOritation) ?: exitFullScreen()
    }
}
