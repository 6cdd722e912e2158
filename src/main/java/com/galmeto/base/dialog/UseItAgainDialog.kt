/*
 * Asks whether to use a prop again and, on confirm, calls useprop on GiftReposity for the current
 * user, room, prid and chooseId. On success it notifies the listener with "sure", adds a
 * SafetyListBean with the returned expiry to EnvironmentConfig.SAFETY_LIST and dismisses. On error
 * it dismisses and shows a toast with the message. onDestroyView disposes the pending request so
 * its callbacks don't run after the view is gone.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import com.example.basebean.bean.RoomUserInfoBean
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import kotlinx.android.synthetic.main.dialog_useitagain.*

/**
 * 再次使用道具
 */
class UseItAgainDialog() : BaseDialogFragment() {

    var roomId = ""
    var prid = 0
    // Filled from the arguments in init. The empty constructor sets no arguments, so
    // requireArguments throws unless the three-argument constructor was used.
    var chooseId = 0

    // Kept in the arguments and read back in init, so a dialog recreated by the system has them too.
    constructor(roomId: String, prid: Int, chooseId: Int) : this() {
        arguments = Bundle().apply { putString("roomId", roomId); putInt("prid", prid); putInt("chooseId", chooseId) }
    }

    private var cancelUse: (() -> Unit)? = null

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_useitagain

    override fun init() {
        requireArguments().run { roomId = getString("roomId", ""); prid = getInt("prid"); chooseId = getInt("chooseId") }
        tvBtn1.setOnClickListener {
            dismiss()
        }
        tvBtn2.setOnClickListener {
            // Disabled before the request so further taps cannot start a second use. Both outcomes
            // dismiss, so it is never re-enabled.
            tvBtn2.isEnabled = false
            val useRequest = ReposityManager.getInstance()
                    .getReposity(GiftReposity::class.java)
                    .useprop(UserInfoManager.getUserId(), roomId, prid, chooseId.toString())
                    .subscribe({
                        // 成功
                        mDefaultListener?.onDialogPositiveClick(this, "sure")
                        var bean = RoomUserInfoBean.SafetyListBean()
                        // The entry stores chooseId as text, the same value sent in the request,
                        // and starts with notWin at 0.
                        bean.choose = chooseId.toString()
                        bean.notWin = 0
                        bean.expireTime = it.safty_expire_time
                        if (EnvironmentConfig.SAFETY_LIST != null) {
                            EnvironmentConfig.SAFETY_LIST.add(bean)
                        }
                        dismiss()
                    }, {
                        dismiss()
                        ToastUtil.show(AppCache.getContext(), it.message)
                        // 失败
                    })
            // Holds the dispose call for the request started here, run once in onDestroyView.
            cancelUse = { useRequest.dispose() }

        }
    }

    override fun onDestroyView() {
        cancelUse?.invoke()
        cancelUse = null
        super.onDestroyView()
    }
}
