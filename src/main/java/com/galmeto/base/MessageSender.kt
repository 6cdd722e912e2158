/*
 * Builds key-value payloads for group IM messages and hands each one to a MessageBuilder bound to
 * the target group id. Every method follows the same path: stop when the group id is empty, fill
 * an ElemOption with sender fields taken from a UserInfo or from UserInfoManager, add fan fields
 * from the global FanData object, then call send with the caller's callback or with null. Several
 * overloads turn a MsgModel, chosen by cmd, into a JSON string and store it under the msg key. The
 * only state kept on an instance is isFollowed, which gates repeat sends of cmd 266.
 */
package com.galmeto.base

import com.example.basebean.bean.FanData
import com.example.basebean.bean.IMSenderBean
import com.example.basebean.bean.MsgModel
import com.example.basebean.bean.UserInfo
import com.example.basebean.bean.im.ImMessageType
import com.example.basebean.bean.im.msg.ElemOption
import com.im.libim.MessageBuilder
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.galmeto.base.helper.UserInfoManager

/**
 * 功能：消息制造与发送
 */
class MessageSender {

    /**
     * Starts false on every new instance, so a caller who needs another 266 send has to use a new
     * MessageSender; only the liveUid overload reads or writes it.
     */
    var isFollowed: Boolean = false

