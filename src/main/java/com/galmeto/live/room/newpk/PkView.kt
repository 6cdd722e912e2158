/*
 * Draws a live-stream PK battle between the local anchor (left side) and a peer anchor (right
 * side). It shows a score bar, a countdown, win-streak badges, protection animations and win/lose
 * animations, plus buttons that open the peer's room or the rules page. bindPkData must run first
 * because it sets selfUid, and every later method picks left and right by comparing uids against
 * it. startPkRound resets everything for a new round, updateScores moves the bar on each score
 * update, and showPunishment sets state to statePunishment, which freezes the scores until the
 * next startPkRound. The methods share state, winnerUid, peerUid and the single pkTimer, and
 * dismiss cancels the timer and detaches the view.
 */
package com.galmeto.live.room.newpk

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.PKAvatarBean
import com.example.basebean.bean.PKValueNewBean
import com.example.basebean.bean.PkProcessNewBean
import com.example.basebean.bean.PkStartNewBean
import com.example.basebean.bean.WebTransportModel
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.utils.Utility
import com.galmeto.live.R
import com.galmeto.live.room.pk.PKAvatarView

import kotlinx.android.synthetic.main.pk_view_new.view.*

import web.WebActivity

class PkView : FrameLayout, View.OnClickListener, PKAvatarView.CallBack {

    /**
     * The two values that state takes; state starts at 1, which equals stateStart.
     */
    val stateStart = 1
    val statePunishment = 2

    var selfUid: String = ""
    /**
     * Empty means no winner is known. updateScores overwrites it with whoever is currently ahead,
     * and updateWinTimes reads it to decide which badges may show.
     */
    var winnerUid: String = ""
    /**
     * Set by updateBattleInfo. onClick parses it with toInt, so it must hold a decimal number when
     * the go-to-room button is tapped.
     */
    var peerUid: String = ""
    var state: Int = 1
    var svgaParser: SVGAParser? = null
    /**
     * Only one countdown exists at a time: every place that creates a new PKTimer cancels the
     * previous one first.
     */
    private var pkTimer: PKTimer? = null
    /**
     * onClick calls this with !!, so it must be set before the go-to-room button returns a model
     * with a host.
     */
    var liveModelCallback: ((LiveModel) -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so initViews runs exactly once per instance
     * whichever constructor inflates the view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.pk_view_new, this, true)
        val screenWidth = ScreenUtils.getScreenW(context)
        val width = screenWidth / 2
        // The reference area is half the screen wide and 4:3 tall. For a 1080 px screen, width is
        // 540 and height is 720; the margins below are measured from that height.
        val height = (width * 1.3333334f).toInt()
        val fontName = "DIN-BlackItalic.otf"
        val typeface = Typeface.createFromAsset(context.assets, fontName)
        tvSelfAnchor.typeface = typeface
        tvPeerAnchor.typeface = typeface
        tvLeftWinTimes.typeface = typeface
        tvRightWinTimes.typeface = typeface
        leftWinTimeLottie.setAnimation("pk_win_times.zip")
        rightWinTimeLottie.setAnimation("pk_win_times.zip")
        lvProtectLeft.setAnimation("pk_protect.zip")
        lvProtectRight.setAnimation("pk_protect.zip")

        rlGotoLiveRoom.visibility = View.VISIBLE
        var layoutParams = rlGotoLiveRoom.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = height + ScreenUtils.dip2px(context, 88f)
        // Offsets the go-to-room button 20 px past the horizontal centre.
        layoutParams.leftMargin = width + 20
        rlGotoLiveRoom.layoutParams = layoutParams

        layoutParams = rlProcessRoot.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = height + ScreenUtils.dip2px(context, 126f)
        rlProcessRoot.layoutParams = layoutParams

        val size = ScreenUtils.dip2px(context, 80f)
        layoutParams = RelativeLayout.LayoutParams(size, size)
        // Each result view is an 80dp square whose bottom edge sits at height + 116dp, because the
        // top margin subtracts the view's own size.
        layoutParams.topMargin = height + ScreenUtils.dip2px(context, 116f) - size
        webpLeftResult.layoutParams = layoutParams
        layoutParams = RelativeLayout.LayoutParams(size, size)
        layoutParams.topMargin = height + ScreenUtils.dip2px(context, 116f) - size
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        webpRightResult.layoutParams = layoutParams

