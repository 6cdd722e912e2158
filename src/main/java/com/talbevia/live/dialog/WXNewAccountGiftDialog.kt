/*
 * A centered dialog that cannot be cancelled and loops an attention animation on imgGet. Tapping
 * imgGet opens a WeChat bind dialog for tourists. For other users it asks GoRoomViewModel for a
 * room. That room goes to EnterRoomVm, whose result opens the viewer live room and dismisses the
 * dialog. Close shrinks the content toward a point near the lower-right corner, then dismisses and
 * notifies the negative listener.
 */
package com.talbevia.live.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.example.module_fangroup.util.ViewUtil
import com.quararen.prouter.PRouter
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.WxBindWxDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.vm.GoRoomViewModel
import java.io.Serializable
import kotlinx.android.synthetic.main.dialog_wx_account.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WXNewAccountGiftDialog : BaseDialogFragment() {
    /**
     * The two animators drive each other: when the scale set ends, shakeAnimal starts 500 ms
     * later; when the shake ends, the set starts again 1000 ms later.
     */
    var animatitonSet: AnimatorSet;var shakeAnimal: ObjectAnimator?=null
    private lateinit var goRoomViewModel: GoRoomViewModel
    private lateinit var enterRoomVm: EnterRoomVm

    /**
     * Runs at construction, before any view exists, so it sets only dialog flags and an empty set;
     * initAnimal fills in the animators.
     */
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
        animatitonSet= AnimatorSet()
    }

    private fun initAnimal(){
        // Rotation keyframes 0→8→0→8→0 degrees over 400 ms give a two-beat wobble.
        shakeAnimal= ObjectAnimator.ofFloat(imgGet, "rotation", 0f, 8f, 0f, 8f,0f)
        shakeAnimal?.duration=400
        shakeAnimal?.interpolator=LinearInterpolator()
        shakeAnimal?.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                lifecycleScope.launch {
                    delay(1000)
                    animatitonSet.start()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })

        // Both axes go 1→1.2→1 over 500 ms and play together as one pulse.
        val scaleXAnima= ObjectAnimator.ofFloat(imgGet, "scaleX", 1f, 1.2f,1f)
        scaleXAnima.duration=500
        val scaleYAnima= ObjectAnimator.ofFloat(imgGet, "scaleY", 1f, 1.2f,1f)
        scaleYAnima.duration=500
        animatitonSet.playTogether(scaleXAnima,scaleYAnima)
        animatitonSet.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                lifecycleScope.launch {
                    delay(500)
                    shakeAnimal?.start()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
        // The first pulse begins 500 ms after the view is created.
        lifecycleScope.launch {
            delay(500)
            animatitonSet.start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here because initAnimal reads imgGet, which only exists once the view is created.
        initAnimal()

    }


    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // Both view models are scoped to this dialog, and their observers follow its lifecycle.
        enterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        goRoomViewModel = ViewModelProviders.of(this).get(GoRoomViewModel::class.java)
        goRoomViewModel.liveRoomListLiveData.observe(this, Observer {
            it?.let {
                enterRoomVm.startEnterRoom(it)
            }
        })
        enterRoomVm.entenModelLiveData.observe(this, Observer {
            it?.let {
                // ROOM_LIST is sent as an empty list.
                val list = arrayListOf<LiveModel>()
                val postcard = ARouter.getInstance()
                    .build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", it.liveModel)
                    .withSerializable("entenModel", it.entenModel)
                    .withSerializable("ROOM_LIST", (list as Serializable))
                PRouter.navigate(context, postcard, null)
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels whichever of the two looping animators is running when the view goes away.
        if(animatitonSet.isRunning){
            animatitonSet.cancel()
        }
        if(shakeAnimal!=null&&shakeAnimal!!.isRunning){
            shakeAnimal?.cancel()
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_wx_account
    }

    override fun init() {
        imgGet.setOnClickListener {
            // A null user info makes the comparison false, so that case also goes to getSuitRoom.
            if(UserInfoManager.getUserInfo()?.is_tourist==1){
                //绑定微信
                val dia=WxBindWxDialog()
                dia.show(parentFragmentManager,"wx")

            }else{
                goRoomViewModel.getSuitRoom()
            }

        }
        close.setOnClickListener {
           scaleToTargetLocation()
        }
        // Sets the window animation style each time init runs.
        dialog?.window?.attributes?.windowAnimations = R.style.wxnewAccount
    }

    fun scaleToTargetLocation(){
        // Pivot X works out to screen width minus 3 dp and pivot Y to screen height minus 131 dp.
        // For a 1080 px wide screen at density 3, pivot X is 1071.
        conout.pivotX=ScreenUtils.getScreenWidth(requireContext()).toFloat()- ViewUtil.dpToPx(6f)- ViewUtil.dpToPx(27f)+ViewUtil.dpToPx(30f)
        conout.pivotY=ScreenUtils.getScreenHeight(requireContext()).toFloat()-ViewUtil.dpToPx(151f)+ViewUtil.dpToPx(20f)
        // Animates the "scaleAll" property, which reaches setScaleAll by name. The end factor is
        // 54 dp over the screen width, e.g. 162/1080 = 0.15.
        val anim=ObjectAnimator.ofFloat(this, "scaleAll", 1f, ViewUtil.dpToPx(54f).toFloat()/ScreenUtils.getScreenWidth(requireContext()))
        anim.duration=500
        anim.addListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Dismisses first, then reports a negative click with an empty string to
            // mDefaultListener, if one is set.
            override fun onAnimationEnd(animation: Animator?) {
                this@WXNewAccountGiftDialog.dismiss()
                mDefaultListener?.onDialogNegativeClick(this@WXNewAccountGiftDialog, "")
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
        anim.start()
    }
    /**
     * Setter for the "scaleAll" animation: applies one factor to both axes of conout, and skips
     * when con is null.
     */
    fun setScaleAll(distance:Float){
        if(con!=null){
            conout.scaleX=distance
            conout.scaleY=distance
        }
    }

}