    /**
     * Sends msg as plain text with the sender's identity and badge images from userInfo, fan
     * fields from FanData, and ver fixed at 1. An empty joinGroupId returns without sending and
     * without calling callback, and every method in this class does the same.
     */
    fun sendMessage(joinGroupId: String, cmd: Int, msg: String, userInfo: UserInfo, callback: (Boolean, Int, String) -> Unit) {
        if (joinGroupId == "") {
            return
        }
        // userInfo.uid is stored under both userId and uid, and the ver entry at the end is the
        // only value here that does not come from userInfo, FanData or the sender bean.
        val data = ElemOption()
                .addData("userAction", cmd)
                .addData("showid", userInfo.showid)
                .addData("userId", userInfo.uid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("uid", userInfo.uid)
                .addData("msg", msg)
                .addData("vip_2", userInfo.vip.onimg)
                .addData("onuse_2", userInfo.medals.onimg)
                .addData("adorable", userInfo.adorable)
                .addData("guardName", userInfo.guard_tag)
                .addData("is_good_number", userInfo.isIs_good_number)
                .addData("memberImg", userInfo.memberImg)
                .addData("isFans", FanData.isFans)
                .addData("fansName", FanData.fansName)
                .addData("fansLevel", FanData.fansLevel)
                .addData("isFocus", FanData.isFlowed)
                .addData("senderUserInfo", IMSenderBean())
                .addData("ver", 1)
        // send receives the caller's callback unchanged, so its Boolean, Int and String arguments
        // are whatever MessageBuilder reports.
        MessageBuilder(joinGroupId)
                .addOption(data)
                .send(callback)
    }

    /**
     * Takes the fan badge values, a fan effect flag, ver and effectChoose from the caller instead
     * of fixing ver at 1. Because callback comes before ver and effectChoose in the parameter
     * list, callers cannot pass the lambda with trailing-lambda syntax.
     */
    fun sendNewFansMessage(joinGroupId: String, cmd: Int, msg: String, userInfo: UserInfo, isFans: Boolean, fansLevel: Int, fansName: String, fanEffect: Int, callback: (Boolean, Int, String) -> Unit, ver: Int, effectChoose: String) {
        if (joinGroupId == "") {
            return
        }
        val data = ElemOption()
                .addData("userAction", cmd)
                .addData("userId", userInfo.uid)
                .addData("showid", userInfo.showid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("uid", userInfo.uid)
                .addData("msg", msg)
                .addData("isFans", isFans)//判断是不是粉丝
                .addData("fansLevel", fansLevel)//粉丝牌等级
                .addData("fansName", fansName)//粉丝牌名称
                .addData("fansEffect", fanEffect)//是否使用粉丝特效
                .addData("isFans", FanData.isFans)
                .addData("fansName", FanData.fansName)
                .addData("fansLevel", FanData.fansLevel)
                .addData("isFocus", FanData.isFlowed)
                .addData("senderUserInfo", IMSenderBean())
                .addData("ver", ver)
                .addData("effectChoose", effectChoose)

        MessageBuilder(joinGroupId)
                .addOption(data)
                .send(callback)
    }

    /**
     * Builds the same payload as sendNewFansMessage without effectChoose. Here ver is the third
     * parameter, ahead of msg, which sets this overload's signature (Int, Int, String) apart from
     * the plain-text one (Int, String, UserInfo).
     */
    fun sendMessage(joinGroupId: String, cmd: Int, ver: Int, msg: String, userInfo: UserInfo, isFans: Boolean, fansLevel: Int, fansName: String, fanEffect: Int, callback: (Boolean, Int, String) -> Unit) {
        if (joinGroupId == "") {
            return
        }
        val data = ElemOption()
                .addData("userAction", cmd)
                .addData("userId", userInfo.uid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("showid", userInfo.showid)
                .addData("uid", userInfo.uid)
                .addData("msg", msg)
                .addData("isFans", isFans)//判断是不是粉丝
                .addData("fansLevel", fansLevel)//粉丝牌等级
                .addData("fansName", fansName)//粉丝牌名称
                .addData("fansEffect", fanEffect)//是否使用粉丝特效
                .addData("isFans", FanData.isFans)
                .addData("fansName", FanData.fansName)
                .addData("fansLevel", FanData.fansLevel)
                .addData("isFocus", FanData.isFlowed)
                .addData("senderUserInfo", IMSenderBean())
                .addData("ver", ver)

        MessageBuilder(joinGroupId)
                .addOption(data)
                .send(callback)
    }

    /**
     * Minimal form with no sender profile or fan fields: only cmd, msg and the IMSenderBean. It
     * sends with a null callback, so the caller gets no success or failure report.
     */
    fun sendMessage(joinGroupId: String, cmd: Int, msg: String) {
        if (joinGroupId == "") {
            return
        }
        MessageBuilder(joinGroupId)
                .addOption(ElemOption()
                        .addData("userAction", cmd)
                        .addData("msg", msg)
                        .addData("senderUserInfo", IMSenderBean()))
                .send(null)
    }

    /**
     * Stores a MsgModel as JSON under msg instead of raw text. Only cmd 266 fills that model and
     * adds the level, n_SendUid, normal_Msg and n_Followuid keys; any other cmd sends a
     * default-constructed MsgModel and leaves liveUid unused.
     */
    fun sendMessage(joinGroupId: String, cmd: Int, userInfo: UserInfo, normal: String, liveUid: String, callback: (Boolean, Int, String) -> Unit) {

        if (joinGroupId == "") { //当发现Con_ID没有获取到的时候不发送消息
            return
        }

        // isFollowed is never reset in this class, so after one 266 send, every later 266 call to
        // this overload on the same instance returns without sending.
        if (cmd == 266 && isFollowed) return
        // The flag is set before the message is built and sent, so a send that later fails still
        // blocks further 266 sends from this instance.
        if (cmd == 266) isFollowed = true


        //发送对象的基本信息
        val data = ElemOption()
                .addData("userAction", cmd)
                .addData("showid", userInfo.showid)
                .addData("userId", userInfo.uid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("uid", userInfo.uid)
                .addData("isMember", userInfo.isMember)//是不是贵族
                .addData("is_good_number", userInfo.isIs_good_number)
                .addData("memberImg", userInfo.memberImg)//贵族标志
                .addData("isFocus", FanData.isFlowed)
                .addData("senderUserInfo", IMSenderBean())

        //创建一个消息类的对象
        val model = MsgModel()

        //如果消息的类型是关注
        if (266 == cmd) {
            // MsgMode fills the existing model in place. The empty string sits in the argument
            // slot where the 263 and 265 branches of the four-argument overload pass the nickname.
            model.MsgMode(
                    userInfo.level.toString(),
                    normal,
                    userInfo.nickname,
                    userInfo.uid,
                    userInfo.vip.onimg,
                    userInfo.medals.onimg,
                    userInfo.adorable,
                    "",
                    userInfo.guard_tag,
                    userInfo.isMember
            )

            // level goes into the option as userInfo.level itself, while the model above holds its
            // toString() form.
            data.addData("level", userInfo.level)
                    .addData("n_SendUid", userInfo.uid)
                    .addData("normal_Msg", normal)
                    .addData("n_Followuid", liveUid)
        }

        //这里先将所有的东西转换成一个json字符串就可以了
        data.addData("msg", JsonUtil.toJson(model))
        // These three FanData values are the only fan keys in this overload; unlike the plain-text
        // overloads it adds no fansEffect and no ver.
        data.addData("isFans", FanData.isFans)
        data.addData("fansName", FanData.fansName)
        data.addData("fansLevel", FanData.fansLevel)

        MessageBuilder(joinGroupId)
                .addOption(data)
                .send(callback)
        //发送消息的结束
    }

    /**
     * Builds msg from a MsgModel chosen by cmd; a cmd that matches no branch sends the empty
     * default model.
     */
    fun sendMessage(joinGroupID: String, cmd: Int, userInfo: UserInfo, normal: String, callback: (Boolean, Int, String) -> Unit) {
        if (joinGroupID == "") return //没有conId时候不发送消息

        //创建一个对用户信息的操作
        val senderInfo = ElemOption()
                .addData("userAction", cmd)
                .addData("showid", userInfo.showid)
                .addData("userId", userInfo.uid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("uid", userInfo.uid)
                .addData("isMember", userInfo.isMember)//是不是贵族
                .addData("is_good_number", userInfo.isIs_good_number)
                .addData("memberImg", userInfo.memberImg)//贵族标志
                .addData("isFocus", FanData.isFlowed)
                .addData("senderUserInfo", IMSenderBean())

        //创建一个信息的对象
        var msgModel = MsgModel()

        // Each branch matches one cmd. For example, cmd 262 with normal "hi" and level 5 yields
        // MsgModel("5", "hi") and adds level 5 and normal_Msg "hi" to the option, while cmd 263
        // and 265 change only the model and add no option keys.
        when {
            261 == cmd -> {//进入房间
                msgModel.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg,
                        userInfo.medals.onimg, userInfo.adorable, "", userInfo.guard_tag, userInfo.isMember)
                // vipLevel is set only in this branch; the other MsgMode branches leave it at the
                // model's default.
                msgModel.vipLevel = userInfo.vip.level
                //将需要使用到的点西
                senderInfo.addData("normal_Msg", normal)
                        .addData("enterRoom", userInfo.nickname)//需要用到
                        .addData("level", userInfo.level)
            }
            262 == cmd -> {
                // This branch and the 260 and 279 branches replace msgModel with a new instance,
                // while 261, 263 and 265 fill the default one in place through MsgMode.
                msgModel = MsgModel(userInfo.level.toString(), normal)
                senderInfo.addData("level", userInfo.level)
                        .addData("normal_Msg", normal)
            }
            260 == cmd -> {//爱心
                msgModel = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid,
                        userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag, userInfo.isMember)
                senderInfo.addData("n_loveMsg", userInfo.nickname)
                        .addData("level", userInfo.level)
                        .addData("normal_Msg", normal)
            }
            265 == cmd -> {
                msgModel.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg,
                        userInfo.medals.onimg, userInfo.adorable, userInfo.nickname, userInfo.guard_tag, userInfo.isMember)
            }
            263 == cmd -> {
                msgModel.MsgMode(userInfo.level.toString(), normal, userInfo.nickname, userInfo.uid, userInfo.vip.onimg,
                        userInfo.medals.onimg, userInfo.adorable, userInfo.nickname, userInfo.guard_tag, userInfo.isMember)
            }
            // 260 and 279 build the same model through the ten-argument constructor that takes the
            // whole userInfo, but only 260 also adds n_loveMsg, level and normal_Msg to the
            // option.
            279 == cmd -> {
                msgModel = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo, userInfo.uid,
                        userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable, userInfo.guard_tag, userInfo.isMember)
            }
        }

        //将所有的对象转换成一个对象的形式再走一下
        senderInfo.addData("msg", JsonUtil.toJson(msgModel))
        senderInfo.addData("isFans", FanData.isFans)
        senderInfo.addData("fansName", FanData.fansName)
        senderInfo.addData("fansLevel", FanData.fansLevel)
        // This overload needs userInfo.startCardInfo to be present. sendMessageManager and
        // sendCustomMessage instead read the card fields through UserInfoManager and fall back to
        // an empty string.
        senderInfo.addData("cardImg", userInfo.startCardInfo.cardImg)
        senderInfo.addData("cardType", userInfo.startCardInfo.cardType)

        //发送消息
        MessageBuilder(joinGroupID)
                .addOption(senderInfo)
                .send(callback)
    }

    /**
     * Handles messages that carry whisper and at-mention data. Only cmd 260 and 279 build a model,
     * each passing whisper_cmd, whisperToId, sendToName and atString into the fourteen-argument
     * MsgModel constructor, and any other cmd sends the empty default model. isFilterMsg travels
     * as a top-level option key.
     */
    fun sendMessage(joinGroupId: String, cmd: Int, userInfo: UserInfo,
                    normal: String, whisper_cmd: String, whisperToId: String,
                    sendToName: String, atString: String, isFilterMsg: String, callback: (Boolean, Int, String) -> Unit) {
        if (joinGroupId == "") { //当发现Con_ID没有获取到的时候不发送消息
            return
        }

        //这个东西是用来存储用户的那些数据的--就只是用来存储吧
        val data = ElemOption()
                .addData("userAction", cmd)
                .addData("isFilterMsg", isFilterMsg)
                .addData("userId", userInfo.uid)
                .addData("showid", userInfo.showid)
                .addData("nickName", userInfo.nickname)
                .addData("headPic", userInfo.avatar)
                .addData("uid", userInfo.uid)
                .addData("isMember", userInfo.isMember)//是不是贵族
                .addData("is_good_number", userInfo.isIs_good_number)
                .addData("memberImg", userInfo.memberImg)//贵族标志
                .addData("isFocus", FanData.isFlowed)
                .addData("senderUserInfo", IMSenderBean())

        var msgModel = MsgModel()

        //这里只会执行两个地方
        if (260 == cmd) {//爱心

            //为用户提供的消息信息
            msgModel = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo,
                    userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable,
                    userInfo.guard_tag, whisper_cmd, whisperToId, sendToName, atString, userInfo.isMember)
            data.addData("n_loveMsg", userInfo.nickname)
                    .addData("level", userInfo.level)
                    .addData("normal_Msg", normal)
        } else if (279 == cmd) {

            msgModel = MsgModel(userInfo.level.toString(), userInfo.vip.level, normal, userInfo,
                    userInfo.uid, userInfo.vip.onimg, userInfo.medals.onimg, userInfo.adorable,
                    userInfo.guard_tag, whisper_cmd, whisperToId, sendToName, atString, userInfo.isMember)
        }

        // The JSON is built once and used for both the debug log and the msg entry, so the logged
        // text matches what is sent.
        val json = JsonUtil.toJson(msgModel)
        LogUtil.debug("send msg-->$json")

        //将这些东西加入到里面
        data.addData("msg", json)
        data.addData("isFans", FanData.isFans)
        data.addData("fansName", FanData.fansName)
        data.addData("fansLevel", FanData.fansLevel)
        data.addData("cardImg", userInfo.startCardInfo.cardImg)
        data.addData("cardType", userInfo.startCardInfo.cardType)

        //发送消息
        MessageBuilder(joinGroupId)
                .addOption(data)
                .send(callback)
    }

