/*
 * Simulates a prize wheel on a background thread: each spin steps an angle with accelerate and
 * decelerate formulas and hands every angle, with the pointer's bend, to a callback on a
 * single-thread executor. Per-spin results, pointer hits and completion go to a status listener,
 * mostly through main-thread coroutines. A result can be cached in memory and in shared
 * preferences under a key-specific name, so an unshown result outlives the object; it is cleared
 * once the final result has been handled. startSpin plays either every entry of the result list in
 * turn or one fast spin to total[0], and a switch to fast mode mid-spin hands over to
 * spinToTarget. The volatile flags running, stopped and cancelled are shared with the worker:
 * stopped mutes angle and listener callbacks, cancelled ends the loops and skips the final
 * handling.
 */
package com.quararen.game.luckypan.view

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.basebean.bean.LuckyPanResult
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.luckypan.result.LuckyResultDialog
import com.quararen.json.JsonUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The constructor key becomes storeKey, which is appended to the preference name, so controllers
 * built with different keys keep separate cached results.
 */
class GameController(key: String) {
    // 存储key，用来区分是哪种活动.存一些信息，方便复用这个类
    var storeKey: String = ""

    // 缓存转盘结果，用于在转盘开始转动状态下启动结果弹弹窗
    // 在弹出结果弹窗后清除
    private var cachedResult: LuckyPanResult? = null


    init {
        this.storeKey = key
        // clearLuckyPanResult writes an empty value instead of removing the entry, so the isEmpty
        // check below is what tells "nothing cached" apart from a stored result.
        val string = SpUtil.getInstance("GameManager").getString("luckyPanResultUnShow" + this.storeKey)

        if (!TextUtils.isEmpty(string)) {
            cachedResult = JsonUtil.fromJson(string, LuckyPanResult::class.java)
        }
    }


    /**
     * 存储转盘结果
     * @param luckyPanResultUnShow
     */
    fun storeLuckyPanResult(luckyPanResultUnShow: LuckyPanResult) {
        Log.d("luckyPanResultUnShow", "storeLuckyPanResult")
        // Memory and preferences are written together so that getCachedResult and a controller
        // built later with the same key see the same result.
        cachedResult = luckyPanResultUnShow
        SpUtil.getInstance("GameManager")
            .putString("luckyPanResultUnShow" + storeKey, JsonUtil.toJson(luckyPanResultUnShow))
    }

    fun clearLuckyPanResult(){
        // While cancelled, clearing is skipped, so the persisted result stays for a later
        // controller to show.
        if (cancelled) {
            return
        }
        cachedResult = null
        Log.d("luckyPanResultUnShow", "clearLuckyPanResult")
        SpUtil.getInstance("GameManager").putString("luckyPanResultUnShow" + storeKey, "")
    }

    fun getCachedResult(): LuckyPanResult? {
        return cachedResult
    }

    // 当前角度
    private var currentAngle = 0.0f
    // 角度回调
    private var angleCallback: ((Float,Float) -> Unit)? = null

    fun getCurrentAngle(): Float {
        return currentAngle
    }

    // 设置角度回调
    fun setAngleCallback(callback: ((Float,Float) -> Unit)?) {
        this.angleCallback = callback
    }
    fun getAngleCallback(): ((Float,Float) -> Unit)? {
        return angleCallback
    }

    // 运行状态标志
    @Volatile
    private var running = false

    fun isRunning(): Boolean {
        return running
    }

    // 接口定义用于状态回调
    interface GameStatusListerner {
        // 撞击扇区
        fun onPointHit()
        // 每次转动结束时回调
        fun onItemChanged(result: LuckyPanResult, position: Int)
        // 所有转动结束时回调
        fun onSpinFinished(result: LuckyPanResult, hasReset: Boolean)
        // 转盘结果可以弹出时回调
        fun onResultReady()
        // 转盘开始转动时回调
        fun onSpinTick()
    }

    private var statusListener: GameStatusListerner? = null
    // 设置状态监听器
    fun setStatusListener(listener: GameStatusListerner?) {
        // onPointHit, onItemChanged, onSpinFinished and onResultReady are called from main-thread
        // coroutines; onSpinTick is called directly on the spin worker thread.
        this.statusListener = listener
    }
    fun getStatusListener(): GameStatusListerner? {
        return statusListener
    }

    fun setStartIndex(index: Int) {
        // startIndex is only stored and returned here; the spin code never reads it.
        startIndex = index
    }

