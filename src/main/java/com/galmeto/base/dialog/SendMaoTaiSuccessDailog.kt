/*
 * Shows a non-cancelable, centered dialog after a gift is sent, with the added win chance per gift
 * derived from MaotaiHelper.totalNum. Tapping tvGet dismisses the dialog and posts a MessageEvent
 * "MAOTAI_SELECT_BAG_GIFT" on the default EventBus.
 */
package com.galmeto.base.dialog

import com.example.basebean.bean.event.MessageEvent
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.room.maotai.MaotaiHelper
import kotlinx.android.synthetic.main.dialog_sendmaotaisuccess.*
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

/**
 * 送礼物成功弹窗
 */
class SendMaoTaiSuccessDailog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_sendmaotaisuccess


    override fun init() {
        close.setOnClickListener {
            dismiss()
        }

        tvGet.setOnClickListener {
            dismiss()
            val data = MessageEvent("MAOTAI_SELECT_BAG_GIFT")
            EventBus.getDefault().post(data)

        }
        // Gives 1/totalNum as a percentage. A totalNum of 8 gives 0.1250, times 100 is 12.5, shown
        // as "12.50". A total of 0 makes divide throw, dele returns 0, and "0.00" is shown.
        var gailv = dele(1f, MaotaiHelper.totalNum.toFloat())
        gailv *= 100
        var gailv1 = String.format("%.2f",gailv)
        tv2.text = "每送出一个干杯礼物就可增加" + gailv1 + "%的赢茅机率哦！"

    }

    fun dele(num1:Float,num2:Float):Float{
        var num11 = BigDecimal(num1.toString())
        var num22 =   BigDecimal(num2.toString())
        try {
            return num11.divide(num22,4,BigDecimal.ROUND_HALF_UP).toFloat()
        }catch ( e:Exception  ) {

        }
        return 0f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
