/*
 * Runs a step-based gift popup shown while watching a live room. The current step comes from
 * ConstantCacha.retryCount and each step's countdown comes from a JSON list cached in SpUtil. The
 * button shows a countdown until ConstantCacha.lastIndex reaches zero, then becomes a claim button
 * that calls NewWxUserVM.getWxUserGift. The LiveData result advances retryCount and lastIndex to
 * the next step (wrapping to 0 after step 3) and may swap in the success layout.
 * updateCountDownView refreshes the countdown text from any thread, and on dismissal the listener
 * receives giftState.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSONArray
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.ConfigStepBean
import com.example.basebean.bean.NewWxUserGetGiftBean
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.comvm.NewWxUserVM
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonDialog3
import com.galmeto.base.dialog.WxBindWxDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.clickNoRepeat
import com.galmeto.live.R

class WatchLiveGetGiftDialog constructor(var  mode:Int=1) : BaseDialogFragment() {
  /**
   * Scoped to this fragment, so its LiveData observer in init() is tied to this dialog instance.
   */
  val wxUserVM by lazy {ViewModelProviders.of(this).get(NewWxUserVM::class.java)}
  /**
   * 1-based step copied from ConstantCacha.retryCount in init() and never updated afterwards, so
   * the observer decides with the step the dialog opened on; 0 skips the step display.
   */
  private var currentStep: Int = 0
  /**
   * Set once a gift result arrives; applyCountDownState then stops rewriting the button so the
   * success text is not overwritten by the countdown.
   */
  private var hasReceivedGift: Boolean = false
  /**
   * Indexed by currentStep-1, so steps 1, 2 and 3 map to these three images in order.
   */
  var imageResIds = intArrayOf(
    R.drawable.live_pop_np_img_ten,
    R.drawable.live_pop_np_img_twenty,
    R.drawable.live_pop_np_img_fifty
  )

    /**
     * Centered and made non-cancelable, leaving imgClose and the button as the ways out.
     */
    init {
      applyGravityStyle(GravityEnum.Center)
      applyCancelable(false)
    }
  override fun getViewLayoutId()=R.layout.dialog_watchlivegetgift

  // passed to the dismiss listener: 0 closed, 1 gift received, 3 last step received
  private var giftState: Int = 0


  /**
   * Confirmation shown when closing after the countdown has finished; built lazily on first use,
   * because getString needs the fragment attached.
   */
  private val againShowDialog by lazy {
    // Five spans alternate black and red over character ranges 0–9, 9–13, 13–18, 18–23 and 23–27,
    // so the string must be at least 27 characters long.
    val spannableStr= SpannableString(getString(R.string.tulip))
    spannableStr.setSpan(object : ClickableSpan() {
      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.BLACK
        ds.isUnderlineText = false
        ds.textSize=ViewUtil.dp2px(16f).toFloat()
      }

      override fun onClick(widget: View) {

      }
    }, 0, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    spannableStr.setSpan(object : ClickableSpan() {
      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = 0xFFFF0000.toInt()
        ds.isUnderlineText = false
        ds.textSize=ViewUtil.dp2px(16f).toFloat()

      }

      override fun onClick(widget: View) {

      }
    }, 9, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    spannableStr.setSpan(object : ClickableSpan() {
      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = Color.BLACK
        ds.textSize=ViewUtil.dp2px(16f).toFloat()

      }

      override fun onClick(widget: View) {

      }
    }, 13, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    spannableStr.setSpan(object : ClickableSpan() {
      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = 0xFFFF0000.toInt()
        ds.isUnderlineText = false
        ds.textSize=ViewUtil.dp2px(16f).toFloat()

      }

      override fun onClick(widget: View) {

      }
    }, 18, 23, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    spannableStr.setSpan(object : ClickableSpan() {
      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = Color.BLACK
        ds.textSize=ViewUtil.dp2px(16f).toFloat()

      }

      override fun onClick(widget: View) {

      }
    }, 23, 27, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    // the spans above draw at 16dp, but lines are broken by the measured size: measure at 16dp too
    spannableStr.setSpan(AbsoluteSizeSpan(16, true), 0, spannableStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    CommonDialog3(
      CommonDialog3.Build(
        "关闭", "取消", "",
        sureAtRight = true,
        showTwoBtn = true,
        content = spannableStr,
      )
    ).apply {
      mDefaultListener = object : BaseDialogFragment.BaseDialogListener {
        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
          this@apply.dismiss()
        }

        // 关闭 (the cancel button, reported as onDismiss) also closes the gift dialog; the positive
        // button (取消) closes only the confirmation.
        override fun onDismiss(dialog: DialogFragment, any: Any) {
          this@apply.dismiss()
          this@WatchLiveGetGiftDialog.dismiss()
        }
      }
    }

  }

  override  fun init() {
    getDialog()?.window?.attributes?.windowAnimations = com.galmeto.base.R.style.comDialogAnim
    // Kept outside the try so the observer below can read the parsed steps after init() returns.
    var configStepBeans: MutableList<ConfigStepBean>? =null
    // Any exception during this setup is swallowed, leaving the inflated layout as is; the click
    // handlers and observer below are still installed.
    try {
      currentStep = ConstantCacha.retryCount
      val configStep = SpUtil.getInstance(SPConstant.NewAccount.spName).getString(SPConstant.NewAccount.KEY_CONFIG_STEP)
      if (configStep!=null){
        configStepBeans = JSONArray.parseArray(configStep, ConfigStepBean::class.java)
        // Example: retryCount 2 with three configured steps reads entry 1; retryCount 0 or beyond
        // the list skips the step display.
        if (currentStep>0&&currentStep-1<configStepBeans.size){
          // Only mode 0 restarts the countdown from the step's configured value; other modes keep
          // whatever lastIndex was left globally.
          if (mode==0){
            ConstantCacha.lastIndex=configStepBeans.get(currentStep-1).countdown
          }
          requireView().findViewById<TextView>(R.id.tvTimeDescribe).setText("${configStepBeans.get(currentStep-1).countdown}s")
          requireView().findViewById<ImageView>(R.id.imgNum).setImageResource(imageResIds.get(currentStep-1))
          requireView().findViewById<TextView>(R.id.tvCountDown).setText("倒计时 (${ConstantCacha.lastIndex}s)")
        }

        // Tests for exactly 0 here, while applyCountDownState treats any value <= 0 as finished.
        if (ConstantCacha.lastIndex==0){
          requireView().findViewById<TextView>(R.id.tvCountDown).setEnabled(true)
          requireView().findViewById<TextView>(R.id.tvCountDown).setBackgroundResource(R.drawable.shape_fa9d70_f3455b_24)
          requireView().findViewById<TextView>(R.id.tvCountDown).setText("领取")
          requireView().findViewById<TextView>(R.id.tvCountDown).setTextColor(0xFFFFFFFF.toInt())
        }
      }
    }catch (e:Exception){

    }

    requireView().findViewById<TextView>(R.id.tvCountDown).clickNoRepeat {


      // A null user info compares unequal to false, so it falls through to the claim branches.
      if (UserInfoManager.getUserInfo()?.isUidBindWeiXin() == false) {
        WxBindWxDialog().show(parentFragmentManager, "wx")
      } else{
        // Step 1 claims on any tap regardless of button text; later steps require the text to read
        // 领取, and tapping while the countdown text is shown does nothing.
        if (ConstantCacha.retryCount == 1) {
          wxUserVM.getWxUserGift(ConstantCacha.retryCount)
        }else
          if (requireView().findViewById<TextView>(R.id.tvCountDown).text.equals("送给主播")){
            ConstantCacha.isLoggedIn=true
            this@WatchLiveGetGiftDialog.dismiss()
          } else
          if ( requireView().findViewById<TextView>(R.id.tvCountDown).text.equals("领取")) {
             wxUserVM.getWxUserGift(ConstantCacha.retryCount)
          }
      }


    }
    requireView().findViewById<ImageView>(R.id.imgClose).clickNoRepeat {
      // A finished final step (3) is kept, so the listener still learns the cycle ended even when
      // closed by this button.
      if (giftState!=3){
        giftState=0
      }
      // Only when the countdown has run out (lastIndex <= 0) does closing ask for confirmation
      // first; otherwise the dialog closes directly.
      if (!(ConstantCacha.lastIndex>0)){
        againShowDialog.show(parentFragmentManager,"againShowDialog")
      } else{
        dismiss()
      }

    }
    wxUserVM.newWxUserGetGiftBeanLiveData.observe(this, Observer {
      if (it != null) {
        hasReceivedGift = true
        giftState = 1
        // Example: currentStep 2 sets retryCount to 3 and lastIndex to entry 2's countdown;
        // currentStep 3 sets retryCount 0 and giftState 3, leaving lastIndex unchanged.
        if (currentStep+1>3){
          giftState=3
          ConstantCacha.retryCount=0
        } else{
          ConstantCacha.retryCount = (currentStep+1)
        }
        if (configStepBeans!=null&&ConstantCacha.retryCount>0&&ConstantCacha.retryCount-1<configStepBeans.size){
          ConstantCacha.lastIndex=configStepBeans.get(ConstantCacha.retryCount-1).countdown
        }
        // Steps above 1 stay open in the success layout; step 1 marks isLoggedIn and closes
        // immediately.
        if (currentStep>1) {
          // The view may already be gone when the result arrives, so the layout is only changed if
          // it still exists.
          if (view?.findViewById<ConstraintLayout>(R.id.con)!=null) {
            requireView().findViewById<ConstraintLayout>(R.id.con).setBackgroundResource(R.drawable.live_pop_np_suc_bg)
            requireView().findViewById<TextView>(R.id.tvTimeDescribe).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tvDescription).setText("（快去选秀中送给喜欢的主播吧）")
            requireView().findViewById<TextView>(R.id.tvCountDown).setText("送给主播")
          }

    }
        else if (currentStep == 1){
          ConstantCacha.isLoggedIn=true
          this@WatchLiveGetGiftDialog.dismiss()
        }
      }

    })
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Runs for every dismissal path, including the one triggered from againShowDialog.
    mDefaultListener?.onDismiss(this@WatchLiveGetGiftDialog,giftState)
  }

  fun updateCountDownView(){
    // The view check avoids posting work once the view is gone; applyCountDownState checks again
    // because the view can disappear before the posted block runs.
    if (view?.findViewById<TextView>(R.id.tvCountDown)!=null)
    MainThreadHelper.runOnUiThread {
      applyCountDownState()
    }
  }

  private fun applyCountDownState() {
    if (view?.findViewById<TextView>(R.id.tvCountDown)!=null&&!hasReceivedGift){
      if (ConstantCacha.lastIndex<=0){
        requireView().findViewById<TextView>(R.id.tvCountDown).setEnabled(true)
        requireView().findViewById<TextView>(R.id.tvCountDown).setBackgroundResource(R.drawable.shape_fa9d70_f3455b_24)
        requireView().findViewById<TextView>(R.id.tvCountDown).setText("领取")
        requireView().findViewById<TextView>(R.id.tvCountDown).setTextColor(0xFFFFFFFF.toInt())
        return
      }
      if (ConstantCacha.lastIndex>0){
        requireView().findViewById<TextView>(R.id.tvCountDown).setText("倒计时 (${ConstantCacha.lastIndex}s)")
      }
    }

  }


  override fun onDestroyView() {
    super.onDestroyView()
  }



}