    fun getStartIndex(): Int {
        return startIndex
    }

    // 终止标志
    @Volatile
    private var stopped = false

    // 设置终止标志
    fun setStopped(value: Boolean) {
        stopped = value
    }

    fun isStopped() = stopped


    private var startIndex = 1 // 开始索引
    /**
     * Fallback target for findTargetOrder; in the fast path, a result whose total entries all have
     * this order ends with a toast instead of the result dialog.
     */
    private val defaultOrder = 7  // 默认所在的索引
    private var sectorCount = 7  // 扇区数量（默认为7个）
    /**
     * Recomputed for each normal spin as the deceleration length plus the 1000 acceleration steps.
     */
    private var spinLimit = 5000.0f  // 转动时长上限

    // 延迟间隔（ms）
    private var sleepInterval = 2200L

    // 设置扇区数量
    fun setSectorCount(count: Int) {
        this.sectorCount = count
    }

    fun getSectorCount(): Int {
        return this.sectorCount
    }

    fun getDefaultOrder() :Int{
        return this.defaultOrder
    }

    // 根据 sectorCount 动态计算扇区角度
    fun getSectorAngle(): Float {
        // With the default 7 sectors each sector is about 51.43 degrees; startSpin refuses to run
        // when sectorCount is 0.
        return 360.0f / sectorCount
    }

    // 线程池
    private val cachedExecutor: ExecutorService = Executors.newCachedThreadPool()

    // 取消标志
    @Volatile
    private var cancelled = false
    /**
     * Created lazily and shared by all angle callbacks, so they arrive one at a time and in the
     * order they were posted.
     */
    private var singleExecutor: ExecutorService? = null
    /**
     * Angle at which the pointer last hit a sector edge; detectPoint measures travel from here.
     */
    private var pointAngle = 0.0f
    private var pointProgress = 0.0f
    // 偏移的距离
    private var dragOffset = 0.0f
    /**
     * True while the pointer is bent after a hit; while it is set, detectPoint calls
     * handleOverflow on every step.
     */
    private var pointPending = false
    private var speedScale = 0.0f
    /**
     * Factor that turns degrees travelled since the last hit into pointer bend.
     */
    private var speedRatio = 5.2f
    /**
     * Velocity recorded at the last hit; rollBackOffset(false) uses it as the rate at which the
     * bend returns to zero.
     */
    private var pointVelocity = 0.0f
    private var lastOffset = 0.0f
    /**
     * Below this velocity, and for UI-driven moves, a hit needs both of detectPoint's conditions
     * instead of either one.
     */
    private val minSpeed = 0.18f
    private val maxOffset = 80f
    /**
     * Set for each spin to its signed acceleration; in this class it is read only by
     * getScaledAcceleration.
     */
    private var acceleration = -30f

    fun shutdownExecutors() {
        // stopped is set first so that the spin loops stop posting angle callbacks; it stays true
        // until the next startSpin resets it.
        stopped = true
        singleExecutor?.shutdown()
        // The comparison with true also covers a null executor; a task that has not finished
        // within 500 ms leads to shutdownNow, and the executor is then discarded so
        // getSingleExecutor builds a new one.
        if (singleExecutor?.awaitTermination(500, TimeUnit.MILLISECONDS) != true) {
            singleExecutor?.shutdownNow()
        }
        singleExecutor = null
    }

