/*
 * Shows a centred prompt and, each time it sets up, stores the current user's uid with today's day
 * of month in a JSON list kept in SpUtil's watchMaoTai store. The claim button sets ConstantCacha
 * flags from the stored hasBootClick value, runs callBack and closes. The clicked field lets
 * dismiss and onCancel report statistic 175 only when the prompt closes without that button.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MaoTaiInviteBean
import com.quararen.ut.SpUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.live.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class InduceMaoTaiDialog : BaseDialogFragment() {
    /**
     * Set only by the claim button, before it dismisses, so the dismiss it triggers does not
     * record the close statistic.
     */
    var clicked = false
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId()= R.layout.dialog_inducemaotai

    /**
     * Defaults to a no-op, so tapping the claim button without a caller-supplied callback only
     * sets flags and closes.
     */
    var callBack: () -> Unit = {}

    override fun init() {
        BuryPointHelper.buryStatistic(173)
        // Records the day of month on which the current user was invited
        try {
            val spStr = SpUtil.getInstance("watchMaoTai").getString("invitePeople", "")
            // An empty stored string means no list exists yet, so a new one-entry list is written
            // instead of being parsed.
            if (spStr != "") {
                val canTake = spStr as String
                val arr: MutableList<MaoTaiInviteBean> =
                    JSONArray.parseArray(canTake, MaoTaiInviteBean::class.java)
                var flag = false
                // An entry whose num equals the current uid has its date overwritten; otherwise a
                // new entry is appended, so each uid appears at most once as long as the stored
                // list has no duplicates.
                for (bean in arr) {
                    if (bean.num == UserInfoManager.getUserInfo()!!.uid) {
                        // The "dd" pattern keeps only the two-digit day of month, so the 5th of
                        // any month is stored as "05".
                        bean.date = SimpleDateFormat("dd").format(Date())
                        flag = true
                        break
                    }
                }
                if (!flag) {
                    arr.add(
                        MaoTaiInviteBean(
                            UserInfoManager.getUserInfo()!!.uid,
                            SimpleDateFormat("dd").format(Date())
                        )
                    )
                }
                val arrWrite = JSON.toJSONString(arr)
                SpUtil.getInstance("watchMaoTai").putString("invitePeople", arrWrite)
            } else {
                val arr = ArrayList<MaoTaiInviteBean>()
                arr.add(
                    MaoTaiInviteBean(
                        UserInfoManager.getUserInfo()!!.uid,
                        SimpleDateFormat("dd").format(Date())
                    )
                )
                val arrWrite = JSON.toJSONString(arr)
                SpUtil.getInstance("watchMaoTai").putString("invitePeople", arrWrite)
            }
        } catch (e: Exception) {
        }
        // Read once during setup, so the claim button uses the value as it was when the prompt
        // opened.
        val hasBootClick = SpUtil.getInstance("watchMaoTai").getBoolean("hasBootClick", false)

        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            this@InduceMaoTaiDialog.dismiss()
        }
        requireView().findViewById<ImageView>(R.id.imgGet).setOnClickListener {
            clicked=true
            BuryPointHelper.buryStatistic(174)
            // isWaiting becomes true only when hasBootClick was never stored as true.
            ConstantCacha.isWaiting=!hasBootClick
            ConstantCacha.isPrivate=true
            callBack.invoke()
            this@InduceMaoTaiDialog.dismiss()
        }
    }
    override fun dismiss() {
        super.dismiss()
        if(!clicked){
            BuryPointHelper.buryStatistic(175)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling by back press or an outside tap records the same statistic as dismissing.
        if(!clicked){
            BuryPointHelper.buryStatistic(175)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
