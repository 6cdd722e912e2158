/*
 * A lucky-wheel game page base: clicks, the three start-index choices and drag gestures on the
 * wheel all go to one GameController picked by pan type. A spin request goes to the view model
 * through buyTurnplate. When buyTurnplateLiveData delivers a result, the controller stores it and
 * spins, and a GiftAnimationModel goes to any registered callback. The controller's status
 * callbacks then play sounds and the win animation, and that animation is what makes the start
 * button clickable again. The energy progress value resizes a cover bar and, at 100%, shows a
 * rotating prize icon; setViewData also surfaces a result the controller still holds when the page
 * is shown again.
 */
package com.quararen.game.luckypan.page

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer

import com.example.basebean.bean.GiftAnimationModel
import com.example.basebean.bean.LuckyPanResult
import com.example.basebean.bean.RechargeType
import com.example.basebean.bean.event.MessageEvent
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.luckypan.GameConfig
import com.quararen.game.luckypan.LuckyPanViewModel
import com.quararen.game.luckypan.result.LuckyResultDialog
import com.quararen.game.luckypan.view.GameController
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.utils.RechargeHelper
import com.galmeto.base.utils.Utility

import kotlinx.android.synthetic.main.game_lucky_page.*

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlin.math.atan

import org.greenrobot.eventbus.EventBus

/**
 * 抽象的游戏页面
 */
abstract class
/**
 * Subclasses supply the pan type, the target angle for a start index, the selection refresh, the
 * spin mode and the coin check; everything else here is shared.
 */
