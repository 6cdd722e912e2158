/*
 * Walks a new user through sending free gifts to a host, tracking how many are still to send.
 * newInstance packs the remaining count and host id into the arguments, and init reads them back
 * to choose the first panel: a coin panel when all 5 remain, the send panel otherwise. Each tap on
 * send asks the view model to send one gift. The view model's sendGift result then feeds
 * updateRemainNumber, which advances the progress ring and closes the dialog at zero. The confirm
 * button, the send flow and setup report visits and clicks to ConfigReposity and notify
 * mDefaultListener.
 */
package com.galmeto.live.room.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.example.basebean.bean.SendGiftBean
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.live.R
import com.galmeto.live.room.RoomFragmentViewModel
import com.galmeto.live.room.view.ExtraSvgFactor
import kotlinx.android.synthetic.main.rookie_guidance_view.*

class RookieGuidanceDialog : BaseDialogFragment() {
    // Scoped to this dialog; it is lateinit, so it must be created before the send button is
    // tapped.
    private lateinit var viewModel: RoomFragmentViewModel
    private var hostId: String = ""
    // Gifts still to send: 5 means none sent yet and 0 means the guidance is done. Each send
    // result replaces it with number_remain.
    private var grabNumber: Int = 0
    // Step number passed with both the visit and the click report of the coin panel.
    private val guidanceStep: Int = 2
    // Total gifts in the guidance; the progress ring gives each one 20 of its 100.
    var totalSendNumber: Int = 5
    companion object {
        /**
         * The keys used here must match the ones init reads back.
         */
        fun newInstance(grabNumber: Int,hostId: String): RookieGuidanceDialog {
            val args = Bundle()
            val fragment = RookieGuidanceDialog()
            args.putInt("guidanceGrabNumber", grabNumber)
            args.putString("hostId", hostId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel = ViewModelProviders
            .of(
                this,
                ViewModelFactory(activity!!.application, arguments)
            )
            .get(RoomFragmentViewModel::class.java)
        // Each send result carries the remaining count; the !! makes a null emission throw.
        viewModel.sendGift.observe(this, Observer {
            updateRemainNumber(it!!, it.dataBean.number_remain.toInt())
        })
    }

    override fun getViewLayoutId(): Int {
        return R.layout.rookie_guidance_view
    }

    init {
        // Not cancelable, so the dialog closes only through the confirm or send flow.
        applyCancelable(false)
        applyGravityStyle(GravityEnum.HeightFullScreen)

    }
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window!!
        val params = window.attributes
        params.dimAmount = 0f
        window.attributes = params
    }

    override fun init() {
        arguments?.let {
            grabNumber = it.getInt("guidanceGrabNumber")
            hostId = it.getString("hostId", "")
        }
        fingerWebp.loadRes(R.drawable.finger)
        fingerWebp.setAutoPlay(true)
        circleProgressBar.setMax(100)
        circleProgressBar.setStartAngle(90f)
        // With all 5 left the coin panel comes first and a visit is reported; otherwise the send
        // panel opens directly, e.g. grabNumber 3 shows x2.
        if (grabNumber == 5) {
            rlGetCoin.visibility = View.VISIBLE
            val repository = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            val loginModel = UserInfoManager.getLoginModel()!!
            repository.xrtjAndFirstEnter(loginModel.uid.toString(), guidanceStep, "visit").subscribe()
        } else {
            rlSendGift.visibility = View.VISIBLE
            showFinger()
            rlBackground.visibility = View.GONE
            tvSendNum.text = "x" + (totalSendNumber - grabNumber)
            val repository = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            repository.buytnStatistic(UserInfoManager.getUserInfo()!!.uid, "visit").subscribe()
        }
        // The listener gets the count from before this send; the new count arrives later through
        // viewModel.sendGift into updateRemainNumber.
        imgBtnSend.setOnClickListener {
            playSendAnimation()
            hideTips()
            mDefaultListener?.onDialogPositiveClick(this, grabNumber)
            viewModel.sendFreeGift(hostId,1)
        }
        ivConfirm.setOnClickListener {
            val repository = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            val loginModel = UserInfoManager.getLoginModel()!!
            repository.xrtjAndFirstEnter(loginModel.uid.toString(), guidanceStep, "click").subscribe()
            rlGetCoin.visibility = View.GONE
            // After the coin panel, a non-zero count moves on to sending gifts; with nothing left
            // the dialog closes and the listener receives 0.
            if (grabNumber != 0) {
                rlSendGift.visibility = View.VISIBLE
                val repository = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
                repository.buytnStatistic(UserInfoManager.getUserInfo()!!.uid, "visit").subscribe()
                showFinger()
            } else {
                rlSendGift.visibility = View.GONE
                rlBackground.visibility = View.GONE
                dismiss()
                mDefaultListener?.onDialogPositiveClick(this, grabNumber)
            }
        }
    }

    private fun playSendAnimation() {
        // Shrinks the button to 80% and back on both axes together over 300 ms as tap feedback.
        val scaleX = ObjectAnimator.ofFloat(imgBtnSend, "scaleX", 1f, 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(imgBtnSend, "scaleY", 1f, 0.8f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.duration = 300
        animatorSet.start()
    }

    private fun showFinger() {
        fingerWebp.visibility = View.VISIBLE
        tipsImg.visibility = View.VISIBLE
    }

    private fun hideTips() {
        fingerWebp.visibility = View.GONE
        tipsImg.visibility = View.GONE
        // Also hides rlBackground, which showFinger does not show again.
        rlBackground.visibility = View.GONE
    }

    private fun updateRemainNumber(data: SendGiftBean, number: Int) {
        grabNumber = number
        rlBackground.visibility = View.GONE
        // Progress is the sent count times 20; e.g. 2 left gives (5 - 2) * 20 = 60 of 100.
        circleProgressBar.setProgress((totalSendNumber - grabNumber) * 20)
        tvSendNum.text = "x" + (totalSendNumber - grabNumber)
        // On the last gift the dialog closes and a level-up animation is shown with 2. The
        // listener receives the final send result through onDismiss.
        if (grabNumber == 0) {
            dismiss()
            ExtraSvgFactor.showLevelUpSvga(2)
            mDefaultListener?.onDismiss(this, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
