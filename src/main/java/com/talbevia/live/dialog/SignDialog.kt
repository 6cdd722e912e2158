/*
 * Daily sign-in dialog for a seven-slot week, built from a SignList passed in the fragment
 * arguments. On init it binds the seven static and seven animated day icons and shows the sign
 * panel. refreshSignState then finds today's slot from keepOn, spins its icon, marks earlier days
 * as signed, or dismisses at once when today is already signed. The sign button calls
 * viewModel.signIn; when singLiveData emits, the observer adds today's coins to the cached user
 * info and swaps to the success panel with a spinning background. A single rotateAnimator is
 * shared, so stopRotation must run before a new view can be animated.
 */
package com.talbevia.live.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.talbevia.live.R
import com.example.basebean.bean.SignList
import com.quararen.ut.ClickUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager

class SignDialog : BaseDialogFragment() {

    companion object {
        /**
         * The same key is used to write the argument in newInstance and to read it back in
         * refreshSignState, and getSignListKey exposes it to callers.
         */
        private const val SIGN_LIST_KEY = "SingList"
        fun getSignListKey(): String {
            return SIGN_LIST_KEY
        }

        /**
         * Parcelling the list into the arguments lets it survive fragment recreation, and it is
         * read back in refreshSignState.
         */
        fun newInstance(signList: SignList): SignDialog {
            val bundle = Bundle()
            bundle.putParcelable(SIGN_LIST_KEY, signList)
            val signDialog = SignDialog()
            signDialog.arguments = bundle
            return signDialog
        }
    }

    /**
     * Assigned in createViewModelAndObserveLiveData; a sign click before that would throw because
     * the field is uninitialised.
     */
    lateinit var viewModel: SignDialogViewModel
    /**
     * Both arrays hold seven views, indexed by day slot 0..6, which matches the index computed in
     * refreshSignState.
     */
    private lateinit var dayViews: Array<ImageView> // 已签到日期的静态图标
    private lateinit var dayAnimViews: Array<ImageView> // 带旋转动画的图标

    //签到列表（从上一个页面传过来）
    private var signList: SignList? = null