AbsLuckyPageFragment<T : LuckyPanViewModel> : BaseFragment<T>() {
    // Only read here, when it is copied into the gift animation model; nothing in this class
    // assigns it.
    var otherUid = 0
    // Filled from the "auid" argument in initData and passed to RechargeHelper.pay from the
    // recharge dialog.
    var auid = 0
    var orderNum = 0
    //配置播放的资源
    open var circleRes = R.drawable.game_webp_win_circle
    open var winRes = R.drawable.game_webp_win_item
    // Zero means no progress webp is loaded when a spin starts.
    open var progressRes = 0

    private var giftAnimationCallback: ((GiftAnimationModel) -> Unit)? = null
    // Sum of the positive angle steps made while dragging the wheel; it is reset on ACTION_DOWN,
    // and a sum over 30 degrees on release counts as a press of the start button.
    private var touchAngle = 0f//手指滑动角度

    // Set in onDestroy; every controller callback returns early once it is true.
    private var destroyed = false//当前fragment 是否被销毁
    abstract fun getPanType(): String
    abstract fun setPanType(value: String)
    abstract fun getTargetAngle(startIndex: Int): Int
    abstract fun refreshSelection()

    abstract fun getSpinMode(): Int
    abstract fun isCoinEnough(): Boolean

    // Lazy, so the first access fixes the controller for this fragment's lifetime; getPanType must
    // already return its final value by then, because later setPanType calls do not swap it.
    protected val _controller: GameController by lazy { GameManager.getController(getPanType()) }

    // One full linear turn per second about the view's own centre, repeated without end until
    // hidePrizeAnimal cancels it.
    private val prizeAnimal: RotateAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            fillAfter = true
            repeatCount = Animation.INFINITE
            duration = 1000
            interpolator = LinearInterpolator()
        }
    }

    fun setGiftAnimationCallback(callback: ((GiftAnimationModel) -> Unit)?) {
        this.giftAnimationCallback = callback
    }

    fun getGiftAnimationCallback(): ((GiftAnimationModel) -> Unit)? {
        return this.giftAnimationCallback
    }

    fun setTouchAngle(angle: Float) {
        this.touchAngle = angle
    }

    fun getTouchAngle(): Float {
        return this.touchAngle
    }

    override fun requestLayoutId(): Int {
        return R.layout.game_lucky_page
    }

    private fun showPrizeAnimal() {
        // isEnabled is reused as a marker: false means the prize animation is showing, and
        // hidePrizeAnimal tests it.
        ivPrizeAnimal.isEnabled = false
        ivPrizeAnimal.visibility = View.VISIBLE
        ivPrizeAnimal.startAnimation(prizeAnimal)
    }

    private fun hidePrizeAnimal() {
        // Tears down only when the animation is showing, so progress updates below 100% do nothing
        // here.
        if (!ivPrizeAnimal.isEnabled) {
            ivPrizeAnimal.isEnabled = true
            prizeAnimal.cancel()
            ivPrizeAnimal.clearAnimation()
            ivPrizeAnimal.visibility = View.GONE
            // Posting 0.0 runs the progress observer again; it calls hidePrizeAnimal, but
            // isEnabled is already true, so no loop follows.
            viewModel.energyProcessLiveData.value = 0.0
        }
    }

    /**
     * 监听 能量进度条 和抽奖结果
     * [LuckyPanViewModel.energyProcessLiveData]
     * [LuckyPanViewModel.buyTurnplateLiveData]
     */
    override fun observeLiveData() {
        viewModel.energyProcessLiveData.observe(this, Observer { aDouble ->
            if (aDouble != null) {
                // Values above 1.0 are capped so the text never passes 100% and the bar width
                // never goes negative.
                var showValue = aDouble
                if (showValue > 1.0) {
                    showValue = 1.0
                }
                // Two decimals with HALF_DOWN, e.g. 0.45678 becomes 45.678 and is shown as
                // "45.68%".
                val format = DecimalFormat("0.00")
                format.roundingMode = RoundingMode.HALF_DOWN
                val lp: ViewGroup.LayoutParams = ivEnergySecondProgress.layoutParams
                tvProgress.text = format.format(showValue * 100) + "%"
                // Named leftMargin but used as the cover's width: the unfilled share of the card,
                // e.g. 0.25 on a 400 px card gives a 300 px cover; if the card has not been laid
                // out yet, its width is 0 and so is the cover.
                val leftMargin = ((1 - showValue) * cardEnergySecondProgress.width).toInt()
                lp.width = leftMargin
                ivEnergySecondProgress.layoutParams = lp
                ivEnergySecondProgress.requestLayout()
                // Only a full bar shows the prize icon; any lower value hides it and resets the
                // progress.
                if (showValue >= 1) {
                    showPrizeAnimal()
                } else {
                    hidePrizeAnimal()
                }
            }
        })
        viewModel.buyTurnplateLiveData.observe(this, Observer { resultWrap ->
            if (resultWrap != null) {
                // 启动抽奖结果转动
                _controller.storeLuckyPanResult(resultWrap.luckyPanResult)
                // This fires when a spin starts.
                onSpinStart?.invoke()
                // The result is stored and onSpinStart runs before the spin begins, so listeners
                // see the result already held by the controller.
                _controller.startSpin(resultWrap.luckyPanResult,
                        resultWrap.drawNum, GameManager.isUseAccelerate())

                // The model is built only when a callback is set; most fields are fixed strings,
                // and drawNum becomes the gift amount.
                if (giftAnimationCallback != null) {
                    val animationModel = GiftAnimationModel()
                    animationModel.setId("1")

                    animationModel.setGiftCount(1)
                    animationModel.setGiftAmount(resultWrap.drawNum)
                    animationModel.is_luck = "0"
                    animationModel.setMulti_click(false)

                    animationModel.setCoinType("0")
                    animationModel.setIsUp("1")
                    animationModel.setCategory("1")
                    animationModel.setCid("1")

                    animationModel.setImg(resultWrap.luckyPanResult.info.image)
                    // Pan type "3" picks the first display name and every other type the second.
                    animationModel.setName(if (getPanType() == "3") "闪亮之星" else "幸运之星")

                    // Each of these reads uses userInfo!!, so a missing user throws a
                    // NullPointerException here.
                    animationModel.setUserName(UserInfoManager.userInfo!!.nickname)
                    animationModel.setUserIconUrl(UserInfoManager.userInfo!!.avatar)
                    animationModel.setVipLevel(UserInfoManager.userInfo!!.vip.level)
                    animationModel.setGrab_shell_price("0")
                    animationModel.setUid(UserInfoManager.userInfo!!.uid)
                    animationModel.setLevel(UserInfoManager.userInfo!!.level.toString())
                    animationModel.setOtherUid(otherUid.toString())
                    animationModel.setOtherName("")

                    // Only dailyShell, chargeAssign and day come from the result; the other text
                    // fields are set to empty strings.
                    val data: GiftAnimationModel.DataBean = GiftAnimationModel.DataBean()
                    data.medals = ""
                    data.announce = ""
                    data.mutil = ""
                    data.remainCoins = ""
                    data.showMsg = ""
                    data.dailyShell = resultWrap.luckyPanResult.info.dailyShell
                    data.chargeAssign = resultWrap.luckyPanResult.info.chargeAssign
                    data.day = resultWrap.luckyPanResult.info.day
                    animationModel.setData(data)

                    giftAnimationCallback?.invoke(animationModel)
                }
            }
        })
    }

    // Invoked from the buyTurnplate observer after the result is stored and before startSpin.
    private var onSpinStart: (() -> Unit)? = null

    fun setOnSpinStart(callback: (() -> Unit)?) {
        this.onSpinStart = callback
    }

    fun getOnSpinStart(): (() -> Unit)? {
        return onSpinStart
    }

    // Missing keys read as 0, the Bundle.getInt default.
    override fun initData(argments: Bundle?) {
        if (argments != null) {
            auid = argments.getInt("auid")
            orderNum = argments.getInt("order_num")
        }
    }

    // The listener is set once here and cleared in onDestroy; the destroyed flag also stops
    // callbacks that arrive after destruction.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        _controller.setStatusListener(object : GameController.GameStatusListerner {
            // The stop sound and the win animation both depend on the boolean flag being true.
            override fun onSpinFinished(result: LuckyPanResult, b: Boolean) {
                if (destroyed) return
                if (GameManager.isNeedBgMusic() && b) {
                    MediaManager.playSound(GameConfig.luckyStopRes)
                }
                if (b) {
                    startWinAnimation()
                }
            }

            override fun onPointHit() {
                if (destroyed) return
                if (GameManager.isNeedBgMusic()) {
                    GameManager.playEffect()
                }
            }

            override fun onResultReady() {
                if (destroyed) return
            }

            // Unlike onSpinFinished, this always runs the win animation, without checking any
            // flag.
            override fun onItemChanged(result: LuckyPanResult, i: Int) {
                if (destroyed) return
                if (GameManager.isNeedBgMusic()) {
                    MediaManager.playSound(GameConfig.luckyStopRes)
                }
                startWinAnimation()
            }

            // Start stays unclickable until a win animation's stop callback sets it back.
            override fun onSpinTick() {
                if (destroyed) return
                //抽动的时候 不让开始旋转
                ivStart.isClickable = false
                if (GameManager.isNeedBgMusic()) {
                    MediaManager.playSound(GameConfig.luckyStartRes)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        _controller.setStatusListener(null)
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        //恢复孤立抽奖结果
        _controller.setCancelled(false)
        val result = _controller.getCachedResult()
        // A result is recovered only when one is cached and the controller is not spinning.
        if (result != null && !_controller.isRunning()) {
            var hasValidResult = false
            // Any entry whose order differs from the controller's default order counts as a prize;
            // an empty total counts as none.
            for (item in result.total) {
                if (item.order != _controller.getDefaultOrder()) {
                    hasValidResult = true
                }
            }
            //清空并提示未中奖
            if (!hasValidResult) {
                // The message comes from the first list entry, and an empty one falls back to the
                // fixed text below.
                var message = result.list[0].msg
                _controller.clearLuckyPanResult()
                if (TextUtils.isEmpty(message)) {
                    message = "很遗憾，本次未获得奖励"
                }
                _controller.showWinToast(message)
            } else {
                //弹出抽奖结果
                ivStart.postDelayed({
                    if (!isAdded) return@postDelayed
                    val luckyResultDialog = LuckyResultDialog.newInstance(result)
                    luckyResultDialog.show(childFragmentManager)
                    // Cleared after the dialog is shown, so the same result is not shown again on
                    // the next setViewData.
                    _controller.clearLuckyPanResult()
                }, 500)
            }
        }
        viewModel.loadTechfitProgress(getPanType())
    }

    private fun showRechargeDialog() {
        val commonTipDialog = CommonTipDialog.TipBuild()
                .isNeedCancelBtn(true)
                .setContent("金币余额不足，是否前往充值")
                .setPositiveText("去充值")
                .setTittle("")
                .setListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, data: Any) {
                        super.onDialogPositiveClick(dialog, data)
                        BuryPointHelper.buryStatistic(78)
                        // Pays with the auid and orderNum read in initData, using
                        // childFragmentManager for any follow-up UI.
                        RechargeHelper.pay(auid.toString(), orderNum, RechargeType.Game, AppConstant.LiveRoomType.inLiveRoom, 79, childFragmentManager)
                    }
                })
                .build()
                .applyCancelable(true)
        commonTipDialog.show(childFragmentManager)
    }

    fun hideLuckyTexts() {
        tv_luck_one.visibility = View.GONE
        tv_luck_two.visibility = View.GONE
        tv_luck_three.visibility = View.GONE
    }

    override fun initView(rootView: View) {
        // The cast throws ClassCastException unless the wheel view implements LifecycleObserver.
        lifecycle.addObserver(vLuckyPanView as LifecycleObserver)
        vLuckyPanView.setKey(getPanType())
        ivStart.setOnClickListener(View.OnClickListener { v: View? ->
            if (GameManager.isMuted()) {
                LogUtil.error("直播已结束,切换直播间才能再次游戏")
                ToastUtil.show(AppCache.getContext(), "切换直播间才能再次游戏")
                return@OnClickListener
            }
            // Clicks during a spin are ignored; spin mode 1 skips the coin check and spins
            // straight away.
            if (_controller.isRunning()) return@OnClickListener
            if (getSpinMode() == 1) {
                startSpin()
            } else if (!isCoinEnough()) {
                //显示充值dialog
                showRechargeDialog()
            } else {
                startSpin()
            }
        })

        hideLuckyTexts()
        // The three choices set start index 1, 2 or 3, which startSpin later turns into a target
        // angle.
        rl_luck_one.setOnClickListener { v: View? ->
            _controller.setStartIndex(1)
            refreshSelection()
        }
        rl_luck_two.setOnClickListener { v: View? ->
            _controller.setStartIndex(2)
            refreshSelection()
        }
        rl_luck_three.setOnClickListener { v: View? ->
            _controller.setStartIndex(3)
            refreshSelection()
        }
        vLuckyPanView.setOnTouchListener(object : View.OnTouchListener {
            var downX = 0f
            var downY = 0f
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if(GameManager.isMuted())//直播已结束
                { return false }
                // While spinning, or while start is disabled during the win animation, the
                // listener returns false and does not consume the gesture.
                val pressEffective = !_controller.isRunning() && ivStart.isClickable
                if (!pressEffective) {
                    return false
                }
                if (event == null) {
                    return pressEffective
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        setTouchAngle(0f)
                        // GAME_RUNNING on down is paired with GAME_END on up or cancel.
                        EventBus.getDefault().post(MessageEvent("GAME_RUNNING"))
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val currentX = event.x
                        val currentY = event.y
                        var angle = 0f
                        // The view's radius stands in for the centre x. Each angle is atan(dy/dx)
                        // of a point about the centre, e.g. the previous point (radius+100,
                        // centerY) gives 0 degrees and the current point (radius+100, centerY+100)
                        // gives 45, so 45 is added. Because atan only covers -90 to 90, crossing
                        // the vertical axis through the centre jumps the difference.
                        val dx = currentX - vLuckyPanView.radius
                        val dy = currentY - vLuckyPanView.centerY
                        val oldDx = downX - vLuckyPanView.radius
                        val oldDy = downY - vLuckyPanView.centerY
                        // A point straight above or below the centre (dx 0) gives a step of 0.
                        if (dx != 0f && oldDx != 0f) {
                            angle = Math.toDegrees(atan((dy / dx).toDouble())).toFloat() - Math.toDegrees(atan((oldDy / oldDx).toDouble())).toFloat()
                        }
                        // Only positive steps turn the wheel and add to the running total; with
                        // screen y growing downward, that is clockwise movement in the right half.
                        if (angle > 0) {
                            _controller.addAngle(angle)
                            Log.d("controller", "controller touchAngle" + getTouchAngle())
                            setTouchAngle(getTouchAngle() + angle)
                        }
                        // The previous point moves forward on every move event, so each step is
                        // measured from the last event and not from the touch-down.
                        downX = event.x
                        downY = event.y
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        _controller.release()
                        // performClick runs the start listener, so the mute, running and coin
                        // checks still apply to a drag-started spin.
                        if (getTouchAngle() > 30) {
                            ivStart.performClick()
                        }
                        EventBus.getDefault().post(MessageEvent("GAME_END"))
                    }

                    MotionEvent.ACTION_UP -> {
                        _controller.release()
                        if (getTouchAngle() > 30) {
                            ivStart.performClick()
                        }
                        // GAME_END is posted on UP and on CANCEL, pairing the GAME_RUNNING
                        // event from DOWN.
                        EventBus.getDefault().post(MessageEvent("GAME_END"))
                    }
                }

                // Returns true here, so the view keeps receiving the rest of the gesture.
                return pressEffective
            }
        })
    }

    /**
     * 开始抽奖
     */
    private fun startSpin() {
        //抽奖时加载progressRes资源
        if (progressRes != 0) {
            // Set on every spin when a resource is configured, with autoplay on.
            webp_progress.loadRes(progressRes)
            webp_progress.setAutoPlay(true)
        }

        //添加频繁点击验证
        if (Utility.checkFastDoubleClick()) {
            // The purchase is requested only when checkFastDoubleClick returns true; otherwise the
            // too-fast toast is shown and no request is sent.
            viewModel.buyTurnplate(getPanType().toInt(), getTargetAngle(_controller.getStartIndex()), getSpinMode())
        } else {
            ToastUtil.show(AppCache.getContext(), "操作太快啦，稍等片刻哦!")
        }
    }

    private fun startWinAnimation() {
        // The pivot sits at the bottom centre, so the rotation below swings the highlight about
        // the wheel side of the view.
        winWebpView.setPivotX(winWebpView.width.toFloat() / 2)
        winWebpView.setPivotY(winWebpView.height.toFloat())
        // The offset into the current sector is moved to the nearest edge. With 45-degree sectors,
        // 100 leaves 10 (under 22.5), so the view rotates by 10; 130 leaves 40, giving -(45-40) =
        // -5.
        var offsetAngle = _controller.getCurrentAngle() % _controller.getSectorAngle()
        if (offsetAngle >= _controller.getSectorAngle() / 2f) {
            offsetAngle = -(_controller.getSectorAngle() - offsetAngle)
            Log.d("loadWebP", "超过了$offsetAngle")
        } else {
            Log.d("loadWebP", "没超过了$offsetAngle")
        }
        winWebpView.setRotation(offsetAngle)

        winWebpView.start()
        circleWebpView.loadRes(circleRes)
        winWebpView.loadRes(winRes)
        // Both stop listeners hide the circle and make start clickable again, so whichever
        // animation stops first unlocks the button.
        winWebpView.setPlayControRepeat(true, object : AnimationListener {
            override fun onAnimationStart(drawable: AnimatedDrawable2) {}
            override fun onAnimationStop(drawable: AnimatedDrawable2) {
                winWebpView.clearAnimation()
                ivStart.isClickable = true

                circleWebpView.clearAnimation()
                circleWebpView.visibility = View.GONE
            }

            override fun onAnimationReset(drawable: AnimatedDrawable2) {}
            override fun onAnimationRepeat(drawable: AnimatedDrawable2) {}
            override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {}
        })

        circleWebpView.visibility = View.VISIBLE

        circleWebpView.setPlayControRepeat(true, object : AnimationListener {
            override fun onAnimationStart(drawable: AnimatedDrawable2) {}
            override fun onAnimationStop(drawable: AnimatedDrawable2) {
                circleWebpView.clearAnimation()
                circleWebpView.visibility = View.GONE
                ivStart.isClickable = true
                Log.d("onAnimationStop", "onAnimationStop")
            }

            override fun onAnimationReset(drawable: AnimatedDrawable2) {}
            override fun onAnimationRepeat(drawable: AnimatedDrawable2) {}
            override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {}
        })
    }
}
