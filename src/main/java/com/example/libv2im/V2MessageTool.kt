package com.example.libv2im

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast

import com.example.basebean.bean.UserinfoBean
import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.BaseIMMiddleBean
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.IMGroupSystemElemType
import com.example.basebean.bean.im.ImMessageType
import com.example.basebean.bean.im.msg.BaseCustomMessage
import com.example.basebean.bean.im.msg.DefaultCustomMessage
import com.example.basebean.bean.im.msg.DefaultGroupSystemMessage
import com.example.basebean.bean.im.msg.ElemOption
import com.example.basebean.bean.im.msg.IMMessage
import com.example.basebean.bean.im.msg.TextMessage
import com.im.libim.IMManagerUser
import com.im.libim.IMMiddleInterface
import com.im.libim.MessageBuilder
import com.im.libim.iminterface.IMLinkMicStateListener
import com.im.libim.iminterface.IMMessageDispatch
import com.im.libim.iminterface.IMMessageOperator
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.helper.ActivityManager
import com.tencent.imsdk.manager.BaseManager
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.lang.ref.SoftReference
import java.util.Collections
import java.util.Comparator
import java.util.ConcurrentModificationException
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.json.JSONTokener

class V2MessageTool : IMMessageOperator {

    var unreadCount: Long = 0

    // 应用的上下文
    private var appContext: Context? = null
    private val messageDispatch: IMMiddleInterface = IMMessageDispatch()

    // 会话列表分页拉取的位置
    var nextSeq: Long = 0

