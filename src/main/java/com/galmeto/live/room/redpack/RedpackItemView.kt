package com.galmeto.live.room.redpack

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.example.basebean.bean.RedpacketModel
import com.example.basebean.bean.RoomRedpackOpenResult
import com.example.module_fangroup.dialog.FollowRedDialogFragment
import com.example.module_fangroup.dialog.GetRedDialogFragment
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxTimer
import com.quararen.renovace2.RenovaceCode
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.Utility
import com.galmeto.live.R

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.liveroom_redpack_view_item.view.*

public class RedpackItemView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    var type = 0// 0:官方默认红包 1:粉丝团红包 2:主播/牌子定制
    var model: RedpacketModel? = null
    private var active = false
    var autoHideSeconds: Long = 10       //活动显示时间
    private var countDownFinished = false       //是否倒计时结束标志
    private var countdownDisposable: Disposable? = null //倒计时事件
    var followEnabled = true            //是否自动关注标志
    var hostContext: Context = mContext
    private val contentView: View = inflate(mContext, R.layout.liveroom_redpack_view_item, this)
    private var callback: EventCallback? = null
    private var autoHide: Runnable? = null      //倒计时结束后的自动隐藏

    fun isActive() = active
    fun dismiss() {
        active = false
        visibility = GONE
    }

    /**
     * 判断当前对象和指定的紅包idflag 是否相同，相同则隐藏
     */
    fun hideIfFlagMatches(flag: String): Boolean {
        // Kotlin's nullable equals returns false when there is no model, so an unbound item is
        // never dismissed here.
        if (model?.flag.equals(flag)) {
            dismiss()
            return true
        }
        return false
    }

    ////////////////////////////////// 显示 ///////////////////////////////////
    fun bindItem(item: RedpacketModel, callback: EventCallback?) {

        this.type = item.type
        this.model = item
        this.callback = callback
        this.active = true
        // A hide still pending from the previous packet would hide this one early.
        removeCallbacks(autoHide)
        // The flag is reset because the item is reused. Otherwise a new red packet could be opened
        // before its own countdown ends.
        this.countDownFinished = false

        tvFansTimer.visibility = View.VISIBLE;
        when (type) {
            1 /*粉丝团红包*/ -> {
                tvCountDown.visibility = View.GONE
                viewBack.setBackgroundResource(R.drawable.live_btn_re)
            }
            2 /*主播定制红包*/ -> {
                tvCountDown.visibility = View.VISIBLE
                imgFollowIcon.visibility = View.VISIBLE
                viewBack.setBackgroundResource(R.drawable.live_btn_red_box)
            }
            else                 /*官方默认*/ -> {
                tvCountDown.visibility = View.VISIBLE
                imgFollowIcon.visibility = View.GONE
                viewBack.setBackgroundResource(R.drawable.live_btn_red_box)
            }
        }
        viewBack.setOnClickListener {
            // Taps before the countdown ends only show a toast and never reach the server.
            if (countDownFinished) {
                when (type) {
                    0, 1 /*官方默认/粉丝团红包*/ -> requestOpen()
                    2 /*主播定制红包*/ -> {
                        if (followEnabled) {
                            val followRedDialogFragment = FollowRedDialogFragment(item)
                            followRedDialogFragment.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any> {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogPositiveClick(dialog, any)
                                    // The follow dialog is shown once per item. Later taps open
                                    // directly.
                                    followEnabled = false
                                    requestOpen()
                                }
                            })
                            followRedDialogFragment.show((hostContext as FragmentActivity).supportFragmentManager, "FollowRedDialogFragment")
                        } else {
                            requestOpen()
                        }
                    }
                }
            } else {
                ToastUtil.show(hostContext, "倒计时结束可领取")

            }
        }
        ////////////////////////// 获取服务器时间，计算红包相关时间，并开始倒计时 ///////////////////////
        syncServerTime()
    }

    /**
     * 同步服务器时间
     */
    fun syncServerTime() {
        // it.message is parsed as server time in milliseconds and compared against the model's
        // times in seconds. With min_open_time 1000 and a server time of 995000 ms, the countdown
        // is 5 s.
        // When the time cannot be fetched or read, the phone's own time is used instead.
        ReposityManager.getInstance().getReposity(RoomReposity::class.java).getSanguoTime()
                .map { java.lang.Long.valueOf(it.message) }.onErrorReturn { System.currentTimeMillis() }.subscribe({ timeDouble ->
            val curTime: Long = System.currentTimeMillis()
            model?.let { model ->
                val plus = model.min_open_time.toLong() - (timeDouble / 1000)
                // The delay in showOpenState starts when the box opens, after any countdown, so
                // the countdown is taken off what remains until endTS.
                autoHideSeconds = model.endTS.toLong() - (timeDouble / 1000) - maxOf(plus, 0L)
                // A zero or negative remainder means the box is already openable, so no countdown
                // is started.
                if (plus > 0) {
                    startCountdown(plus)
                } else {
                    showOpenState()
                }
            }
        },{})
    }

    private fun startCountdown(l: Long) {
        countDownFinished = false
        visibility = View.VISIBLE
        // The previous timer is stopped first so two countdowns never write to tvFansTimer at once
        // when an item is rebound.
        cancelCountdown()
        // Seconds are narrowed to Int for RxTimer. Each tick shows the remaining seconds, and a
        // value of 0 or less switches to the open state.
        countdownDisposable = RxTimer.countDown(l.toInt())
            .subscribe({ aLong ->
                if (aLong <= 0) {
                    //倒计时结束
                    showOpenState()
                } else {
                    val timeStr = aLong.toString()
                    tvFansTimer.text = "$timeStr S"
                }
            }, {
                //倒计时异常
                callback?.onCountdownFailed(this@RedpackItemView)
            })
    }

    private fun cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
    }

    /**
     * 倒计时结束显示
     */
    private fun showOpenState() {
        // A countdown or server-time reply can arrive after dismiss() or hideIfFlagMatches().
        // Without this check the item would become visible again.
        if (!this@RedpackItemView.active) { //当前红包已被隐藏或移除
            return
        }

        visibility = View.VISIBLE
        countDownFinished = true
        if (model!!.isIs_get) {
            tvFansTimer.text = "已领取"
        } else {
            tvFansTimer.text = "开启"
        }

        //倒计时结束后 几秒消失
        val delayMillis = autoHideSeconds * 1000
        // After autoHideSeconds the slot frees itself and reports to the callback. RedpackView
        // uses that report to pull the next queued model into this slot.
        autoHide = Runnable {

            this@RedpackItemView.active = false
            this@RedpackItemView.visibility = View.GONE
            callback?.onItemHidden(this@RedpackItemView)

        }
        this@RedpackItemView.postDelayed(autoHide, delayMillis)
    }

    /**
     * 请求开启红包
     */
    private fun requestOpen() {
        // The open request proceeds only when Utility.checkFastDoubleClick() returns true, so
        // rapid taps do not send duplicate requests.
        if (!Utility.checkFastDoubleClick()) {
            return
        }


        model?.let { current ->
            ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java)
                    .openRoomRedPack(UserInfoManager.getUserId(), current.flag)
                    .subscribe({ result ->
                        if (result == null)return@subscribe
                        if (result.code == RenovaceCode.SUCCESS) {
                            // The flag must be at least 13 characters or substring throws. The two
                            // leading and eleven trailing characters are dropped, so a
                            // 20-character flag yields characters 2 to 8 as the id.
                            val id: String = current.flag.substring(2, current.flag.length - 11)
                            callback?.onOpened(id, result.data, type)
                        }
                        // An already-claimed packet shows the dialog with code 101. Otherwise the
                        // model is marked claimed, active is cleared and the server's result code
                        // is shown.
                        if (model!!.isIs_get) {
                            GetRedDialogFragment(101, result.data, current.type).show((hostContext as FragmentActivity).supportFragmentManager, "GetRedDialogFragment")
                        } else {
                            active = false
                            model!!.setIs_get(true)
                            tvFansTimer.text = "已领取"
                            GetRedDialogFragment(result.code, result.data, current.type).show((hostContext as FragmentActivity).supportFragmentManager, "GetRedDialogFragment")
                        }
                    }, { throwable ->
                        if (type == 1 //粉丝团红包
                                && throwable is RenovaceException
                                && (throwable as RenovaceException).getCode() == 405) {
                            // A 405 on a fan-group packet is passed up instead of toasted.
                            // RedpackView turns it into the expired callback.
                            callback?.onRedpackError(405)
                            return@subscribe
                        }
                        ToastUtil.show(context, throwable.message)
                    })
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window stops the timer and the pending auto-hide so neither touches a
        // detached view.
        cancelCountdown()
        removeCallbacks(autoHide)
    }

    interface EventCallback {
        fun onItemHidden(view: RedpackItemView)
        /**开启成功回调 */
        fun onOpened(peerUid: String, result: RoomRedpackOpenResult, type: Int)
        fun onCountdownFailed(view: RedpackItemView)
        fun onRedpackError(code: Int)
    }

}
