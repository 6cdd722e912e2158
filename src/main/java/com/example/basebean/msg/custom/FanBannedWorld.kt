/*
 * Notification message telling the current user they have been muted. It reads the uid from the
 * incoming value JSON and shows the same fixed text as both the tip and the conversation preview.
 */
package com.example.basebean.msg.custom

import com.example.basebean.bean.im.BaseIMMiddleBean
import com.example.basebean.bean.im.UserAction
import com.example.basebean.bean.im.msg.BaseCustomMessage
import org.json.JSONObject

/**
 * 禁言后通知
 */
class FanBannedWorld : BaseCustomMessage {
    /**
     * Stays empty until parseData runs, and becomes empty again if the JSON has no uid field.
     */
    var userId = "";

    constructor(message: BaseIMMiddleBean) : super(message) {

    }

    override fun getShowTips(): CharSequence {
        return getConvShowContent()
    }

    // 消息类型固定为 60002，传入的 action 不使用
    constructor(action: Int) : super(UserAction.FANGROUPUSER_BANNED_WORLD) {

    }

    override fun parseData(valueData: JSONObject?) {
        // Fails on a null valueData. optString returns an empty string when uid is missing.
        userId = valueData!!.optString("uid");
    }

    override fun packValueJson(valueobj: JSONObject?): JSONObject {
        // Sends the given JSON back unchanged, so this message adds no fields of its own.
        return valueobj!!;
    }

    override fun getConvShowContent(): String {
        return "你已被禁言"
    }

}
