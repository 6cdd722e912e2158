/*
 * Notification message telling the current user they may speak again. It mirrors FanBannedWorld:
 * it reads the uid and shows fixed text both as the tip and as the conversation preview.
 */
package com.example.basebean.msg.custom

import com.example.basebean.bean.im.BaseIMMiddleBean
import com.example.basebean.bean.im.UserAction
import com.example.basebean.bean.im.msg.BaseCustomMessage
import org.json.JSONObject

/**
 * 解除禁言后通知
 */
class FanNotBannedWorld : BaseCustomMessage {
    /**
     * Set only by parseData, and left empty when the uid key is absent.
     */
    var userId = "";

    constructor(message: BaseIMMiddleBean) : super(message) {

    }

    override fun getShowTips(): CharSequence {
        return getConvShowContent()
    }

    // 消息类型固定为 60003，传入的 action 不使用
    constructor(action: Int) : super(UserAction.FANGROUPUSER_CAN_WORLD) {

    }

    override fun parseData(valueData: JSONObject?) {
        // A null valueData throws here. A missing uid gives an empty userId rather than failing.
        userId = valueData!!.optString("uid");
    }

    override fun getConvShowContent(): String {
        return "你可以开始发言"
    }

    override fun packValueJson(valueobj: JSONObject): JSONObject {
        // Unlike FanBannedWorld, this parameter is non-null, and the JSON is passed through
        // untouched.
        return valueobj;
    }

}