    /**
     * Reuses the generic slots, putting SilenceType under nickName, silenceTime under headPic and
     * type under msg, while uid names the target under userId. Values about the current user come
     * from UserInfoManager.userInfo; when that is null, is_good_number is null and both card
     * fields become empty strings. No callback is passed.
     */
    fun sendMessageManager(joinGroupId: String, cmd: Int, uid: String, SilenceType: String, silenceTime: String, type: String) {
        if (joinGroupId == "") {
            return
        }
        val data = ElemOption()
                .addData("userAction", cmd)
                .addData("userId", uid)
                .addData("nickName", SilenceType)
                .addData("headPic", silenceTime)
                .addData("msg", type)
                .addData("is_good_number", UserInfoManager.userInfo?.isIs_good_number)
                .addData("isFans", FanData.isFans)
                .addData("fansName", FanData.fansName)
                .addData("fansLevel", FanData.fansLevel)
                .addData("isFocus", FanData.isFlowed)
                .addData("senderUserInfo", IMSenderBean())
                .addData("cardImg", UserInfoManager.userInfo?.startCardInfo?.cardImg ?: "")
                .addData("cardType", UserInfoManager.userInfo?.startCardInfo?.cardType ?: "")
        MessageBuilder(joinGroupId)
                .addOption(data)
                .send(null)
    }

    /**
     * This is the only method that builds its option with ImMessageType.Custom; the others use the
     * ElemOption default. The payload is just cmd, actionParam, the sender bean and the card
     * fields from UserInfoManager, with empty strings when no user is loaded.
     */
    fun sendCustomMessage(joinGroupId: String, cmd: Int, actionParam: String, callback: (Boolean, Int, String) -> Unit) {
        if (joinGroupId == "") {
            return
        }
        val data = ElemOption(ImMessageType.Custom)
                .addData("userAction", cmd)
                .addData("actionParam", actionParam)
                .addData("senderUserInfo", IMSenderBean())
                .addData("cardImg", UserInfoManager.userInfo?.startCardInfo?.cardImg ?: "")
                .addData("cardType", UserInfoManager.userInfo?.startCardInfo?.cardType ?: "")
        MessageBuilder(joinGroupId)
                .addOption(data)
                .send(callback)
    }

}