    /**
     * Routes each incoming message once: non-private C2C text goes to the public channel, custom
     * actions 70, 71 and 60006 go to the action channel and are marked read, and group messages go
     * to the group channel. Other conversation types are dropped. A message that the parser cannot
     * handle (null result) is ignored.
     */
    private val v2TIMAdvancedMsgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            if (msg == null) {
                return
            }
            val message = MessageReceiver.parse(msg) ?: return
            when (message.convType) {
                IMConversationType.C2C -> {
                    // The cast is safe only because msgType Text is taken to mean a TextMessage
                    // instance. A Text-typed message of another class would throw here.
                    if (message.msgType == ImMessageType.Text && !(message as TextMessage).isPrivateMsg) {
                        messageDispatch.onLinkMicMessage(message)
                        return
                    }
                    if (message.msgType == ImMessageType.Custom) {
                        val customMessage = message as BaseCustomMessage
                        if (customMessage.userAction == 70 || customMessage.userAction == 71
                            || customMessage.userAction == 60006
                        ) {
                            messageDispatch.onC2cExtraMessage(message)
                            customMessage.setRead()
                            return
                        }
                        // Any other DefaultCustomMessage is swallowed here and never reaches
                        // onC2CMessage. Only the three action codes above, or custom subclasses,
                        // are delivered.
                        if (message is DefaultCustomMessage) {
                            return
                        }
                    }
                    messageDispatch.onC2cPrivateMessage(message)
                }

                IMConversationType.Group -> messageDispatch.onGroupMessage(message)

                else -> {
                }
            }
        }
    }

    /**
     * 初始化 SDK，已初始化时直接登录
     *
     * @param context ApplicationContext
     */
    override fun init(context: Context) {
        appContext = context
        // If the SDK is already initialised, no listeners are added again and the method only logs
        // in. This keeps repeated init calls from stacking duplicate listeners.
        val isInit = BaseManager.getInstance().isInited
        if (isInit) {
            if (!TextUtils.isEmpty(IMManagerUser.userinfoProvider.userId)) {
                var userId = IMManagerUser.userinfoProvider.userId
                var sig = IMManagerUser.userinfoProvider.userSig
                setConversationName(userId, sig)
            }
            return
        }

        val config = V2TIMSDKConfig()
        // Logging from the SDK itself is turned off. SDK diagnostics therefore only appear through
        // LogUtil calls in this class.
        config.logLevel = V2TIMSDKConfig.V2TIM_LOG_NONE

        V2TIMManager.getInstance().initSDK(
            context,
            IMManagerUser.sdkConfig.appId,
            config,
            object : V2TIMSDKListener() {
                override fun onKickedOffline() {
                    super.onKickedOffline()
                    //被顶下线
                    startExitActivity()
                }

                // Expiry and reconnect both log in again with the current sign from the provider.
                // The sign must already be refreshed there, or login fails with the same stale
                // value.
                override fun onUserSigExpired() {
                    super.onUserSigExpired()
                    //UserSig 过期
                    if (!TextUtils.isEmpty(IMManagerUser.userinfoProvider.userId)) {
                        var userId = IMManagerUser.userinfoProvider.userId
                        var sig = IMManagerUser.userinfoProvider.userSig
                        setConversationName(userId, sig)
                    }
                }

                // setConversationName skips the real login when the SDK already reports this uid
                // as logged in. Reconnects then only fire the success callbacks.
                override fun onConnectSuccess() {
                    super.onConnectSuccess()
                    //连接成功
                    if (!TextUtils.isEmpty(IMManagerUser.userinfoProvider.userId)) {
                        var userId = IMManagerUser.userinfoProvider.userId
                        var sig = IMManagerUser.userinfoProvider.userSig
                        setConversationName(userId, sig)
                    }
                }
            }
        )
        // 添加消息监听器
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener)

        V2TIMManager.getInstance().addGroupListener(object : V2TIMGroupListener() {

            override fun onReceiveRESTCustomData(groupID: String?, customData: ByteArray?) {
                super.onReceiveRESTCustomData(groupID, customData)
                // customData is decoded as UTF-8. A null or empty payload stops here before any
                // parsing.
                val custom = customData?.toString(charset("UTF-8"))

                if (TextUtils.isEmpty(custom)) {
                    return
                }
                var msg = MessageReceiver.parseGroupSystemMessage(groupID, custom)
                msg?.let {
                    messageDispatch.onGroupSystemMessage(it)
                }
            }


            override fun onGroupDismissed(groupID: String?, opUser: V2TIMGroupMemberInfo?) {
                super.onGroupDismissed(groupID, opUser)

                // A dismissal has no real SDK message, so an empty V2TIMMessage is wrapped with
                // the group ID and the delete-group type. This lets it travel the same
                // group-system path as REST custom data.
                val msg = DefaultGroupSystemMessage(
                    V2beanext.convertMessage(
                        V2TIMMessage(),
                        true,
                        groupID ?: "",
                        "",
                        IMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
                    )
                ).parseFrom()
                msg?.let {
                    messageDispatch.onGroupSystemMessage(it)
                }
            }
        })

        V2TIMManager.getConversationManager()
            .addConversationListener(object : V2TIMConversationListener() {
                override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
                    super.onNewConversation(conversationList)
                    // Each registered listener gets the changed batch. A null list means nothing
                    // is delivered, even though the loop still runs.
                    for (messageListener: ImMessageListenerManager.RefreshMessageListener in ImMessageListenerManager.listeners) {
                        conversationList?.let {
                            messageListener.onConversationsRefresh(conversationList)
                        }

                    }
                }

                override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
                    super.onConversationChanged(conversationList)


                    for (messageListener: ImMessageListenerManager.RefreshMessageListener in ImMessageListenerManager.listeners) {
                        conversationList?.let {
                            messageListener.onConversationsRefresh(conversationList)
                        }

                    }

                }

                override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
                    super.onTotalUnreadMessageCountChanged(totalUnreadCount)

                    // Only caches the total. This field changes only when the SDK fires this
                    // callback, so it may lag until the first change event.
                    unreadCount = totalUnreadCount
                }
            })


        // Parsers are registered after the listeners are attached. A message arriving in between
        // is parsed before they exist.
        MessageReceiver.getInstance().registerParsers()
    }

    /**
     * 退出登录
     * */

    override fun login(callback: (success: Boolean) -> Unit) {
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                callback(true)
            }

            override fun onError(code: Int, desc: String?) {
                callback(false)

            }
        })
    }

    override fun getCurrentUserId(): String {
        return V2TIMManager.getInstance().loginUser

    }

    override fun setGroupMemberRole(strUserId: String, userAction: Int, param: String) {
        MessageBuilder(
            IMConversationType.C2C, strUserId
        ).addOption(
                ElemOption().addData(
                    "userAction", userAction
                ).addData("userId", IMManagerUser.userinfoProvider.userId)
                    .addData("nickName", IMManagerUser.userinfoProvider.nickname)
                    .addData("headPic", IMManagerUser.userinfoProvider.avatarUrl)

                    .addData("param", param)
            ).send { isSuccess, code, desc ->
                if (!isSuccess) {
                    ToastUtil.show(AppCache.getContext(), "连麦请求失败，请重连\n错误码：" + code + "\n错误原因：" + desc)
                }
            }
    }


    /**
     * 创建所需消息类型仅需在这里添加相应逻辑。
     */
    private fun createV2Message(option: ElemOption): V2TIMMessage? {
        var msg: V2TIMMessage? = null
        // An option with no params yields null, and the caller skips sending it.
        if (option.params.isEmpty()) {
            return msg
        }
        // The whole params map is serialised to JSON and becomes the text body or the custom
        // payload. For example, {"userAction":10002} is sent as that literal string.
        val params: String = JsonUtil.toJson(option.params)
        when (option.getElemType()) {
            ImMessageType.Text -> msg =
                V2TIMManager.getMessageManager()
                    .createTextMessage(params)

            // The payload bytes come from the platform default charset of toByteArray, which is
            // UTF-8 on Android. The description string is a fixed label.
            ImMessageType.Custom -> msg = V2TIMManager.getMessageManager()
                .createCustomMessage(params.toByteArray(), "this is one custom message", null)

            else -> {
            }
        }
        return msg
    }


    /**
     * 退出群组
     *
     * @param groupId 群组ID
     */

    override fun clearGroupMessages(groupId: String) {
        V2TIMManager.getInstance().quitGroup(groupId, object : V2TIMCallback {
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String?) {
            }

        })
    }

    /**
     * 连麦
     */
    override fun sendLinkMicMessage(
        imMessage: IMMessage<BaseIMMElem?>?,
        listener: IMLinkMicStateListener
    ) {
        if (imMessage is TextMessage) {
            val message = imMessage.text
            try {
                // The text must be a JSON object. Any other text makes the cast throw, and the
                // outer catch drops the whole signal silently.
                val jsonObject = JSONTokener(message).nextValue() as JSONObject
                val action = jsonObject.optInt("userAction")
                val userId = jsonObject.optString("userId")
                val param = jsonObject.optString("param")


                // The sender's C2C conversation is marked read before dispatch, whatever the
                // action turns out to be.
                V2TIMManager.getMessageManager()
                    .markC2CMessageAsRead(imMessage.baseIMMessageBean.senderId, object : V2TIMCallback {
                        override fun onError(code: Int, desc: String?) {
                        }

                        override fun onSuccess() {
                        }

                    })


                // Assumes the bean behind every TextMessage here is a V2ImBean. Any other bean
                // throws and is swallowed by the catch.
                val v2im = imMessage.baseIMMessageBean as V2ImBean
                val current=v2im.message
                // 按 userAction 分发连麦信令，附加数据在 param 的 JSON 中
                when (action) {
                    10001 -> {
                        val userName = current?.nickName ?: ""
                        // On API levels below 18 the request is answered with reply option 2,
                        // which sendLinkMicReply turns into action 10003, instead of being passed
                        // to the listener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            listener.onLinkMicJoined(
                                userId, userName
                            )
                        } else {
                            sendLinkMicReply(
                                userId, 2, "主播端不支持连麦"
                            )
                        }
                    }

                    10003 -> {
                        var reason = ""
                        if (param.isNotEmpty()) {
                            // param is parsed as a nested JSON object. An empty param leaves the
                            // reason as "".
                            val json = JSONTokener(param).nextValue() as JSONObject
                            reason = json.optString("reason")
                        }
                        listener.onLinkMicFailed(
                            userId, 2, reason
                        )
                    }

                    10004 -> {
                        var roomId = ""
                        var rtmpUrl = ""
                        if (param.isNotEmpty()) {
                            val json = JSONTokener(param).nextValue() as JSONObject
                            roomId = json.optString("joinerID")
                            rtmpUrl = json.optString("playUrl")
                        }
                        // Without a joinerID nothing is reported. playUrl may still be empty when
                        // the listener is called.
                        if (roomId.isNotEmpty()) {
                            listener.onLinkMicLeft(
                                roomId, rtmpUrl
                            )
                        }
                    }

                    10005 -> {
                        var roomId = ""
                        if (param.isNotEmpty()) {
                            val json = JSONTokener(param).nextValue() as JSONObject
                            roomId = json.optString("exiterID")
                        }
                        if (roomId.isNotEmpty()) {
                            listener.onLinkMicError(roomId)
                        }
                    }

                    10006 -> {
                        listener.onLinkMicReady()
                    }

                    10002 -> {
                        var reason = ""
                        if (param.isNotEmpty()) {
                            val json = JSONTokener(param).nextValue() as JSONObject
                            // For 10002 the sessionID is passed on as the failure reason with code
                            // 1. An empty sessionID suppresses the callback.
                            reason = json.optString("sessionID")
                        }
                        if (reason.isNotEmpty()) {
                            listener.onLinkMicFailed(
                                userId, 1, reason
                            )
                        }
                    }
                }
            } catch (e: Exception) {

            }

        }
    }

    /**
     * 同意/拒绝 连麦
     */
    private fun sendLinkMicReply(
        strUserId: String, opt: Int, desc: String
    ) {

        try {

            var json = JSONObject()

             var cmd: Int=0
              var param:String = desc

            // Maps a reply option to a signal code. 1 becomes 10002 with {"sessionID":desc} as
            // param, 2 becomes 10003 with desc sent as raw text, and anything else sends nothing.
            when (opt) {

                1 -> {
                    cmd = 10002
                    json.put("sessionID", desc)
                    param = json.toString()
                }

                2 -> {
                    cmd = 10003
                }

                else -> {
                    param = json.toString()
                    cmd = -1
                }
            }

            if (cmd != -1) {
                setGroupMemberRole(strUserId, cmd, param)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun deleteConversation(type: IMConversationType,groupid: String,callback: (success: Boolean) -> Unit) {
        V2TIMManager.getConversationManager().deleteConversation(groupid, object :
            V2TIMCallback {
            override fun onError(code: Int, desc: String?) {
                callback(false)
            }

            override fun onSuccess() {
                callback(true)
            }


        })
    }

    override fun isLoggedIn(): Boolean {
        val v2implogin=V2TIMManager.getInstance().loginStatus

        // Only the fully logged-in status counts. Logging-in and logged-out states both return
        // false.
        if (v2implogin == V2TIMManager.V2TIM_STATUS_LOGINED) {
            return true
        }
        return false
    }

    override fun joinGroup(groupId: String, callback: (success: Boolean, errorCode: Int, errorMessage: String) -> Unit) {
        V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
            override fun onSuccess() {
                callback(true,0,"")
            }

            override fun onError(code: Int, desc: String?) {
                callback(false,code,desc?:"")
            }
        })
    }

    /**
     * 会话登录
     *
     * @param identify 用户ID
     * @param userSig  用户签名
     *
     */
    override fun setConversationName(identify: String, userSig: String) {
        LogUtil.error("im--- login开始 loginStatus " + V2TIMManager.getInstance().getLoginStatus())
        // Avoids a second login for the same account. All registered login callbacks still get
        // onSuccess, as if a login had just finished.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            var userId: String? = null
            val operator: IMMessageOperator? =
                IMManagerUser.messageOperator
            if (operator != null) {
                userId = operator.getCurrentUserId()
            }
            LogUtil.debug("im--- login 账号对比--> $identify---$userId")
            if (identify == userId) {
                LogUtil.debug("im--- 与当前登录账号相同，不进行二次登录，因此认为本次登录为成功")
                try {
                    // Callbacks unregister themselves when called, so the loop runs over a copy.
                    for (loginCallback in IMMiddleInterface.loginCallbacks.toList()) {
                        loginCallback.onSuccess()
                    }
                } catch (e: ConcurrentModificationException) {
                    e.printStackTrace()
                }
                return
            }
        }
        V2TIMManager.getInstance().login(identify, userSig, object : V2TIMCallback {
            override fun onSuccess() {
                LogUtil.error("im login onSuccess")
                try {
                    for (loginCallback in IMMiddleInterface.loginCallbacks.toList()) {
                        loginCallback.onSuccess()
                    }
                } catch (e: ConcurrentModificationException) {
                    e.printStackTrace()
                }
            }

            override fun onError(code: Int, desc: String?) {
                var message = desc
                // Code 6208 is treated as being kicked offline. The SDK is shut down and set up
                // again through the operator, then the exit screen is opened. Callbacks receive
                // the raw desc, not the replaced message.
                if (code == 6208) {
                    V2TIMManager.getInstance().unInitSDK()
                    val operator: IMMessageOperator? =
                        IMManagerUser.messageOperator
                    if (operator != null) {
                        operator.init(AppCache.getContext())
                    }
                    startExitActivity()
                    message = "账号已被他人踢下线，请重新登录"
                }

                LogUtil.error("im login error$code---$message")
                try {
                    for (loginCallback in IMMiddleInterface.loginCallbacks.toList()) {
                        loginCallback.onError(code, desc ?: "")
                    }
                } catch (e: Exception) {

                }
            }
        })
    }


    override fun combineUnread(
        ob1: Observable<Int>,
        ob2: Observable<Int>,
        groupId: String,
        isShow: Boolean,
        callback: (b: Boolean) -> Unit
    ) {

        // A fresh counter per call, so totals from earlier calls never carry over.
        val count: Ref.LongRef = Ref.LongRef()
        // zip pairs the nth emission of each source. The red-point check runs once per pair, and
        // an extra emission from one side waits for the other.
        Observable.zip(ob1, ob2, BiFunction { count1: Int, count2: Int ->
            addCounts(count1, count2)
        }).subscribe {
            notifyRedPoint(this@V2MessageTool, count, callback, it)
        }
    }


    /**
     * 合并两个未读数
     */
    private fun addCounts(
        count1: Int,
        count2: Int
    ): Int {
        // Plain Int addition, which wraps on overflow. For example, 3 + 4 gives 7.
        return count1 + count2
    }

    /**
     * 累加会话未读数，回调是否显示红点
     */
    private fun notifyRedPoint(
        tool: V2MessageTool,
        unReadGroupNum: Ref.LongRef,
        callback: (Boolean) -> Unit,
        extraUnread: Int?
    ) {


        GlobalScope.launch(Dispatchers.IO) {
            val list = tool.fetchConversationList(true)
            val size = list.size
            for (i in 0 until size) {
                // Only the first page of up to 50 private-chat conversations is summed, because
                // fetchConversationList(true) reads from sequence 0.
                unReadGroupNum.element += list[i].unReadMessageNum
            }
            // extraUnread must be non-null, or this throws on the IO thread. For example, page unread
            // 2 plus extra 0 gives true, and 0 plus 0 gives false.
            callback(unReadGroupNum.element + extraUnread!! > 0)
        }
    }


    override fun fetchMessagesBefore(
        conversationType: IMConversationType,
        peer: String,
        imMessage: IMMessage<BaseIMMElem?>?,
        callback: (ArrayList<IMMessage<BaseIMMElem?>?>) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val localMsg = imMessage?.let { (it.baseIMMessageBean as V2ImBean).message }
            // A null imMessage starts from the newest message. Otherwise paging continues before
            // that message, 20 at a time.
            val data = getC2CHistoryMessageList(conversationType, peer, localMsg, 20)

            callback(data)

        }
    }


    /**
     * 异步获取历史消息
     *
     * @param type     会话类型
     * @param peer     用户 ID 或群 ID
     * @param message  起始位置
     * @param count 返回历史个数
     */
    suspend fun getC2CHistoryMessageList(
        type: IMConversationType,
        peer: String,
        message: V2TIMMessage?,
        count: Int
    ) = suspendCoroutine<ArrayList<IMMessage<BaseIMMElem?>?>> {

        val callback: V2TIMValueCallback<List<V2TIMMessage>> =
            object : V2TIMValueCallback<List<V2TIMMessage>> {

                override fun onSuccess(msgList: List<V2TIMMessage>?) {
                    // Wrapping in CopyOnWriteArrayList throws if msgList is null. The onSuccess
                    // callback relies on the SDK handing over a list.
                    val items = CopyOnWriteArrayList(msgList)
                    val data = ArrayList<IMMessage<BaseIMMElem?>?>()
                    items.forEach { message ->
                        if (message.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                            val msg = MessageReceiver.parse(message)
                            if (null != msg) {
                                if (msg.msgType === ImMessageType.Text) {
                                    // Text messages are kept only when private. Other types are
                                    // always kept.
                                    if ((msg as TextMessage).isPrivateMsg) {
                                        data.add(msg)
                                    }
                                } else {
                                    data.add(msg)
                                }
                            }
                        }
                    }
                    // The SDK returns newest first, so the list is reversed into oldest-first
                    // order for display.
                    data.reverse()
                    it.resume(data)
                }

                // On error the continuation is never resumed, so the calling coroutine stays
                // suspended for good.
                override fun onError(code: Int, desc: String?) {

                }


            }

        // Groups and C2C use separate SDK history calls with the same paging arguments.
        if (type == IMConversationType.Group) {
            V2TIMManager.getMessageManager()
                .getGroupHistoryMessageList(peer, count, message, callback)
        } else {
            V2TIMManager.getMessageManager()
                .getC2CHistoryMessageList(peer, count, message, callback)
        }


    }


    override fun markMessagesRead(conversationType: IMConversationType?, peer: String) {
        if (conversationType == IMConversationType.Group) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(peer, null)

        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(peer, null)
        }

    }

    override fun markGroupMessagesRead(
        imConversationType: IMConversationType?,groupId:String, callback: (success: Boolean) -> Unit) {
        // The group mark-read call is always used, whatever imConversationType says.
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, object :
            V2TIMCallback {
            override fun onError(code: Int, desc: String?) {
                callback(false)
            }

            override fun onSuccess() {
                callback(true)
            }


        })
    }

    override fun setGroupName(nickName: String, imgHead: String) {

    }

    override fun getConversationDraft(
        conversationType: IMConversationType?,
        peer: String,
        callback: (String) -> Unit
    ) {
        V2TIMManager.getConversationManager().getConversation(
            peer,object : V2TIMValueCallback<V2TIMConversation> {
                override fun onSuccess(data: V2TIMConversation?) {
                    // No callback is made when there is no draft or the lookup fails. Callers must
                    // not wait on it.
                    if(data != null && data.draftText != null){
                        var msg=data.draftText
                        callback(msg)
                    }
                }

                override fun onError(code: Int, desc: String?) {

                }

            }
        )
    }


    override fun setConversationDraft(
        conversationType: IMConversationType?,
        peer: String,
        content: String
    ) {
        V2TIMManager.getConversationManager()
            .setConversationDraft(peer, content, object : V2TIMCallback {
                override fun onSuccess() {

                }

                override fun onError(code: Int, desc: String?) {

                }
            })
    }

    override fun postBean(
        baseIMMiddleBean: BaseIMMiddleBean,
        calBack: (Int, Int, String, String) -> Unit
    ) {
        val message = (baseIMMiddleBean as V2ImBean).message
        val imageList = message?.imageElem?.imageList
        var thumbImage: V2TIMImageElem.V2TIMImage? = null
        var oriImage: V2TIMImageElem.V2TIMImage? = null
        if (imageList != null) {
            // The SDK image list uses type 1 for the thumbnail and 0 for the original. Other types
            // are ignored.
            for (image in imageList) {
                // 1 为缩略图
                if (image.type == 1) {
                    thumbImage = image
                    continue
                }
                // 0 为原图
                if (image.type == 0) {
                    oriImage = image
                }
            }
        }
        // Both images must be present. Otherwise the callback gets zero sizes and empty URLs.
        if (thumbImage != null && oriImage != null) {
            calBack(thumbImage.width, thumbImage.height, thumbImage.url, oriImage.url)
        } else {
            calBack(0, 0, "", "")
        }
    }

    override fun fetchBeanState(baseIMMiddleBean: BaseIMMiddleBean, callvack: (Int) -> Unit) {
        val unReadNum: Ref.LongRef = Ref.LongRef()
        GlobalScope.launch(Dispatchers.IO) {
            val list = fetchConversationList(true)
            val size = list.size
            for (i in 0 until size) {
                unReadNum.element += list[i].unReadMessageNum
            }
            // Sums only the first page of 50, as in notifyRedPoint, then narrows the Long to Int.
            callvack(unReadNum.element.toInt())
        }
    }

    override fun syncConversations(
        groupId: String,
        keyword: String,
        filterSet: HashSet<String>,
        callback: (IMConversationItem) -> Unit,
        callback2: (ArrayList<IMConversationItem>) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val list = fetchConversationList(true)
            val size = list.size
            // 取出第一个群会话单独回调
            for (i in 0 until size) {
                if (list[i].imConversationType == IMConversationType.Group) {
                    callback(list[i])
                    list.removeAt(i)
                    break
                }
            }
            callback2(list)
        }
    }

    /**
     * 分页获取私聊会话列表
     *
     * @param isRefresh 是否从头开始拉取
     */
    suspend fun fetchConversationList(isRefresh: Boolean) = suspendCoroutine<ArrayList<IMConversationItem>> {
        // A refresh restarts paging. Without it, paging continues from the position left by the
        // last call, which is shared through this instance's field.
        if (isRefresh) {
            nextSeq = 0L
        }
        V2TIMManager.getConversationManager()
            .getConversationList(nextSeq, 50, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    // A null result throws here. nextSeq is updated before filtering, so skipped
                    // conversations still advance the cursor.
                    nextSeq = result?.nextSeq!!
                    val data = ArrayList<IMConversationItem>()
                    val conversations = result.conversationList
                    if (conversations != null) {
                        for (conversation in conversations) {
                            // Conversations with no last message, or whose last message is not a
                            // private chat, are left out.
                            if (conversation.lastMessage != null) {
                                if (TextMessage.isPrivateChatMsg(conversation.lastMessage.buildShowContent())) {
                                    data.add(convertConversation(conversation))
                                }
                            }
                        }
                    }
                    sortConversations(data)
                    it.resume(data)
                }

                // On error only a toast is shown. The continuation is never resumed, so the caller
                // stays suspended.
                override fun onError(code: Int, desc: String?) {
                    Toast.makeText(
                        AppCache.getContext(),
                        "获取会话列表失败 :code：" + code + " reason:" + desc,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    fun sortConversations(conversationList: ArrayList<IMConversationItem>) {
        if (conversationList.size > 1) {
            sort(conversationList)
        }
    }

    /**
     * 按时间倒序排列
     */
    @Synchronized
    fun sort(list: MutableList<IMConversationItem>) {
        // Newest first. The timestamp difference is narrowed to Int, which is enough for
        // second-based times.
        Collections.sort(list, Comparator<IMConversationItem?> { item, item1 ->
            if (item != null && item1 != null) {
                (item1.time - item.time).toInt()
            } else {
                0
            }
        })
    }

    override fun deleteLocalMessage(s: IMMessage<*>?, callback: (Boolean) -> Unit) {
        val message = (s!!.baseIMMessageBean as V2ImBean).message
        // Only the single local message is deleted. The conversation
        // itself stays.
        V2TIMManager.getMessageManager().deleteMessages(mutableListOf(message), object : V2TIMCallback {
            override fun onSuccess() {
                callback(true)
            }

            override fun onError(code: Int, desc: String?) {
                callback(false)
            }
        })
    }

    override fun sendMessage(
        imConversationType: IMConversationType,
        receiverId: String,
        elemList: List<ElemOption>,
        callback: (Boolean, Int, String) -> Unit
    ) {
        val type = imConversationType.type
        var userId = receiverId
        var groupId = ""
        // Anything that is not C2C sends with an empty userId. Only Group also fills groupId.
        if (type != IMConversationType.C2C.type) {
            if (type == IMConversationType.Group.type) {
                groupId = receiverId
                userId = ""
            } else {
                userId = ""
            }
        }
        // Each option is sent as its own message. The callback can fire once per sent message, and
        // not at all when every option yields null.
        for (option in elemList) {
            val message = createV2Message(option)
            if (message != null) {
                V2TIMManager.getMessageManager()
                    .sendMessage(message, userId, groupId, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                        override fun onSuccess(msg: V2TIMMessage?) {
                            callback(true, 0, "")
                        }

                        override fun onError(code: Int, desc: String?) {
                            callback(false, code, desc ?: "")
                        }

                        override fun onProgress(progress: Int) {
                        }
                    })
            }
        }
    }

    override fun sendConversationMessage(
        type: IMConversationType?,
        peer: String,
        imMessage: IMMessage<*>,
        callback: (Boolean) -> Unit
    ) {
        val conversationType = type?.type
        val userId: String
        val groupId: String
        if (conversationType == IMConversationType.C2C.type) {
            userId = peer
            groupId = ""
        } else if (conversationType == IMConversationType.Group.type) {
            groupId = peer
            userId = ""
        } else {
            userId = ""
            groupId = ""
        }
        // The message is marked as self-sent before it is built, so the built SDK message carries
        // that flag.
        imMessage.baseIMMessageBean.isSelfSend = true
        val bean = imMessage.buildTimMsg() as V2ImBean
        V2TIMManager.getMessageManager()
            .sendMessage(bean.message, userId, groupId, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(msg: V2TIMMessage?) {
                    callback(true)
                }

                override fun onError(code: Int, desc: String?) {
                    callback(false)
                }

                override fun onProgress(progress: Int) {
                }
            })
    }

    override fun sendMessageAndMarkRead(
        type: IMConversationType?,
        peer: String,
        imMessage: IMMessage<*>,
        callback: (Boolean) -> Unit
    ) {
        val conversationType = type?.type
        val userId: String
        val groupId: String
        if (conversationType == IMConversationType.C2C.type) {
            userId = peer
            groupId = ""
        } else if (conversationType == IMConversationType.Group.type) {
            groupId = peer
            userId = ""
        } else {
            userId = ""
            groupId = ""
        }
        val bean = imMessage.buildTimMsg() as V2ImBean
        V2TIMManager.getMessageManager()
            .sendMessage(bean.message, userId, groupId, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(msg: V2TIMMessage?) {
                    // On success the peer's C2C conversation is marked read. The caller's callback
                    // is never invoked in this variant.
                    V2TIMManager.getMessageManager().markC2CMessageAsRead(peer, null)
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtil.debug("发送c2c消息失败" + code + desc)
                }

                override fun onProgress(progress: Int) {
                }
            })
    }

    override fun sendChatMessage(
        imMessage: IMMessage<*>,
        conversationType: IMConversationType?,
        peer: String,
        callback: (Boolean) -> Unit
    ) {
        imMessage.baseIMMessageBean.isSelfSend = true
        val type = conversationType?.type
        val userId: String
        val groupId: String
        if (type == IMConversationType.C2C.type) {
            userId = peer
            groupId = ""
        } else if (type == IMConversationType.Group.type) {
            groupId = peer
            userId = ""
        } else {
            userId = ""
            groupId = ""
        }
        val message = (imMessage.buildTimMsg() as V2ImBean).message
        V2TIMManager.getMessageManager()
            .sendMessage(message, userId, groupId, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(msg: V2TIMMessage?) {
                    // A null result message on success means the callback is not called.
                    if (msg != null) {
                        LogUtil.debug("realSendMessage--发送消息成功")
                        callback(true)
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtil.debug("realSendMessage--发送消息失败--> " + code + desc)
                    // Any code other than 10016, 20006 and 80001 is a general failure: a generic
                    // toast, then the local copy is removed. Those three codes pick the toast from
                    // the desc text.
                    if (code != 10016 && code != 20006 && code != 80001) {
                        ToastUtil.show(AppCache.getContext(), "消息发送失败")
                        deleteLocalMessage(imMessage) {}
                    } else {
                        // 敏感词相关错误码
                        if (!TextUtils.isEmpty(desc) && desc!!.contains("dirty word")) {
                            ToastUtil.show(AppCache.getContext(), "内容包含敏感词汇，请重新提交")
                        } else if (!TextUtils.isEmpty(desc)) {
                            if (desc!!.contains("Fail to send this message")) {
                                ToastUtil.show(AppCache.getContext(), "消息发送失败")
                            } else {
                                ToastUtil.show(AppCache.getContext(), "输入内容包含敏感词，请重新输入。")
                            }
                        } else {
                            ToastUtil.show(AppCache.getContext(), "输入内容包含敏感词，请重新输入。")
                        }
                        deleteLocalMessage(imMessage) {}
                        deleteLocalMessage(imMessage) {}
                    }
                }

                override fun onProgress(progress: Int) {
                }
            })
    }

    override fun getBeanKey(baseIMMiddleBean: BaseIMMiddleBean): String {
        val message = (baseIMMiddleBean as V2ImBean).message
        // Returns "0" when there is no SDK message, the same as a stored value of 0.
        return if (message == null) "0" else message.localCustomInt.toString()
    }

    override fun updateBeanStatus(baseIMMiddleBean: BaseIMMiddleBean, value: Int) {
        val message = (baseIMMiddleBean as V2ImBean).message
        message?.localCustomInt = value
    }

    override fun queryProfiles(groupId: List<String>, callback: (List<Any>) -> Unit) {
        V2TIMManager.getGroupManager()
            .getGroupsInfo(groupId, object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(list: List<V2TIMGroupInfoResult>?) {
                    // Empty results and errors produce no callback.
                    if (list != null && list.size > 0) {
                        callback(list)
                    }
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
    }

    override fun fetchUserInfo(nickId: String, callback: (UserinfoBean?) -> Unit) {
        // The cache holds SoftReferences. An entry whose bean was collected falls through to a
        // network lookup.
        if (IMManagerUser.userinfoCache.get(nickId) != null) {
            val reference = IMManagerUser.userinfoCache.get(nickId)!!
            if (reference.get() != null) {
                LogUtil.debug("im--缓存获取用户信息 ")
                callback(reference.get())
                return
            }
        }
        V2TIMManager.getInstance()
            .getUsersInfo(Collections.singletonList(nickId), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onSuccess(list: List<V2TIMUserFullInfo>?) {
                    if (list != null && list.size > 0) {
                        val userTemp = list[0]
                        // A null faceUrl counts as empty. The scheme and host are swapped for the
                        // configured image host.
                        val faceUrl = replaceHost(userTemp?.faceUrl ?: "", IMManagerUser.imageHost)
                        var onUse = ""
                        if (userTemp.customInfo != null) {
                            // The "Onuse" custom field is decoded as UTF-8. A missing field leaves
                            // onUse as "".
                            val bytes = userTemp.customInfo["Onuse"]
                            if (bytes != null) {
                                onUse = String(bytes, Charsets.UTF_8)
                            }
                        }
                        var nickName = ""
                        if (userTemp.nickName != null) {
                            nickName = userTemp.nickName
                        }
                        LogUtil.debug("im--获取用户信息 " + nickName + " --- " + userTemp.userID)
                        val bean = UserinfoBean(userTemp.userID, faceUrl, nickName, onUse)
                        // The result is cached under the requested ID, not the returned userID.
                        IMManagerUser.userinfoCache.put(nickId, SoftReference(bean))
                        callback(bean)
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    callback(null)
                    LogUtil.error("getUsersProfile failed:timUserProfiles.isEmpty()")
                }
            })
    }

    /**
     * 把地址中的 scheme 与 host 替换成指定的内容
     */
    private fun replaceHost(url: String, host: String): String {
        val uri = Uri.parse(url)
        return url.replace(uri.scheme + uri.host, host, false)
    }

    private fun startExitActivity() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("exampleapp://adventure/exitApp")
        appContext?.startActivity(intent)
        // From API 29, if the app is not the top task, the process is ended instead of showing the
        // exit screen in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val context: Context = AppCache.getContext()
            val packageName = AppCache.getContext().packageName
            // getRunningTasks may list only this app's own tasks on newer platforms. The result
            // here depends on what it returns.
            if (getAppStatus(context, packageName) != 1) {
                LogUtil.error("openLoginDialog-在后台杀进程")
                ActivityManager.getInstance().finishAllActivities()
                AppCache.setContext(null)
                System.exit(0)
                return
            }
        }
        LogUtil.error("openLoginDialog-退出登录")
        val exitIntent = Intent()
        exitIntent.action = Intent.ACTION_VIEW
        exitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        exitIntent.data = Uri.parse("exampleapp://adventure/exitApp")
        appContext!!.startActivity(exitIntent)
    }

    /**
     * @return 1 应用位于栈顶，2 应用在其它任务中，3 不在运行的任务里
     */
    fun getAppStatus(context: Context, pageName: String): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val runningTasks = activityManager.getRunningTasks(20)
        // Assumes at least one running task with a top activity. An empty list or a null top
        // activity throws.
        if (runningTasks[0].topActivity!!.packageName == pageName) {
            return 1
        }
        for (info in runningTasks) {
            if (info.topActivity!!.packageName == pageName) {
                return 2
            }
        }
        return 3
    }

    fun convertConversation(value: V2TIMConversation): IMConversationItem {
        val item = IMConversationItem()
        // value.lastMessage is dereferenced without a check. Callers must pass only conversations
        // that have a last message, as fetchConversationList does.
        item.unReadMessageNum = value.unreadCount.toLong()
        item.hasDraft = value.draftText != null
        val bean = V2ImBean()
        item.conversationID = value.conversationID
        bean.message = value.lastMessage
        item.draftStr = if (value.draftText == null) "" else value.draftText
        item.message = value.lastMessage.buildShowContent()
        // A non-null groupID marks a group conversation. Otherwise the peer is the C2C userID.
        if (value.lastMessage.groupID != null) {
            item.imConversationType = IMConversationType.Group
            item.peer = value.lastMessage.groupID
            bean.senderId = value.lastMessage.groupID
        } else {
            item.imConversationType = IMConversationType.C2C
            item.peer = value.lastMessage.userID
            bean.senderId = value.lastMessage.userID
        }
        item.bean = bean
        item.userName = value.showName
        item.time = value.lastMessage.timestamp
        item.faceUrl = value.lastMessage.faceUrl
        // Pinned conversations get topType 1 and others get 0.
        if (value.isPinned) {
            item.topType = 1
        } else {
            item.topType = 0
        }
        return item
    }

    override fun fetchConversations(
        groupId: String,
        imMessage: IMMessage<*>,
        oldList: ArrayList<IMConversationItem>,
        calBack: (ArrayList<IMConversationItem>) -> Unit
    ) {
    }

    override fun fetchConversation(
        groupId: String,
        imMessage: IMMessage<*>,
        calBack: (IMConversationItem) -> Unit
    ) {
    }


}
