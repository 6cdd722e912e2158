/*
 * Shows a sign-in entry whose state comes from a ConfigReposity luxurySignIn request for the
 * logged-in user's uid. refresh() sends the request and, based on the returned SignBean, either
 * opens the sign page, ends signing and hides the view, or shows a countdown or a plain icon. The
 * countdown calls refresh() again when it runs out, so the view keeps reloading while the timed
 * icon is shown. Clicks and results go out through the optional onCallback, and countDownTimer
 * holds the running countdown, which stopTimer() cancels.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.basebean.bean.SignBean
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.galmeto.base.R
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.utils.Utility

import io.reactivex.disposables.Disposable

/**
  *
  * 描述:签到控件
  *
 */
class SignView : RelativeLayout {
    /**
     * Holds the running countdown subscription so that a later refresh can cancel it before
     * starting another.
     */
    private var countDownTimer: Disposable? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        initViewView()
    }

    /**
     * 初始化 view
     */
    private fun initViewView() {
        // Inflating with attachToRoot true makes the layout's views children of this view, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.view_sign, this, true)
        findViewById<ConstraintLayout>(R.id.clSign).setOnClickListener {
            // When no callback is set, a click does nothing.
            onCallback?.openSignWeb()
        }
    }

    /**
     * Must be called to load state, because the constructor does not load it. The countdown
     * started here also calls it when it reaches zero.
     */
    fun refresh() {
        (ReposityManager.getInstance().getReposity(ConfigReposity::class.java) as ConfigReposity).luxurySignIn(UserInfoManager?.loginModel!!.uid.toString())
                .subscribe({ it: SignBean ->
                    if (it.popup_type == 1) {
                        onCallback?.openSignWeb()
                    } else if (it.popup_type == 3) {
                        // popup_type 3 ends signing, so the view is hidden and no timer or icon is
                        // set up below.
                        onCallback?.signOver()
                        setVisibility(View.GONE)
                    }
                    // Cancels any earlier countdown before a new one may start, so repeated
                    // refreshes never leave two countdowns writing to tvTime.
                    stopTimer()
                    if (it.popup_type != 3) {
                        if (it.is_hh_show == 1) {
                            findViewById<RelativeLayout>(R.id.rlTime).setVisibility(View.VISIBLE)
                            ImageLoader.with(context).load(it.sign_timeIcon).into(findViewById<ImageView>(R.id.ivTime))
                            findViewById<ImageView>(R.id.ivNormalSign).setVisibility(View.GONE)
                            // The count starts from surplus_time plus 2, e.g. surplus_time 60
                            // gives a countdown of 62.
                            countDownTimer = RxTimer.countDown((it.surplus_time + 2).toLong()).subscribe({
                                LogUtil.info("倒计时 $it")
                                // At zero or below, refresh reloads the state, and its stopTimer
                                // call disposes this countdown.
                                if (it <= 0) {
                                    refresh()
                                } else {
                                    // Only the first two colon-separated fields of the formatted
                                    // time are shown, with spaces between them.
                                    val times = Utility.secToTime(it.toString()).split(":")
                                    findViewById<TextView>(R.id.tvTime).setText("${times[0]}    ${times[1]}")
                                }
                            }, {
                                LogUtil.info("倒计时 出错")
                            })

                        } else {
                            findViewById<RelativeLayout>(R.id.rlTime).setVisibility(View.GONE)
                            findViewById<ImageView>(R.id.ivNormalSign).setVisibility(View.VISIBLE)
                            ImageLoader.with(context).load(it.sign_icon).into(findViewById<ImageView>(R.id.ivNormalSign))

                        }
                    }
                }, {
                    // A failed request is handled like popup_type 3: signing is reported over and
                    // the view is hidden.
                    onCallback?.signOver()
                    this.setVisibility(View.GONE)
                })
    }

    fun stopTimer() {
        // Disposes only a live subscription. The field is not cleared, so later calls see it as
        // disposed and skip it.
        if (countDownTimer != null && !countDownTimer!!.isDisposed()) {
            countDownTimer!!.dispose()
        }
    }

    interface CallBackSign {
        fun openSignWeb()
        fun signOver()
    }

    /**
     * Set by the host. Every use of it is null-safe.
     */
    var onCallback: CallBackSign? = null
}