        rankAvatarViewLeft.setCallBack(this)
        rankAvatarViewRight.setCallBack(this)
        rlGotoLiveRoom.setOnClickListener(this)
        ivPkRule.setOnClickListener(this)
        processWebpView.loadRes(R.drawable.pk_amin_plan)
        processWebpView.setAutoPlay(true)
        // The parser is also created lazily in playPkStart and showResultAnimation, because the
        // public field can be replaced or nulled from outside.
        if (svgaParser == null) {
            svgaParser = SVGAParser(context)
        }
        LogUtil.info("show rlPkViewerReady init start")
    }

    /**
     * Resets the view for a new round: start state, no winner, cleared result and protection
     * animations, reset avatars, zero labels, an even bar and hidden streak badges. It then
     * restarts the countdown from pk_grab_time seconds; for example, 300 becomes 300000 ms ticking
     * every 1000 ms.
     */
    fun startPkRound(pkStartNewBean: PkStartNewBean, playAnimation: Boolean) {
        state = stateStart
        winnerUid = ""
        // Loading a transparent colour clears the previous round's win/lose animation.
        webpLeftResult.loadRes(R.color.transparent)
        webpRightResult.loadRes(R.color.transparent)
        lvProtectRight.visibility = View.GONE
        lvProtectLeft.visibility = View.GONE
        rankAvatarViewLeft.reset()
        rankAvatarViewRight.reset()
        tvSelfAnchor.text = "我方:0"
        tvPeerAnchor.text = "0:对方"
        if (pkStartNewBean.is_rank == 1) {
            ivPKType.setImageResource(R.drawable.pk_icon_ranking)
        } else {
            ivPKType.setImageResource(R.drawable.pk_icon_state_pk)
        }
        updateProgress(50)
        playPkStart(playAnimation)
        fmWinTimesLeft.visibility = View.GONE
        fmWinTimesRight.visibility = View.GONE
        pkTimer?.cancel()
        pkTimer = PKTimer(tvTime, pkStartNewBean.pk_grab_time * 1000, 1000)
        pkTimer!!.start()
    }

    /**
     * selfUid is set before anything else because every side decision below depends on it.
     * showReady leaves the ready overlay visible and skips the start animation. With a bean, the
     * stage is passed as 1 with no winner. Without one, current progress is fetched for the
     * logged-in user (the !! requires a logged-in user), and failures are only toasted.
     */
    fun bindPkData(bean: PkStartNewBean?, liverId: String, showReady: Boolean, playAnimation: Boolean) {
        selfUid = liverId
        if (showReady) {
            LogUtil.info("show rlPkViewerReady 1")
            rlPkReady.visibility = View.VISIBLE
        } else {
            hidePkReady()
            playPkStart(playAnimation)
        }
        if (bean != null) {
            updateBattleInfo(liverId, bean.suid, bean.ruid, bean.getsAvatar(), bean.getrAvatar(),
                "", 1, bean.pk_grab_time, bean.is_rank,
                bean.sWinTimes, bean.rWinTimes)
        } else {
            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .getPKProgress(UserInfoManager.getUserInfo()!!.uid, liverId)
                .subscribe({ progress ->
                    updateBattleInfo(
                        liverId,
                        progress.send.auid,
                        progress.receive.auid,
                        progress.send.avatar,
                        progress.receive.avatar,
                        if (progress.result != null) progress.result.winUid else "",
                        progress.pkstage.stage,
                        progress.pkstage.time,
                        progress.send.is_rank,
                        progress.send.winTimes,
                        progress.receive.winTimes)

                    // Runs after updateBattleInfo so that peerUid is already set when updateScores
                    // picks the leader. Unless state is statePunishment, it also replaces any
                    // stage-2 winner set just before with the current leader.
                    updateScores(progress.send, progress.receive)
                }, { error ->
                    ToastUtil.show(context, error.message)
                })
        }
    }

    /**
     * Treats the side whose uid equals liverId as self. It shows the other side's avatar as the
     * peer and swaps the streak counts so the left count is always self's. At stage 2,
     * updateWinTimes has already run with the previous winnerUid, because winnerUid is assigned
     * after that call.
     */
    private fun updateBattleInfo(
        liverId: String,
        suid: String,
        ruid: String,
        sAvatar: String,
        rAvatar: String,
        winner: String,
        stage: Int,
        grabTime: Long,
        isRank: Int,
        sWinTimes: Int,
        rWinTimes: Int
    ) {

        rlRoot.visibility = View.VISIBLE
        if (liverId == suid) {
            peerUid = ruid
            ImageLoader.with(context).load(rAvatar).into(ivPeerAvatar)
            updateWinTimes(sWinTimes, rWinTimes)
        } else {
            peerUid = suid
            ImageLoader.with(context).load(sAvatar).into(ivPeerAvatar)
            updateWinTimes(rWinTimes, sWinTimes)
        }

        // A grabTime of 0 leaves any running countdown untouched.
        if (grabTime != 0L) {
            pkTimer?.cancel()
            pkTimer = PKTimer(tvTime, grabTime * 1000, 1000)
            pkTimer?.start()
        }
        if (stage == 2) {
            winnerUid = winner
            ivPKType.setImageResource(R.drawable.pk_icon_state_punishment)
            // showResultAnimation also loads these drawables and clears the winner side's avatar
            // callback after 5000 ms. The branch below loads them again and clears that callback
            // immediately.
            showResultAnimation(winnerUid == liverId)
            if (liverId == winnerUid) {
                webpLeftResult.loadRes(R.drawable.pk_amin_win)
                webpRightResult.loadRes(R.drawable.pk_amin_failure)
                webpLeftResult.setAutoPlay(true)
                webpRightResult.setAutoPlay(true)
                if (rankAvatarViewLeft.currentBean != null) {
                    rankAvatarViewLeft.setAvatarCallback(null)
                }
            } else {
                webpLeftResult.loadRes(R.drawable.pk_amin_failure)
                webpRightResult.loadRes(R.drawable.pk_amin_win)
                webpLeftResult.setAutoPlay(true)
                webpRightResult.setAutoPlay(true)
                if (rankAvatarViewRight.currentBean != null) {
                    rankAvatarViewRight.setAvatarCallback(null)
                }
            }
        } else if (isRank == 1) {
            ivPKType.setImageResource(R.drawable.pk_icon_ranking)
        } else {
            ivPKType.setImageResource(R.drawable.pk_icon_state_pk)
        }
    }

    /**
     * Without animation, it only slides the rule icon back. With animation, it decodes the start
     * SVGA from assets, plays it once, clears it after stop, and slides the icon when playback
     * finishes.
     */
    private fun playPkStart(animate: Boolean) {
        if (!animate) {
            animateRuleIcon()
            return
        }
        if (svgaParser == null) {
            svgaParser = SVGAParser(context)
        }
        svgaParser!!.decodeFromAssets("svga/pk_start.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                val drawable = SVGADrawable(svgaVideoEntity)
                pkSvga.setLoops(1)
                pkSvga.setClearsAfterStop(true)
                pkSvga.setImageDrawable(drawable)
                pkSvga.startAnimation()
                pkSvga.callback = object : SVGACallback {
                    override fun onPause() {}

                    override fun onFinished() {
                        animateRuleIcon()
                    }

                    override fun onRepeat() {}

                    override fun onStep(frame: Int, percentage: Double) {}
                }
            }

            // On a decode failure nothing plays and the rule icon keeps its current translation.
            override fun onError() {

            }

        })
    }

    /**
     * 更新赢多次亮图标数据
     */
    fun updateWinTimes(leftWins: Int, rightWins: Int) {
        // A badge needs a streak of 3 or more. With no winner, each side is judged alone. Once
        // there is a winner, only the winner's side may show one. For example, left 4 and right 3
        // with winnerUid == selfUid show the left badge as "4" and hide the right one.
        if (TextUtils.isEmpty(winnerUid)) {
            if (leftWins >= 3) {
                fmWinTimesLeft.visibility = View.VISIBLE
                tvLeftWinTimes.text = "$leftWins"
                leftWinTimeLottie.playAnimation()
            } else {
                leftWinTimeLottie.cancelAnimation()
                fmWinTimesLeft.visibility = View.GONE
            }

            if (rightWins >= 3) {
                fmWinTimesRight.visibility = View.VISIBLE
                tvRightWinTimes.text = "$rightWins"
                rightWinTimeLottie.playAnimation()
            } else {
                rightWinTimeLottie.cancelAnimation()
                fmWinTimesRight.visibility = View.GONE
            }
        } else {
            if (leftWins >= 3 && winnerUid == selfUid) {
                fmWinTimesLeft.visibility = View.VISIBLE
                tvLeftWinTimes.text = "$leftWins"
                leftWinTimeLottie.playAnimation()
            } else {
                leftWinTimeLottie.cancelAnimation()
                fmWinTimesLeft.visibility = View.GONE
            }

            // The right side counts only when the winner is peerUid, so a winnerUid that matches
            // neither uid hides both badges.
            if (rightWins >= 3 && winnerUid == peerUid) {
                fmWinTimesRight.visibility = View.VISIBLE
                tvRightWinTimes.text = "$rightWins"
                rightWinTimeLottie.playAnimation()
            } else {
                rightWinTimeLottie.cancelAnimation()
                fmWinTimesRight.visibility = View.GONE
            }
        }

    }

    fun isStateStart() = state == stateStart

    fun hidePkReady() {
        LogUtil.info("show rlPkViewerReady 2")
        rlPkReady.visibility = View.GONE
    }

    /**
     * 显示惩罚信息
     */
    fun showPunishment(pkPunishBean: PkProcessNewBean) {
        // Only the first punishment message per round is applied; later ones return here until
        // startPkRound sets stateStart again.
        if (!isStateStart()) return

        winnerUid = pkPunishBean.result.winUid
        // This runs before state becomes statePunishment, so the final scores are still drawn. It
        // also reassigns winnerUid from those scores, so the result winner is set again after it.
        updateScores(pkPunishBean.send, pkPunishBean.receive)
        winnerUid = pkPunishBean.result.winUid
        // Set only after updateScores, because updateScores returns early once state is
        // statePunishment.
        state = statePunishment
        pkTimer?.cancel()
        ivPKType.setImageResource(R.drawable.pk_icon_state_punishment)
        // The countdown now runs for the punishment stage's duration in seconds.
        pkTimer = PKTimer(tvTime, pkPunishBean.pkstage.time * 1000, 1000)
        pkTimer?.start()
        // Side mapping comes from send.auid, so the left count is always self's streak.
        if (pkPunishBean.send.auid == selfUid) {
            updateWinTimes(pkPunishBean.send.winTimes, pkPunishBean.receive.winTimes)
        } else {
            updateWinTimes(pkPunishBean.receive.winTimes, pkPunishBean.send.winTimes)
        }
        showResultAnimation(winnerUid == selfUid)
    }

    /**
     * 更新血条
     */
    fun updateScores(send: PKValueNewBean, receive: PKValueNewBean) {
        // Scores are frozen during punishment so late updates cannot move the bar or change the
        // leader.
        if (state == statePunishment) {
            return
        }
        val selfPkData: PKValueNewBean
        val peerPkData: PKValueNewBean
        // If neither uid matches selfUid, the receive side is treated as self.
        if (selfUid == send.auid) {
            selfPkData = send
            peerPkData = receive
        } else {
            selfPkData = receive
            peerPkData = send
        }
        if (selfPkData.is_protect == 1) {
            lvProtectLeft.visibility = View.VISIBLE
            // The isAnimating check keeps repeated score updates from restarting a running
            // protection animation.
            if (!lvProtectLeft.isAnimating()) {
                lvProtectLeft.playAnimation()
            }
        } else {
            lvProtectLeft.visibility = View.GONE
        }
        if (peerPkData.is_protect == 1) {
            lvProtectRight.visibility = View.VISIBLE
            if (!lvProtectRight.isAnimating()) {
                lvProtectRight.playAnimation()
            }
        } else {
            lvProtectRight.visibility = View.GONE
        }

        val selfValue = selfPkData.contribution.toLong()
        val peerValue = peerPkData.contribution.toLong()

        // Equal values, including 0 against 0, give an even bar and avoid dividing by zero.
        if (selfValue - peerValue == 0L) {
            updateProgress(50)
        } else {
            // Integer division truncates. Self 30 and peer 70 give 3000 / 100 = 30; self 999 and
            // peer 1 give 99. Only exactly 0 or 100 is nudged to 2 or 98, so the bar never shows
            // as completely empty or full: self 5 and peer 0 give 98, self 1 and peer 199 give 2.
            var percentage = (100 * selfValue / (selfValue + peerValue)).toInt()

            if (percentage == 100) {
                percentage -= 2
            }
            if (percentage == 0) {
                percentage += 2
            }

            updateProgress(percentage)
        }

        tvSelfAnchor.text = "我方 ${selfValue.toInt()}"
        tvPeerAnchor.text = "${peerValue.toString()} 对方"
        // Ties go to peerUid; this leader is what later updateWinTimes calls compare against.
        winnerUid = if (selfValue > peerValue) selfUid else peerUid
        rankAvatarViewLeft.setAvatars(selfPkData.getUidOfData(), true)
        rankAvatarViewRight.setAvatars(peerPkData.getUidOfData(), false)
    }

    /**
     * 控制血条显示进度
     */
    private fun updateProgress(progress: Int) {
        // Returns when the synthetic reference to the bar resolves to null.
        if (pkProgress == null) return

        var layoutParams: RelativeLayout.LayoutParams
        pkProgress.progress = progress
        layoutParams = processWebpView.layoutParams as RelativeLayout.LayoutParams
        val viewWidth = pkProgress.width
        // The indicator sits at progress percent of the bar width, shifted left by 14dp. A 1000 px
        // bar at 30 with density 3 gives 300 − 42 = 258 px. Before the first layout the width is
        // 0, so the margin is −14dp.
        val progressWidthPercent = progress * viewWidth * 0.01f - ScreenUtils.dip2px(context, 14f)
        LogUtil.info("setProcessIcon-->${progressWidthPercent} -- $viewWidth")
        layoutParams.setMargins(progressWidthPercent.toInt(), 0, 0, 0)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        processWebpView.layoutParams = layoutParams
    }

    /**
     * 显示胜负结果动画
     */
    private fun showResultAnimation(selfWon: Boolean) {
        if (svgaParser == null) {
            svgaParser = SVGAParser(context)
        }
        if (selfWon) {
            webpLeftResult.loadRes(R.drawable.pk_amin_win)
            webpRightResult.loadRes(R.drawable.pk_amin_failure)
        } else {
            webpLeftResult.loadRes(R.drawable.pk_amin_failure)
            webpRightResult.loadRes(R.drawable.pk_amin_win)
        }

        webpLeftResult.setAutoPlay(true)
        webpRightResult.setAutoPlay(true)

        MainThreadHelper.postDelayed({
            if (selfWon) {
                if (rankAvatarViewLeft.currentBean != null) {
                    rankAvatarViewLeft.setAvatarCallback(null)
                }
            } else {
                if (rankAvatarViewRight.currentBean != null) {
                    rankAvatarViewRight.setAvatarCallback(null)
                }
            }
        }, 5000)
    }

    /**
     * 规则图标平移回原位.
     */
    private fun animateRuleIcon() {
        // Animates from the current translationX back to 0 over 600 ms, so calling it when the
        // icon is already at 0 has no visible effect.
        val animator = ObjectAnimator.ofFloat(ivPkRule, "translationX", ivPkRule.translationX, 0f)
        animator.duration = 600
        animator.start()
    }

    /**
     * Cancels the timer first so no ticks reach the text view after removal. It then notifies the
     * listener and detaches only if the parent is a ViewGroup.
     */
    fun dismiss() {
        LogUtil.info("playerChangeResolution 6")
        pkTimer?.cancel()
        dismissCallback?.invoke()
        if (parent != null && parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
    }

    /**
     * The bean must be non-null because of !!. It opens that user's home page with isCanShowLiving
     * set to false.
     */
    override fun onAvatarClick(bean: PKAvatarBean?) {
        PRouter.navigate(context, ARouter.getInstance().build("/userCenter/userHome").withBoolean("isCanShowLiving", false).withInt("uid", bean!!.uid))
    }

    override fun onClick(v: View?) {
        // Asks the server to enter the peer's room. A model with a host is handed to
        // liveModelCallback; a missing model or host shows a toast, and request errors toast their
        // message.
        if (v == rlGotoLiveRoom) {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).enterlive(peerUid.toInt())
                .subscribe({ model ->
                    if (model != null && model.host != null) {
                        liveModelCallback!!.invoke(model)
                    } else {
                        ToastUtil.show(context, "直播已结束")
                    }
                }, { throwable ->
                    ToastUtil.show(context, throwable?.message)
                })

        } else if (v == ivPkRule) {  // PK规范
            // Opens the PK rules page in the in-app web activity.
            val webTransportModel = WebTransportModel()
            webTransportModel.url = WebUrlConfig.PK_RULE
            webTransportModel.title = "PK行为规范"
            WebActivity.start(context, webTransportModel)
        }
    }

    /**
     * onTick shows whole remaining seconds formatted by Utility.secToTime2. Division truncates, so
     * 2999 ms shows as 2 s. onFinish does nothing, so the last ticked value stays on screen.
     */
    private class PKTimer(textView: TextView, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        var textView: TextView? = textView

        override fun onTick(millisUntilFinished: Long) {
            textView!!.text = Utility.secToTime2(millisUntilFinished / 1000)
        }

        override fun onFinish() {}
    }
}