    fun getSingleExecutor(): ExecutorService {
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor()
        }
        return singleExecutor!!
    }

    // 设置取消标志
    fun setCancelled(value: Boolean) {
        cancelled = value
    }

    fun isCancelled() = cancelled

    // 目标order值：默认取 total[0].order，否则使用默认order
    private fun findTargetOrder(result: LuckyPanResult): Int {
        var target = this.defaultOrder
        if (result.total.isNotEmpty()) {
            // The let returns the same value in both branches, so the target is simply
            // total[0].order whenever total is non-empty.
            target = result.total[0].order.let { if (it == defaultOrder) defaultOrder else it }
        }
        return target
    }
    // 启动转动
    fun startSpin(result: LuckyPanResult,times: Int,isHighSpeed: Boolean) {
        // stopped is reset before the duplicate-start check, so even a rejected call turns
        // callbacks back on.
        stopped = false

        val isUseAccelerate = Ref.BooleanRef()
        // A mutable box shared with the worker lambda; fast mode needs both the high-speed request
        // and more than one spin, and it may be switched on later if a normal run is interrupted.
        isUseAccelerate.element = isHighSpeed && times > 1
        // 防止重复启动
        if (running || this.sectorCount == 0) {
            return
        }

        running = true
        cancelled = false
        val targetAngle = Ref.FloatRef()

        var controller = this

        // The whole animation runs on a pooled thread and is paced by Thread.sleep, so callers
        // return at once.
        cachedExecutor.execute {

            val mTimes = times
            if (!isUseAccelerate.element) {
                // 当前速度，用于计算幅度角度
                var spinVelocity = 0f
                var interrupted = false
                // result.list must have at least times entries, since entry index picks the slot
                // for spin index.
                for (index in 0 until mTimes) {
                    controller.statusListener?.onSpinTick()

                    if (cancelled || interrupted) {
                        break
                    }

                    val order = result.list[index].order
                    val slot = mapOrderToSlot(order)
                    // 初始角度
                    currentAngle %= 360
                    // startAngle is what remains to finish the current turn, e.g. currentAngle 300
                    // gives 60.
                    val startAngle = (360 - currentAngle) % 360

                    targetAngle.element = getSectorAngle() * slot
                    // Random jitter from 0 up to a third of a sector, added when even and
                    // subtracted when odd; with 7 sectors and slot 3 the base 154.29 and jitter 5
                    // give 149.29.
                    val pianyizhi = (Math.random() * getSectorAngle() / 3).toInt()
                    targetAngle.element =
                        if (pianyizhi % 2 == 0) targetAngle.element + pianyizhi else targetAngle.element - pianyizhi
                    if (targetAngle.element < 0) targetAngle.element = 360 - targetAngle.element

                    // 总转动角度：目标角度 + 起始补偿 + 6圈
                    val totalAngle = targetAngle.element + startAngle + 360 * 6
                    // 减速阶段时长（初速度 1.44）
                    val decelTime = totalAngle / (1.44f / 2)
                    // 减速阶段的加速度
                    val spinTarget = -1.44f / decelTime
                    // The acceleration phase runs steps 0 to 1000 at 0.00864 degrees per step
                    // squared, covering exactly 4320 degrees; the deceleration phase then starts
                    // at 1.44 degrees per step and slows evenly to zero over decelTime steps,
                    // covering totalAngle. Example: target 150, start 60 gives totalAngle 2370,
                    // decelTime about 3292 and spinLimit about 4292.
                    var accelEndAngle = 4320.0f
                    // 加速阶段的加速度
                    val interation = 4320.0f / (1000000f / 2)
                    acceleration = spinTarget
                    val intcur = currentAngle
                    this.spinLimit = decelTime + 1000
                    var gameingtemp = true
                    var i = 0

                    while (gameingtemp && !cancelled) {
                        // If fast mode is switched on elsewhere during a multi-spin run, the loop
                        // stops here and the code below finishes with spinToTarget at the current
                        // speed.
                        if (!isUseAccelerate.element && GameManager.isUseAccelerate() && times > 1) {
                            interrupted = true
                            break
                        }
                        val f = i.toFloat()
                        // 加速阶段
                        if (f <= 1000.0f) {
                            spinVelocity = interation * f
                            accelEndAngle = spinVelocity * f / 2 + intcur
                            currentAngle = accelEndAngle
                        }
                        if (f <= spinLimit && f > 1000.0f) {
                            // 计算减速阶段的角度增量
                            val tDecel = f - 1000.0f //减速阶段的时间
                            // 减速阶段角度 = 速度项 + 加速度项
                            currentAngle = accelEndAngle + (1.44f * tDecel + spinTarget * 0.5f * tDecel * tDecel)

                            spinVelocity = tDecel * spinTarget + 1.44f
                        }

                        if (f <= spinLimit) {
                            detectPoint(f, spinVelocity, false)
                            // Each pass advances two steps; every 13 passes one angle callback is
                            // posted and the thread sleeps 26 ms, so one step takes about 1 ms.
                            i += 2
                            if (i % 26 == 0) {
                                if (!stopped) {
                                    getSingleExecutor().execute {
                                        controller.angleCallback?.invoke(
                                            controller.currentAngle,
                                            controller.dragOffset
                                        )
                                    }
                                }
                                Thread.sleep(26L)
                            }
                        } else {
                            gameingtemp = false
                        }

                    }

                    if (!interrupted) {
                        // Fix Angle
                        currentAngle = targetAngle.element

                        if (!stopped) {
                            getSingleExecutor().execute {
                                controller.angleCallback?.invoke(
                                    controller.currentAngle,
                                    controller.dragOffset
                                )
                            }
                        }
                        if (dragOffset >= 0) {
                            rollBackOffset(false)
                        }
                        // Runs on the main thread without blocking the worker: the item callback
                        // fires at once and this spin's message appears one second later.
                        GlobalScope.launch(Dispatchers.Main) {
                            if (!isStopped()) {
                                statusListener?.onItemChanged(result, index)
                            }
                            delay(1000)
                            val msg = result.list[index].msg
                            controller.showWinToast(msg)
                        }
                        if (index < mTimes - 1) {
                            // The pause comes only between spins, not after the last one.
                            Thread.sleep(sleepInterval)
                        }
                    }
                }

                if (interrupted) {
                    // 进行高速的时候，强制触发正确位置
                    isUseAccelerate.element = true
                    spinToTarget(result, spinVelocity)
                }


            } else {

                // Fast path: one spin to the slot of total[0] instead of one spin per list entry.
                controller.statusListener?.onSpinTick()
                // Calculate target index
                val order = findTargetOrder(result)
                val index = mapOrderToSlot(order)

                // Initial angle
                currentAngle %= 360
                var startAngle = (360 - currentAngle) % 360

                // Calculate target angle based on index
                targetAngle.element = getSectorAngle() * index
                val pianyizhi = (Math.random() * getSectorAngle() / 3).toInt()
                targetAngle.element =
                    if (pianyizhi % 2 == 0) targetAngle.element + pianyizhi else targetAngle.element - pianyizhi
                if (targetAngle.element < 0) targetAngle.element = 360 - targetAngle.element

                // Acceleration: cover target + start offset + 6 turns within 2000 steps
                val accel = (targetAngle.element + startAngle + 360 * 6) / 2000000

                // The fast spin starts from rest with this acceleration for 2000 steps: 0.5 ×
                // accel × 2000² equals target plus start angle plus six turns, so the loop ends on
                // the target angle plus whole turns.
                acceleration = -accel
                // Initial angle
                val intcur = currentAngle

                var gameingtemp = true
                var i = 0
                while (gameingtemp && !cancelled) {
                    if (i <= 2000) {
                        val si = i.toFloat()
                        currentAngle = accel * 0.5f * si * si + intcur
                        detectPoint(si, accel * si, false)
                        i += 2
                        // Callbacks are posted every 20 steps, each followed by a 20 ms sleep.
                        if (i % 20 == 0) {
                            if (!stopped) {
                                getSingleExecutor().execute {
                                    controller.angleCallback?.invoke(
                                        controller.currentAngle,
                                        controller.dragOffset
                                    )
                                }
                            }
                            Thread.sleep(20)
                        }
                    } else gameingtemp = false
                }

                // Fix Angle
                currentAngle = targetAngle.element
                if (!stopped) {
                    getSingleExecutor().execute {
                        controller.angleCallback?.invoke(
                            controller.currentAngle,
                            controller.dragOffset
                        )
                    }
                }
                if (dragOffset >= 0) {
                    // With true, the pointer returns at the fixed minSpeed rate rather than at the
                    // velocity of the last hit.
                    rollBackOffset(true)
                }
            }

            // 转盘真正停止转动的地方，在这里可以判断是否要回调弹出结果，
            // 回调方法由具体业务逻辑处理
            running = false

            // 判断是否应该执行回调
            if (!cancelled) {
                val gameController = controller
                GlobalScope.launch(Dispatchers.Main) {
                    if (!gameController.isStopped()) {
                        gameController.statusListener?.onSpinFinished(result, isUseAccelerate.element)
                        gameController.statusListener?.onResultReady()
                    }
                    // Normal mode has already shown each spin's message, so only the cache needs
                    // clearing here.
                    if (!isUseAccelerate.element) {
                        gameController.clearLuckyPanResult()
                    } else {
                        // The dialog is shown when any total entry has an order other than
                        // defaultOrder; otherwise list[0]'s message is shown as a toast.
                        var isordertips = false
                        for (bean in result.total) {
                            if (bean.order != gameController.getDefaultOrder()) {
                                isordertips = true
                            }
                        }
                        if (!isordertips) {
                            val msg = result.list[0].msg
                            if (!TextUtils.isEmpty(msg)) {

                                delay(1000)
                                gameController.showWinToast(msg)
                            }
                            gameController.clearLuckyPanResult()
                        } else {
                            // Without a current activity the result is dropped from the cache and
                            // nothing is shown.
                            var activity = ActivityManager.getInstance().currentActivity()
                            if (activity == null) {
                                gameController.clearLuckyPanResult()
                                return@launch
                            }
                            if (activity is AppCompatActivity) {
                                var fm = activity.supportFragmentManager
                                if (fm == null) {
                                    // Returning here leaves the result cached, so a later
                                    // controller with the same key can still show it.
                                    return@launch
                                }
                                delay(1000)
                                var luckyResultDialog = LuckyResultDialog.newInstance(result)
                                luckyResultDialog.show(fm, "gameresult")
                                gameController.clearLuckyPanResult()
                            } else {
                                gameController.clearLuckyPanResult()
                            }
                        }
                    }
                }
            }
        }
    }

    // 高速转动被打断后，按当前速度转到目标位置
    private fun spinToTarget(result: LuckyPanResult, temp: Float) {
        val order = findTargetOrder(result)
        val index = mapOrderToSlot(order)

        currentAngle %= 360
        var startAngle = (360 - currentAngle) % 360

        var target = getSectorAngle() * index
        val pianyizhi = (Math.random() * getSectorAngle() / 3).toInt()
        target = if (pianyizhi % 2 == 0) target + pianyizhi else target - pianyizhi
        if (target < 0) target = 360 - target

        // Acceleration chosen so that, starting at velocity temp, 2000 steps cover start plus
        // target plus 18 turns; e.g. temp 1.0, start 60, target 150 gives (6690 − 2000) /
        // 2,000,000 = 0.002345, and a negative value means the wheel slows down.
        val resetcur = (startAngle + target + 360 * 18 - 2000 * temp) / 2000000
        acceleration = -resetcur
        val intcur = currentAngle
        var gameingtemp = true
        var i = 0
        while (gameingtemp && !cancelled) {
            if (i <= 2000) {
                val si = i.toFloat()
                currentAngle = temp * si + intcur + 0.5f * resetcur * si * si
                detectPoint(si, temp + resetcur * si, false)
                i += 2
                if (i % 20 == 0) {
                    if (!stopped) {
                        getSingleExecutor().execute {
                            angleCallback?.invoke(currentAngle, dragOffset)
                        }
                    }
                    Thread.sleep(20)
                }
            } else gameingtemp = false
        }

        currentAngle = target
        if (!stopped) {
            getSingleExecutor().execute {
                angleCallback?.invoke(currentAngle, dragOffset)
            }
        }
        if (dragOffset >= 0) {
            rollBackOffset(true)
        }
    }


    fun getPointAngle(): Float {
        // Returns the pointer bend dragOffset, not pointAngle.
        return dragOffset
    }

    private fun getScaledAcceleration(): Float {
        return acceleration * 50
    }

    /**
     * Runs on the calling thread and blocks it until the bend reaches zero; the counter advances
     * twice per 1 ms pass, so with autoRollback an 80 bend falls by 0.36 per pass and clears in
     * about 223 passes.
     */
    private fun rollBackOffset(autoRollback: Boolean) {
        val initialOffset = dragOffset
        var rollbackStartTime = 0
        while (dragOffset > 0) {
            if (autoRollback) {
                pointVelocity = minSpeed
            }
            dragOffset = initialOffset - pointVelocity * rollbackStartTime
            if (dragOffset <= 0f) {
                dragOffset = 0f
            }
            rollbackStartTime++

            if (!stopped) {
                getSingleExecutor().execute {
                    angleCallback?.invoke(currentAngle, dragOffset)
                }
            }
            Thread.sleep(1)
            rollbackStartTime++
        }
        // Clearing this stops handleOverflow from running again until the next hit.
        pointPending = false
    }

    /**
     * Moves the wheel by a UI-driven amount; a progress of 1 avoids detectPoint's early return,
     * and a velocity of 0 makes a hit need both conditions.
     */
    fun addAngle(tempAngle: Float) {
        currentAngle += tempAngle
        detectPoint(1f, 0f, true)
        if (!stopped) {
            getSingleExecutor().execute {
                angleCallback?.invoke(currentAngle, dragOffset)
            }
        }
    }


    private fun detectPoint(progresspoint: Float, velocity: Float, isuidriver: Boolean = false) {
        // The first step of every loop has progress 0, so no hit is checked at the exact start.
        if (progresspoint == 0f) {
            return
        }
        var sectorAngle = getSectorAngle()
        var curtcurrAngle = currentAngle % 360

        var pointcurrAngle = pointAngle % 360

        // When the wheel is at or behind the last hit angle, 360 is added so the travelled
        // distance is positive; equal angles count as a full turn.
        if (!(curtcurrAngle > pointcurrAngle)) {
            curtcurrAngle += 360
        }
        pointcurrAngle = curtcurrAngle - pointcurrAngle
        // suc is the position inside the current sector, shifted by half a sector; a hit also
        // counts when it is within 5 degrees of the current bend.
        val suc = (sectorAngle / 2 + currentAngle) % sectorAngle
        val dicc = abs(suc - dragOffset)

        // 仅根据当前条件判断是否可以触发
        val isaccess =
            if (!isuidriver && !(velocity < minSpeed)) (dicc < 5f || pointcurrAngle >= sectorAngle) else (dicc < 5f && pointcurrAngle >= sectorAngle)
        if (isaccess) {

            GlobalScope.launch(Dispatchers.Main) {
                statusListener?.onPointHit()
            }
            pointProgress = progresspoint
            pointAngle = currentAngle
            pointPending = true
            pointVelocity = velocity
            Log.d("pointAngleTemp", "pointAngleTemp 撞到 $velocity")

        }
        if (pointPending) {
            handleOverflow(progresspoint, isuidriver)
        }
    }

    private fun handleOverflow(progresspoint: Float, isuidriver: Boolean = false): Boolean {
        // Degrees past the last hit times 5.2; up to 80 this becomes the bend directly, e.g. 10
        // degrees gives 52.
        val overflow = (currentAngle - pointAngle) * speedRatio
        if (overflow > maxOffset) {
            if (isuidriver) {
                getSingleExecutor().execute {
                    // 减小偏移角度计算
                    while (dragOffset > 0 && !running) {
                        dragOffset -= 5
                        if (dragOffset <= 0) {
                            dragOffset = 0f
                        }
                        angleCallback?.invoke(currentAngle, dragOffset)
                        Thread.sleep(10L)
                    }
                }
            } else {
                lastOffset = progresspoint
                // Past the cap the bend falls back by 0.3 per unit of excess: 20 degrees gives 104
                // and a bend of 72.8, and the bend reaches zero near 66.7 degrees, which ends the
                // hit.
                dragOffset = (maxOffset - (overflow - maxOffset) * 0.3F)
                if (dragOffset <= 0f) {
                    dragOffset = 0f
                    pointPending = false
                }
            }
            return true
        } else {
            dragOffset = overflow
            return false
        }
    }

    fun showWinToast(str: String) {
        // Nothing is shown after cancellation or for an empty message.
        if (cancelled) {
            return
        }
        if (TextUtils.isEmpty(str)) {
            return
        }
        val toastView = LayoutInflater.from(AppCache.getContext())
            .inflate(R.layout.game_toast, null)
        val tvTip: TextView = toastView.findViewById(R.id.tvTip)
        tvTip.setText(str)
        var winTag = AppCache.getContext().getString(R.string.win_tip)
        if (str.contains(winTag)) {
            // Only the text after the win tag is kept and coloured; the text before it is dropped.
            // In this branch the custom toast appears only when the split gives exactly two parts
            // and the device runs API 24 or later.
            val splits = str.split(winTag)
            if (splits.size == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val tip = winTag + "&nbsp<font color='#FF545E'>" + splits[1] + "</font>"
                    tvTip.setText(Html.fromHtml(tip, Html.FROM_HTML_MODE_LEGACY))
                    val toast = Toast(AppCache.getContext())
                    toast.setView(toastView)
                    toast.setDuration(Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
            }
        } else {
            ToastUtil.show(
                AppCache.getContext(), tvTip.getText()
            )
        }
    }

    // 映射 order->slot
    private fun mapOrderToSlot(order: Int): Int {
        // Orders 1, 7, 6, 5, 4, 3 map to slots 0 to 5 and any other order to slot 6; e.g. order 5
        // gives slot 3, which is 154.29 degrees with 7 sectors. The table assumes seven slots
        // whatever sectorCount is.
        return when (order) {
            1 -> 0
            7 -> 1
            6 -> 2
            5 -> 3
            4 -> 4
            3 -> 5
            else -> 6 // order 2 or fallback
        }
    }

    fun release() {
    }
}
