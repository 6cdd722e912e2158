/*
 * Lets the user choose between online and hidden status. chooseType holds the choice: init seeds
 * it from the cached user's online_status, tab clicks update it, and updateTabSelection reads it
 * to toggle the reminder. On confirm, maybeShowAddGoodsTip checks the VIP level. Users with no
 * level or level "0" are dismissed if they chose online, or shown a nested CommonDialog3 pointing
 * to the noble page if they chose hidden. Any other level dismisses the dialog and passes
 * chooseType to mDefaultListener.
 */
package com.galmeto.moudule.user.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.UserInfo
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.CommonDialog3
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.dialog_online.*

class OnlineChooseDialog : BaseDialogFragment(){


    // Any value other than 1 is treated as hidden by updateTabSelection and maybeShowAddGoodsTip.
    private var chooseType = 0 // 0隐身，1在线

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    fun getChooseType(): Int {
        return chooseType
    }

    // init overwrites chooseType from the user info, so a value set before the view is built does
    // not survive.
    fun setChooseType(chooseType: Int) {
        this.chooseType = chooseType
    }

    // The dialog is built on first use, which is a non-VIP user confirming hidden, and is then
    // reused. Its positive click routes with type 5 and pageVipLevel 1, and both of its callbacks
    // end by calling dismiss().
    private val commonDialog3 by lazy {
        CommonDialog3(CommonDialog3.Build("取消","成为贵族","成为贵族可用", true)).apply {
            mDefaultListener = object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(basedialog: DialogFragment, any: Any) {
                    val postCard = ARouter.getInstance()
                        .build("/userCenter/VipNobleActivity") // 贵族开通页
                        .withInt("type", 5)
                        .withInt("pageVipLevel", 1)
                    PRouter.navigate(requireContext(),postCard)
                    dismiss()
                }

                override fun onDismiss(basedialog: DialogFragment, any: Any) {
                    dismiss()
                }
            }
        }
    }


    override fun getViewLayoutId() = R.layout.dialog_online

    override fun init() {

        val loginUserInfo : UserInfo? = UserInfoManager.getUserInfo()

        // equals on a nullable String returns false for a missing user or status, so only the
        // exact string "1" selects online.
        if (loginUserInfo?.online_status.equals("1") ){
            chooseType = 1
            updateTabSelection(tvChooseLine, tvChooseHiding)
        }else{
            chooseType = 0
            updateTabSelection(tvChooseHiding, tvChooseLine)
        }


        imgBack.setOnClickListener {
            dismiss()
        }
        tvChooseLine.setOnClickListener {
            chooseType = 1 // 在线
            updateTabSelection(tvChooseLine, tvChooseHiding)
        }

        tvChooseHiding.setOnClickListener {
            chooseType = 0 // 隐身
            updateTabSelection(tvChooseHiding, tvChooseLine)
        }

        // Confirm does not report the choice directly; maybeShowAddGoodsTip decides whether the
        // listener hears about it.
        btnSure.setOnClickListener {
            maybeShowAddGoodsTip()
        }
    }

    private fun maybeShowAddGoodsTip() {
        val loginUserInfo : UserInfo? = UserInfoManager.getUserInfo()
        val level = loginUserInfo?.vip?.level
        // TextUtils.isEmpty treats a null level as empty, so users with no vip object also count
        // as non-VIP here.
        if (TextUtils.isEmpty(level) || level.equals("0")){
            // A non-VIP user who chose online is dismissed without any listener call, so the
            // caller receives no result.
            if (chooseType == 1){
                dismiss()
            }else{
                // Showing is skipped when the child manager already holds a fragment tagged "c3"
                // while commonDialog3 reports that it is not added.
                if (childFragmentManager.findFragmentByTag("c3") != null && !commonDialog3.isAdded){
                    return
                }
                commonDialog3.show(childFragmentManager,"c3")
            }
        }else{
            // For example, a user with level "2" who picked hidden gets
            // onDialogPositiveClick(this, 0) after the dismiss.
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this,chooseType)
        }

    }

    // tabLeft is the tab to highlight. The reminder follows chooseType, not the arguments, so
    // callers set chooseType before calling this.
    private fun updateTabSelection(tabLeft: TextView, tabRight: TextView) {
        if (chooseType == 1) { //在线
            tvReminder.visibility = View.GONE
        } else {
            tvReminder.visibility = View.VISIBLE
        }
        tabLeft.isSelected = true
        tabLeft.setTextColor(requireContext().resources.getColor(R.color.color_F3455B))
        tabRight.isSelected = false
        tabRight.setTextColor(requireContext().resources.getColor(R.color.color_9B9B9B))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
