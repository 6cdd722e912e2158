/*
 * Opens recharge UI through a FragmentManager. pay shows a PayBottomDialogFragment set up with the
 * bury type, auid, order number, recharge type code and room type. chongzhiH5Pay fills a
 * WebTransportModel for the room payment page, passes the type code to RechargeService, and shows
 * the model in a WebDialogFragment.
 */
package com.galmeto.base.utils

import androidx.fragment.app.FragmentManager

import com.example.basebean.bean.RechargeType
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.pay.PayBottomDialogFragment
import com.galmeto.base.service.recharge.RechargeService

import web.WebDialogFragment

object RechargeHelper {
    /**
     * 调接口
     * use1: 充值
     */
    fun pay(auid: String, orderNum: Int, rechargeType: RechargeType,liveRoomType: Int,buryType:Int, manager: FragmentManager) {
        /** 2.app调支付接口 */
            val dialogFragment = PayBottomDialogFragment()
            dialogFragment.setBuryType(buryType)
            // auid is already a String, so toString() returns the same value.
            dialogFragment.setData(auid.toString(), orderNum, rechargeType.type,liveRoomType)
            dialogFragment.show(manager);

    }
    /**
     * 跳h5
     * use1: 充值
     */
    private fun chongzhiH5Pay(auid: String, rechargeType: RechargeType,buryType: Int,liveRoomType: Int, manager: FragmentManager) {
        /** 1.app跳h5充值页面 */
            val model = WebTransportModel()
            // Only GiftCoinLack adds the type=3 query; every other type opens the bare ROOM_PAY
            // url.
            if (rechargeType.type == RechargeType.GiftCoinLack.type) {
                model.url = WebUrlConfig.ROOM_PAY + "?type=3"
            } else {
                model.url = WebUrlConfig.ROOM_PAY
            }
            model.title = "充值"
            model.isRecharge = true
            model.auid = auid
            model.rechargeType=rechargeType
            model.burType = buryType
            model.liveRoomType = liveRoomType

            // RechargeService receives the type code before the web dialog is shown.
            RechargeService.recharge(model.rechargeType.type)

            val  dialogFragment=  WebDialogFragment.newInstance();
            dialogFragment.setTransportModel(model)
            dialogFragment.show(manager)
    }

}
