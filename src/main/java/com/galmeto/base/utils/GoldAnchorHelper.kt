/*
 * Handles gold-flagged live models on one channel. Two user lookups, the unlocked count and the
 * remaining free unlocks, decide between succeeding directly, unlocking, asking first, or opening
 * recharge. checkGoldAnchor drives this through unLockingAnchor, showLockDialog and
 * showGoldCharge, while checkBaiduShowRechargeDialog runs a separate recharge check. Every request
 * uses the current UserInfoManager.userId.
 */
package com.galmeto.base.utils

import android.util.Log

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.UnlockGoldAnchorBean
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.room.RoomReposity

import io.reactivex.Observable

/**
 * Holds the two lookup streams, rebuilt with the current user id on each check.
 */
object GoldAnchorHelper {

    /**
     * Both streams are reassigned on every gold check, so init only guarantees they are set before
     * first use.
     */
    private lateinit var getHasUnLockSize: Observable<UnlockGoldAnchorBean>
    private lateinit var getUnlockGoldTimes: Observable<UnlockGoldAnchorBean>
    /**
     * A single dialog instance serves the whole process; showGoldCharge checks isAdded and the tag
     * before showing it again.
     */
    val goldChargeDialog = GoldChargeDialog()

    init {
        getHasUnLockSize = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .getUnlockGoldAnchor(UserInfoManager.userId.toString() + "")
        getUnlockGoldTimes = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .getUnlockGoldTimes(UserInfoManager.userId.toString() + "")
    }


    fun checkGoldAnchor(
        type: GoldType,
        liveModel: LiveModel,
        isClick: Boolean = false,
        isResume: Boolean = false,
        enterCall: () -> Unit,
        lockSuccessCall: () -> Unit
    ) {
        // For gold models on this channel the flow returns without calling enterCall; entry then
        // depends on lockSuccessCall.
        if (liveModel.isGold && ChannelUtil.isBaiduChannel()) {
            var isCaozuo = isClick
            // Throws if there is no current activity, and the cast fails if that activity is not a
            // FragmentActivity.
            val activity = (ActivityManager.getInstance().currentActivity() ?: throw NullPointerException(
                "null cannot be cast to non-null type androidx.fragment.app.FragmentActivity"
            )) as FragmentActivity
            getHasUnLockSize = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
                .getUnlockGoldAnchor(UserInfoManager.userId.toString() + "")
            getUnlockGoldTimes = ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
                .getUnlockGoldTimes(UserInfoManager.userId.toString() + "")
            // Both requests are combined; the subscriber runs only when each stream emits, and
            // errors are only logged.
            Observable.zip(getHasUnLockSize, getUnlockGoldTimes,
                { t1, t2 ->
                    UnlockGoldAnchorBean().apply {
                        // A null list counts as 0 unlocked.
                        hasLockNum = t1.list?.size ?: 0
                        times = t2.times
                    }
                }
            ).subscribe({
                // Only gold positions 1 and 2 are handled; for any other position the subscriber
                // does nothing.
                if (liveModel.getGoldPosition() == 1 || liveModel.getGoldPosition() == 2) {
                    // Only exactly 2 counts as done. With 1 unlocked and times 1, isClick true
                    // shows the confirm dialog and isClick false unlocks at once; with times 0,
                    // recharge opens.
                    if (it.hasLockNum == 2) {
                        //锁过两个免费的直接跳转直播间
                        lockSuccessCall()

                        isCaozuo = false
                    } else {
                        //未锁过两个免费的
                        if (it.times > 0) {
                            //有免费的锁定机会
                            if (isCaozuo) {
                                //手动点击的先弹窗
                                showLockDialog(
                                    liveModel.getGoldPosition(),
                                    activity.supportFragmentManager,
                                    lockSuccessCall
                                )
                            } else {
                                //直接锁定
                                unLockingAnchor(liveModel.getGoldPosition(), lockSuccessCall)
                            }
                        } else {
                            //提示充值弹窗
                            showGoldCharge(activity.supportFragmentManager)
                        }
                        isCaozuo = false
                    }
                }
            }, { e ->
                Log.d("checkGoldAnchor -->", "getUnlockInfo: " + e.message)
            })
            return
        }
        // On the non-gold or other-channel path, enterCall runs unless isResume is true.
        if (!isResume) {
            enterCall()
        }
    }

    /**
     * Sends the unlock for the given position. lockSuccessCall runs only when the request
     * succeeds, and errors are only logged.
     */
    fun unLockingAnchor(position: Int, lockSuccessCall: () -> Unit) {
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java)
            .unlockGoldAnchor(UserInfoManager.userId.toString() + "", position)
            .subscribe({
                lockSuccessCall()
            }, { e ->
                Log.d("unLockGoldAnchor -->", "getUnlockPosition: " + e.message)
            })
    }

    /**
     * Asks before unlocking: the positive button calls unLockingAnchor, while the negative button
     * or a dismiss calls nothing.
     */
    private fun showLockDialog(
        position: Int,
        supportFm: FragmentManager,
        lockSuccessCall: () -> Unit
    ) {
        CommonTipDialog.newInstance("", "您可以免费解锁一个VIP主播，是否现在解锁？", true, "确定")
            .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    unLockingAnchor(position, lockSuccessCall)
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {

                }
            }).show(supportFm)
    }

    /**
     * Both checks keep the shared dialog from being added twice, whether it is already attached or
     * a fragment with that tag is present.
     */
    private fun showGoldCharge(supportFm: FragmentManager) {
        if (!goldChargeDialog.isAdded) {
            if (supportFm.findFragmentByTag("GoldChargeDialog") == null) {
                goldChargeDialog.show(supportFm, "GoldChargeDialog")
            }
        }
    }

    enum class GoldType { HOME, LIVEROOM }

    /**
     * Chooses between chargeCall and a recharge prompt. On this channel, with isShowTip set and
     * isBlockEnabled not yet true, it asks the server whether the user has recharged; otherwise it
     * calls chargeCall directly.
     */
    fun checkBaiduShowRechargeDialog(
        chargeCall: () -> Unit,
        showGoldCall: (() -> Unit)? = null
    ) {

        // The activity is resolved before the channel check, so this throws without a current
        // activity even when chargeCall would be called directly.
        val activity =
            (ActivityManager.getInstance().currentActivity() ?: throw NullPointerException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")) as FragmentActivity
        if (ChannelUtil.isBaiduChannel() && ConstantCacha.isShowTip && !ConstantCacha.isBlockEnabled) {
            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .isRecharge(UserInfoManager.userId.toString() + "")
                .subscribe({
                    // Caching isRecharge here means that once it is true, later calls skip the
                    // request and go straight to chargeCall.
                    ConstantCacha.isBlockEnabled = it.isRecharge
                    if (!it.isRecharge) {
                        if (null == showGoldCall) {
                            activity.supportFragmentManager.let { it0 -> showGoldCharge(it0)  }
                        } else {
                            showGoldCall.invoke()
                        }
                    } else {
                        chargeCall()
                    }
                }, { it.printStackTrace() })
        } else {
            chargeCall()
        }
    }
}
