/*
 * Process-wide game state holder that keeps one GameController per key, the looping background
 * music player, a sound pool for point effects, and flags for mute, pause and two preferences
 * stored under the "GameManager" preferences name. The first access to the object runs init, which
 * registers sound resources and starts preparing the music player asynchronously. Play and pause
 * requests made before preparation are tracked in playPending, and the prepared callback acts on
 * them.
 */
package com.quararen.game

import android.media.AudioManager
import android.media.MediaPlayer
import com.quararen.game.luckypan.GameConfig
import com.quararen.game.luckypan.view.GameController
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.helper.soundpool.SoundPoolManager

object GameManager {
    const val MODE_ONE = 1
    const val MODE_TWO = 2
    const val MODE_THREE = 3

    const val KEY_ONE = "1"

    const val KEY_TWO = "2"

    const val KEY_THREE = "3"

    const val TAG = "GameManager"

    val managerMap by lazy {
        hashMapOf<String, GameController>()
    }

    private lateinit var mMdiaPlayer: MediaPlayer
    private var musicPool: SoundPoolManager = SoundPoolManager();
    private var soundPool: SoundPoolManager = SoundPoolManager();

    /**
     * Read once from preferences when the object is initialised; the setters update both this
     * field and the stored value.
     */
    private var needBgMusic = SpUtil.getInstance("GameManager").getBoolean("needBgMusic", false);
    private var useAccelerate = SpUtil.getInstance("GameManager").getBoolean("useAccelerate", false);
    private var playerPrepared = false;
    private var playPending = false;
    private var playCount = 0;

    @Volatile
    private var muted = false
    private var paused = false

    init {
        initBgMusic()
    }

    /**
     * 设置静音状态
     */
    public fun setMuted(muted: Boolean) {
        GameManager.muted = muted
    }

    /**
     * 判断是否已经静音
     */
    public fun isMuted(): Boolean {
        return muted
    }

    fun setPausedState(paused: Boolean) {
        this.paused = paused
    }

    private fun initBgMusic() {
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.luckyStartRes)
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.luckyShowWinRes)
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.luckyStopRes)
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.fortifiedSuccessRes)
        MediaManager.lazyInitRes(AppCache.getContext(), GameConfig.fortifiedFailRes)
        soundPool.intiResources(AppCache.getContext(), GameConfig.luckyPointRes)
        mMdiaPlayer = createBgPlayer();
        mMdiaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mMdiaPlayer?.isLooping = true;

        // Starting the counter at 1 means playEffect's increment makes the first call produce 2,
        // so that call is silent.
        playCount = 1;


    }

    public fun getController(key: String): GameController {
        // Creates and stores a controller the first time a key is requested; later calls with the
        // same key return that instance.
        var controller = managerMap.get(key);
        if (controller == null) {
            controller = GameController(key)
            managerMap[key] = controller;
        }
        return controller;
    }

    fun setUseAccelerate(use: Boolean) {
        this.useAccelerate = use;
        SpUtil.getInstance("GameManager").putBoolean("useAccelerate", use)
    }

    fun isUseAccelerate() = useAccelerate;


    fun setNeedBgMusic(need: Boolean) {
        this.needBgMusic = need;
        SpUtil.getInstance("GameManager").putBoolean("needBgMusic", need)
    }

    fun isNeedBgMusic() = needBgMusic
    fun isPlayerPrepared() = playerPrepared;
    private fun createBgPlayer(): MediaPlayer {
        var afd = AppCache.getContext().getAssets().openFd("game_lucky_bg.mp3");
        var player = MediaPlayer();
        player.setDataSource(afd)
        afd.close();
        player.setOnPreparedListener {
            onBgPrepared(it)
        }
        // Preparation completes later through onBgPrepared; until then, playerPrepared stays
        // false.
        player.prepareAsync();
        return player;
    }

    private fun onBgPrepared(player: MediaPlayer?) {
        playerPrepared = true;
        // 准备完成前请求过播放时，现在开始播放
        if (playPending) {
            playBgMusic()
        }

    }


    /**
     * 取消所有控制器
     */
    public fun stopAll() {
        managerMap.forEach {
            // Cancelling is the only action here; pauseAll does the same.
            it.value.setCancelled(true);
        }
    }

    /**
     * 取消所有控制器
     */
    public fun pauseAll() {
        managerMap.forEach {
            it.value.setCancelled(true);
        }
    }

    public fun playBgMusic() {
        // Before preparation, only records the request; onBgPrepared starts playback once the
        // player is ready.
        if (!playerPrepared) {
            playPending = true;
            return;
        }
        mMdiaPlayer?.start();
    }

    public fun pauseBgMusic() {
        // Before preparation, cancels a pending play request so the prepared callback will not
        // start the music.
        if (!playerPrepared) {
            playPending = false;
            return;
        }
        mMdiaPlayer?.pause()
    }

    public fun setPlayCount(count: Int) {
        this.playCount = count
    }

    public fun getPlayCount(): Int {
        return playCount
    }

    /**
     * 每两次调用只播放一次音效
     */
    fun playEffect() {
        // The effect plays only when the incremented count is odd: starting from 1, calls give 2
        // (silent), 3 (plays), 4 (silent), 5 (plays).
        playCount++
        if (playCount % 2 == 0) {
            return;
        }
        soundPool.play(GameConfig.luckyPointRes, 0.4f, 0.4f, 1, 0, 1.0f);
    }

    public fun isAnyControllerActive(): Boolean {
        // Returns true at the first controller that reports isRunning; returns false when none do
        // or the map is empty.
        managerMap.entries.forEach {
            if (it.value.isRunning()) {
                return true;
            }
        }
        return false
    }


    public fun setPaused(paused: Boolean) {
        this.paused = paused;
    }

    public fun isPaused() = paused


}
