/*
 * Shows a centred, cancelable guide dialog whose buy image keeps pulsing, and routes the user
 * either to a purchase dialog or, on close, sometimes to a second retention prompt. Both the buy
 * and close paths first record the current user id in a JSON list kept in shared preferences. The
 * close path shows the CommonDialog3 retention prompt, under the fragment tag "c3", only while
 * ConstantCacha.statusCode is 0. The pulse starts in onViewCreated and is cancelled in onDestroy.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.fragment.app.DialogFragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.talbevia.live.R
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.InLocalAccountBean
import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.BuyMaoTaiDialog
import com.galmeto.base.dialog.CommonDialog3
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.clickNoRepeat
import kotlinx.android.synthetic.main.dialog_guidemaotai.*

class GuideMaotaiDialog : BaseDialogFragment(), View.OnClickListener {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)

    }



    override fun init() {
        imgMaoClose.setOnClickListener {
            onCloseClick(it)
        }
        // clickNoRepeat guards against repeated taps; the guide closes and the account is marked
        // shown before the purchase dialog opens on the same parent manager.
        imgBuyMaoTai.clickNoRepeat {
            dismiss()
            saveAccountShown()
            BuyMaoTaiDialog().show(parentFragmentManager, "buyMaoTaiDialog")
        }
    }

    // Built lazily, so the same instance is reused on every close; inside apply, dismiss() and
    // parentFragmentManager resolve to the CommonDialog3 receiver, so its listeners close the
    // prompt itself rather than this guide.
    private val againBuyMaoTaiDialog by lazy {
        CommonDialog3(CommonDialog3.Build(
            cancelInfor = "放弃", sureInfor = "领茅台", contentInfor = "53°飞天茅台近在咫尺！", sureAtRight = true
        )).apply {
            mDefaultListener = object : BaseDialogFragment.BaseDialogListener {
                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    dismiss()
                }

                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    dismiss()
                    BuyMaoTaiDialog().show(parentFragmentManager, "buyMaoTaiDialog")
                }
            }
        }
    }

    // Scales from 1x to 1.3x around the view centre (pivot 0.5, 0.5 relative to itself).
    val scaleAni by lazy {
        ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startScaleAnimation()
    }

    private fun startScaleAnimation() {
        // With REVERSE and INFINITE repeats, each 700 ms grow is followed by a 700 ms shrink, so
        // one full pulse lasts 1400 ms and continues until cancelled.
        scaleAni.duration = 700
        scaleAni.repeatCount = Animation.INFINITE
        scaleAni.repeatMode = Animation.REVERSE
        imgBuyMaoTai.startAnimation(scaleAni)
    }

    override fun onDestroy() {
        super.onDestroy()
        scaleAni.cancel()
    }


    private fun onCloseClick(v: View) {
        saveAccountShown()
        if (ConstantCacha.statusCode == 0) {
            // If a "c3" fragment already exists but is not this lazy instance, the guide just
            // closes without stacking a second prompt.
            if (parentFragmentManager.findFragmentByTag("c3") != null && !againBuyMaoTaiDialog.isAdded) {
                dismiss()
                return
            }
            againBuyMaoTaiDialog.show(parentFragmentManager, "c3")
        }
        dismiss()
    }


    // Records the current user's account as having been shown this guide.
    private fun saveAccountShown() {
        // A null result from parseArray is treated as an empty store, so the first save writes a
        // fresh one-element list.
        val spStore = SpUtil.getInstance(SPConstant.MaoTai.spName)
        val savedStr = spStore.getString(SPConstant.MaoTai.KEY_HAS_SHOW)
        val savedAccount = JSONArray.parseArray(savedStr, InLocalAccountBean::class.java)
        if (savedAccount != null) {
            var contain = false
            for (item in savedAccount) {
                // Accounts are compared as strings, so the numeric user id is converted to text
                // before matching.
                if (item.account == UserInfoManager.getUserId().toString()) {
                    contain = true
                    break
                }
            }
            // Writes happen only when the id is new, so repeated closes by the same user leave the
            // stored list unchanged.
            if (!contain) {
                val bean = InLocalAccountBean()
                bean.account = UserInfoManager.getUserId().toString()
                savedAccount.add(bean)
                val savedBlackListStr = JSON.toJSONString(savedAccount)
                spStore.putString(SPConstant.MaoTai.KEY_HAS_SHOW, savedBlackListStr)
            }
        } else {
            val list = ArrayList<InLocalAccountBean>()
            val bean = InLocalAccountBean()
            bean.account = UserInfoManager.getUserId().toString()
            list.add(bean)
            val savedBlackListStr = JSON.toJSONString(list)
            spStore.putString(SPConstant.MaoTai.KEY_HAS_SHOW, savedBlackListStr)
        }
    }

    

    override fun getViewLayoutId() = R.layout.dialog_guidemaotai

    override fun onClick(v: View?) {

    }
}
