/*
 * Shows an activity popup for the current room with explanation and condition text, then either a
 * countdown or a started state. requestServerTime stores the gap between the server clock and the
 * local clock in serverTimeOffset. The content callback adds that gap to the local clock and
 * compares the result with the activity's expire_time to pick the state. Both the content and
 * countdown subscriptions are kept in fields and disposed in onDestroyView.
 */
package com.galmeto.live.room.dialog

import android.text.Html
import android.view.View
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.race_start_dialog.*

class RaceStartDialog : BaseDialogFragment() {
    // Subscription of the per-second countdown, kept so cancelCountdown can stop it when the view
    // is torn down.
    private var countdownDisposable: Disposable? = null
    private var contentDisposable: Disposable? = null
    // Milliseconds added to the local clock to get server time; it stays 0 until the server-time
    // response arrives, and until then the local clock is used as is.
    protected var serverTimeOffset: Long = 0

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has been built, so the setting is applied after
        // super.onStart; a zero dimAmount leaves the screen behind the popup undimmed.
        val window = dialog!!.window!!
        val params = window.attributes
        params.dimAmount = 0f
        window.attributes = params
    }

    override fun createViewModelAndObserveLiveData() {

    }

    override fun getViewLayoutId(): Int {
        return R.layout.race_start_dialog
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)

    }

    fun requestServerTime() {
        val roomReposity = ReposityManager.getInstance().getReposity(RoomReposity::class.java)
        // The message holds the server time as a number compared against currentTimeMillis; e.g.
        // server 10,500 and local 10,000 give an offset of 500.
        roomReposity.getSanguoTime().subscribe {
            val serverTime = it.message.toLong()
            val localTime = System.currentTimeMillis()
            serverTimeOffset = serverTime - localTime
        }
    }

    override fun init() {
        ivSure.setOnClickListener {
            dismiss()
        }
        requestServerTime()
        // Loads the texts and expire_time for the room in ViewerLiveRoomActivity.roomId; every
        // view update below runs inside this callback.
        contentDisposable = ReposityManager.getInstance().getReposity(LiveReposity::class.java).luckDexctxt(ViewerLiveRoomActivity.roomId).subscribe { bean ->
            var explain = bean.content.explain
            // Every occurrence of each listed parameter is wrapped in a font tag, so Html.fromHtml
            // renders it in a color separate from the surrounding text.
            for (s in bean.content.explainParams) {
                explain = explain.replace(s, "<font color='#FFFFFF'>$s</font>")
            }
            tvTip1.text = Html.fromHtml(explain)
            var condition = bean.content.condition
            for (s in bean.content.conditionParams) {
                condition = condition.replace(s, "<font color='#FFFFFF'>$s</font>")
            }
            tvTip2.text = Html.fromHtml(condition)
            //服务器时间
            val serverTime = System.currentTimeMillis() + serverTimeOffset
            // Server time in whole seconds, the unit expire_time is compared in; e.g. 10,500 ms
            // gives 10.
            val remain = serverTime / 1000
            if (remain > bean.expire_time) { // 判断一下活动是否开始了
                rlTime.visibility =
                    View.GONE
                rlStarted.visibility =
                    View.VISIBLE
                ivState.setImageResource(
                    R.drawable.live_activity_time_pop_img_title
                )

            } else {
                // Seconds left until expire_time; with remain 10 and expire_time 70 the countdown
                // starts at 60. Equal values land in this branch with 0.
                val countdownTime = (bean.expire_time - remain).toInt()
                countdownDisposable = RxTimer.countDown(countdownTime)
                    .subscribe(
                        { time ->
                            LogUtil.debug("倒计时 $time")
                            // At zero the popup switches to the same started state as the branch
                            // above instead of showing 0.
                            if (time <= 0) {
                                rlTime.visibility =
                                    View.GONE
                                rlStarted.visibility =
                                    View.VISIBLE
                                ivState.setImageResource(
                                    R.drawable.live_activity_time_pop_img_title
                                )
                            } else {
                                tvTime.text =
                                    time.toString()
                            }
                        },
                        { error ->
                            LogUtil.debug("倒计时 出错")
                            // A timer failure closes the popup rather than leaving a frozen count
                            // on screen.
                            dismiss()
                        }
                    )
            }
        }
    }

    override fun onDestroyView() {
        // Both subscriptions are disposed before the view goes away so their callbacks stop
        // touching the removed views.
        cancelCountdown()
        contentDisposable?.dispose()
        super.onDestroyView()
    }

    private fun cancelCountdown() {
        // Does nothing when no countdown was ever started or it is already disposed.
        if (null != countdownDisposable) {
            if (!countdownDisposable!!.isDisposed) {
                countdownDisposable!!.dispose()
            }
        }
    }
}