    // 记录属性动画的对象，用于停止动画
    private var rotateAnimator: ObjectAnimator? = null
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetDialogStyle3)
    }

    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(SignDialogViewModel::class.java)
        // The emitted value is not read; emission alone signals a successful sign-in.
        viewModel.singLiveData.observe(this, Observer {
            signList?.let {

                var isTodaySign: SignList.ItemsBean? = null
                for (itemsBean in it.items) {
                    // Today's item is the one after the keepOn days already signed.
                    if (itemsBean.days == (it.status.keepOn.toInt() + 1).toString()) {
                        isTodaySign = itemsBean
                        break
                    }
                }
                // Null when there is no user info or coin, and then the balance is left unchanged.
                val userCoin: Int? = UserInfoManager.getUserInfo()?.coin?.toInt()
                isTodaySign?.coins?.let {
                    if (userCoin != null) {
                        // Example: keepOn "2" matches the item whose days is "3"; with coins "10"
                        // and a balance of 100, the balance becomes "110".
                        UserInfoManager.getUserInfo()?.setCoin((it.toInt() + userCoin).toString())

                    }
                }
            }
            // The earlier day-icon animation must be ended and cleared, or startRotation would
            // keep reusing it instead of animating the success background.
            stopRotation()
            requireView().findViewById<RelativeLayout>(R.id.rl_sign)
                .setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rl_sign_success)
                .setVisibility(View.VISIBLE)
            val signSuccess =
                requireView().findViewById<ImageView>(R.id.iv_sign_success_bg)
            startRotation(signSuccess)
        })
    }

    override fun init() {
        dayViews = arrayOf(
            requireView().findViewById<ImageView>(R.id.signDay1Pre),
            requireView().findViewById<ImageView>(R.id.signDay2Pre),
            requireView().findViewById<ImageView>(R.id.signDay3Pre),
            requireView().findViewById<ImageView>(R.id.signDay4Pre),
            requireView().findViewById<ImageView>(R.id.signDay5Pre),
            requireView().findViewById<ImageView>(R.id.signDay6Pre),
            requireView().findViewById<ImageView>(R.id.signDay7Pre)
        )

        dayAnimViews = arrayOf(
            requireView().findViewById<ImageView>(R.id.signDay1_anim),
            requireView().findViewById<ImageView>(R.id.signDay2_anim),
            requireView().findViewById<ImageView>(R.id.signDay3_anim),
            requireView().findViewById<ImageView>(R.id.signDay4_anim),
            requireView().findViewById<ImageView>(R.id.signDay5_anim),
            requireView().findViewById<ImageView>(R.id.signDay6_anim),
            requireView().findViewById<ImageView>(R.id.signDay7_anim)
        )

        bindClickListeners()

        // 默认显示签到界面
        requireView().findViewById<RelativeLayout>(R.id.rl_sign).setVisibility(View.VISIBLE)
        requireView().findViewById<RelativeLayout>(R.id.rl_sign_success).setVisibility(View.GONE)

        // Must run after the arrays are filled, because it indexes both of them.
        refreshSignState()
    }

    private fun bindClickListeners() {
        requireView().findViewById<Button>(R.id.btnSign)
            .setOnClickListener {
                if (ClickUtil.isNotFastClick()) {
                    viewModel.signIn()
                }

            }
        requireView().findViewById<ImageView>(R.id.signClose)
            .setOnClickListener {
                dialog?.dismiss()
            }

        requireView().findViewById<Button>(R.id.sign_success_confirm)
            .setOnClickListener {
                stopRotation()
                // 隐藏签到成功界面
                requireView().findViewById<RelativeLayout>(R.id.rl_sign_success)
                    .setVisibility(View.GONE)
                // 返回
                dialog?.dismiss()
            }
    }

    private fun refreshSignState() {
        arguments?.let {
            // Without this argument signList stays null, and only the default sign panel is shown,
            // with no animation.
            signList = it.getParcelable<SignList>(SIGN_LIST_KEY)

        }
        signList?.let {
            // keepOn is the number of days already signed, so it is also the zero-based index of
            // today's slot; 2 gives items[2] and dayAnimViews[2], the third day. A full week of 7
            // starts the next week at the first slot.
            val days = it.status.getKeepOn().toInt() % dayAnimViews.size;
            // This text is prepared now for the success panel and names today's reward from
            // items[days].
            requireView().findViewById<TextView>(R.id.tv_sign_tips).setText(
                "签到成功，恭喜获得"
                        + it.items[days].coins + "金币"
            )
            // 执行动画
            startRotation(dayAnimViews[days]);

            // Only on a day not yet signed are the previous slots marked as signed.
            if (!it.status.isTodaySignIn) {
                // 今日还未签到
                // 之前已经签到的，置成"已签到"状态
                if (dialog != null && days > 0) {
                    // Example: days 3 makes dayViews[0], [1] and [2] visible.
                    for (i in 0 until days) {
                        dayViews[i].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Today is already signed, so the dialog closes at once; `!!` throws if no dialog
                // exists yet.
                dialog!!.dismiss()
            }
        }
    }

    /**
     * 执行旋转动画
     * @param targetView 目标控件
     */
    private fun startRotation(targetView: ImageView) {
        // 创建属性动画对象
        if (rotateAnimator == null) {
            // An animator is created only while the field is null, so its target is fixed until
            // stopRotation clears it.
            rotateAnimator =
                ObjectAnimator.ofFloat(targetView, "rotation", 0f, 360f);
        }

        // 设置动画持续时间 3s
        rotateAnimator?.setDuration(3000);
        // 设置差值器，匀速旋转
        rotateAnimator?.setInterpolator(LinearInterpolator());
        // 设置循环次数
        rotateAnimator?.setRepeatCount(ObjectAnimator.INFINITE);
        // 开始动画
        rotateAnimator?.start();
    }

    /**
     * 停止旋转动画
     */
    private fun stopRotation() {
        if (rotateAnimator != null) {
            // end() moves the animation to its final value before the reference is dropped.
            rotateAnimator?.end();
            rotateAnimator = null;
        }
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_sign
    }



    override fun onDestroyView() {
        // The infinite animation is ended before the view is torn down, so it does not keep
        // running against a dead view.
        stopRotation()
        super.onDestroyView()
    }
}
