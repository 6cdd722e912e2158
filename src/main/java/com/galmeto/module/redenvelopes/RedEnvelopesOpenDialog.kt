/*
 * Shows a red envelope's sender avatar, name and message in a fixed-size centered dialog, and lets
 * the user claim it. Each show() checks the envelope status through RedEnvelopesReposity. The open
 * button starts a claim. A check error, a claim error or a claim success all end in showResult,
 * which picks the visible panel by result code, updates the IM message status through
 * messageOperator and calls changeFun. While a claim is pending, rotateAnimator holds the open
 * button's spin so stopRotateAnimation can cancel it on error or completion.
 */
package com.galmeto.module.redenvelopes

import com.galmeto.module.R

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.example.basebean.bean.RedEnvelopesInfo
import com.example.basebean.bean.RedEnvelopesOpenResult
import com.example.basebean.bean.im.BaseIMMiddleBean
import com.example.basebean.msg.custom.RedEnvelopesMessage
import com.im.libim.IMManagerUser
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.quararen.ut.ViewUtil
import com.quararen.widget.GlideImageView
import com.quararen.widget.util.DecelerateAccelerateInterpolator
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity

/**
 * imMessage is the chat message whose status is updated after a result, and changeFun is an
 * optional callback run after that update.
 */
class RedEnvelopesOpenDialog(
    private val context: Context,
    private val imMessage: BaseIMMiddleBean,
    private val redEnvelopeInfo: RedEnvelopesInfo,
    private val changeFun: (() -> Unit)?
) : Dialog(context, R.style.TranslucentDialog), View.OnClickListener {
    /**
     * Inflated with no parent, so the layout's root size is not applied; show() sets the window
     * size instead.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.redpack_open_dialog, null)
    /**
     * Set by startRotateAnimation and cancelled by stopRotateAnimation; it stays null until the
     * first claim.
     */
    private var rotateAnimator: ObjectAnimator? = null

    init {
        setContentView(contentView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        findViewById<ImageButton>(R.id.closeBtn).setOnClickListener(this)
        findViewById<Button>(R.id.openBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.detailTv).setOnClickListener(this)

        // The unopened panel starts visible; every status-changing branch of showResult hides it.
        findViewById<LinearLayout>(R.id.openView).visibility = View.VISIBLE
        findViewById<GlideImageView>(R.id.headIV).loadImage(redEnvelopeInfo.avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(
            R.drawable.default_circle_small))
        findViewById<TextView>(R.id.nameTv).text = redEnvelopeInfo.nickname
        findViewById<TextView>(R.id.openDesTv).text = redEnvelopeInfo.sendWord
    }

    /**
     * The window is sized to 300 by 378 dp after super.show(), and checkStatus runs on every show,
     * so re-showing the dialog sends a fresh status request.
     */
    override fun show() {
        super.show()
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = ViewUtil.dp2px(300f)
        lp?.height = ViewUtil.dp2px(378f)
        window?.attributes = lp
        checkStatus()
    }

    private fun checkStatus() {
        // UserInfoManager.userInfo must be non-null here, or the !! throws before any request is
        // made.
        ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java).checkRedPackStatus(UserInfoManager.userId,UserInfoManager.userInfo!!.nickname , redEnvelopeInfo.groupId, redEnvelopeInfo.groupRedId, redEnvelopeInfo.sender).subscribe({
            onCheckResult(it)
        }, {
            onCheckError(it)
        })
    }

    override fun onClick(v: View) {
        // Views are looked up again on each click and compared by identity against the clicked
        // view.
        if (v == findViewById<Button>(R.id.openBtn)) {
            openRedEnvelope()
        }else if (v == findViewById<ImageButton>(R.id.closeBtn)){
            dismiss()
        }else if (v == findViewById<TextView>(R.id.detailTv)){
            // The detail screen receives the same two ids used for the status check, and the
            // dialog closes after navigating.
            val postcard = ARouter.getInstance().build("/redenvelopes/detail").withString("groupId", redEnvelopeInfo.groupId).withString("groupRedId", redEnvelopeInfo.groupRedId)
            PRouter.navigate(context, postcard)
            dismiss()
        }
    }

    private fun onCheckResult(result: RedEnvelopesOpenResult){
    }

    /**
     * Only a RenovaceException reaches showResult; any other throwable is dropped silently,
     * leaving the open panel shown.
     */
    private fun onCheckError(error: Throwable){
        if (error is RenovaceException){
            showResult(error.code, "", error.message)
        }
    }

    private fun startRotateAnimation() {
        // The button is disabled so a second tap cannot start a parallel claim while one is in
        // flight.
        findViewById<Button>(R.id.openBtn).isEnabled = false
        // Each turn runs from 0 to 359 degrees over 1000 ms and repeats until cancelled, so the
        // spin lasts exactly as long as the request.
        val animator = ObjectAnimator.ofFloat(findViewById<Button>(R.id.openBtn), "rotationY", 0f, 359f)
        animator.duration  = 1000
        animator.interpolator = DecelerateAccelerateInterpolator()
        animator.repeatMode = ValueAnimator.RESTART;
        animator.repeatCount = ValueAnimator.INFINITE;
        animator.start()
        rotateAnimator = animator
    }

    private fun stopRotateAnimation() {
        findViewById<Button>(R.id.openBtn).isEnabled = true
        rotateAnimator?.cancel()
        // Cancelling leaves the button at whatever angle it had reached, so rotationY is reset to
        // show it face-on.
        findViewById<Button>(R.id.openBtn).rotationY = 0f
    }

    private fun openRedEnvelope() {
        startRotateAnimation()
        // Note the argument order here: groupRedId comes before groupId, the reverse of
        // checkRedPackStatus. The third callback only runs on completion, so the error callback
        // also stops the spin and re-enables the button.
        ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java).receiveGroupRed(UserInfoManager.userId,UserInfoManager.userName , redEnvelopeInfo.groupRedId, redEnvelopeInfo.groupId, redEnvelopeInfo.sender).subscribe({
            onOpenSuccess(it)
        }, {
            onOpenError(it)
        },{
            onOpenComplete()
        })
    }

    private fun onOpenSuccess(result: RedEnvelopesOpenResult){
        // Success is passed as code 200 with get_money as the amount; the spin is stopped later by
        // onOpenComplete, not here.
        showResult(200,result.get_money, null)
    }

    private fun onOpenError(error: Throwable){
        // The spin is stopped before the result is shown, whatever the error type.
        stopRotateAnimation()
        if (error is RenovaceException){
            showResult(error.code, "", error.message)
        }
    }

    private fun onOpenComplete(){
        stopRotateAnimation()
    }

    /**
     * 200：领取成功，
     */
    private fun showResult(code: Int, money: String?, msg: String?){
        // 200 shows the amount panel and marks the message Opened; 401, 402 and 406 show msg in
        // resultDesTv and mark it RevOver, Overdue or Opened; 407 and other codes only toast.
        if (code == 200){
            findViewById<LinearLayout>(R.id.openView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.openResultView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.detailTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.resultDesTv).visibility = View.GONE
            // For example, a money value of "12" is shown as "12金币".
            findViewById<TextView>(R.id.coinTv).text = "${money}金币"
            IMManagerUser.instance.messageOperator?.apply {
                this.updateBeanStatus(imMessage, RedEnvelopesMessage.Status.Opened.value)
            }
            changeFun?.invoke()
        }else if (code == 401){
            findViewById<LinearLayout>(R.id.openView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.openResultView).visibility = View.GONE
            findViewById<TextView>(R.id.detailTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.resultDesTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.resultDesTv).text = msg
            IMManagerUser.instance.messageOperator?.apply {
                this.updateBeanStatus(imMessage, RedEnvelopesMessage.Status.RevOver.value)
            }
            changeFun?.invoke()
        }else if (code == 402){
            findViewById<LinearLayout>(R.id.openView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.openResultView).visibility = View.GONE
            // 402 is the only status branch that also hides the details link.
            findViewById<TextView>(R.id.detailTv).visibility = View.GONE
            findViewById<TextView>(R.id.resultDesTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.resultDesTv).text = msg
            IMManagerUser.instance.messageOperator?.apply {
                this.updateBeanStatus(imMessage, RedEnvelopesMessage.Status.Overdue.value)
            }
            changeFun?.invoke()
        }else if (code == 406){
            findViewById<LinearLayout>(R.id.openView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.openResultView).visibility = View.GONE
            findViewById<TextView>(R.id.detailTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.resultDesTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.resultDesTv).text = msg
            IMManagerUser.instance.messageOperator?.apply {
                this.updateBeanStatus(imMessage, RedEnvelopesMessage.Status.Opened.value)
            }
            changeFun?.invoke()
        }else if (code == 407){
            ToastUtil.show(context, msg)
        }else{
            ToastUtil.show(context, "红包领取失败:$msg")
        }
    }
}
