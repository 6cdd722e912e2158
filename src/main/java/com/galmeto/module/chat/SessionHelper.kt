/*
 * Sets up chat session hooks: it registers an avatar-click handler with IMUIKit and starts the
 * unread message observers.
 */
package com.galmeto.module.chat

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.im.msg.IMMessage
import com.quararen.prouter.PRouter
import com.galmeto.im.IMUIKit
import com.galmeto.im.SessionEventListener

object SessionHelper {

    fun init() {
        // 注册会话事件监听器
        setSessionListener()

        // 注册未读消息数量观察者
        UnreadMsgHelper.getInstance().registerListeners()
    }

    private fun setSessionListener() {
        IMUIKit.registerSessionEventListener(object : SessionEventListener {

            // Opens the sender's home page, passing senderId as an Int uid, so a non-numeric
            // sender id throws NumberFormatException.
            override fun onAvatarClick(context: Context, message: IMMessage<*>) {
                PRouter.navigate(
                    context,
                    ARouter.getInstance().build("/userCenter/userHome")
                        .withInt(
                            "uid",
                            message.baseIMMessageBean.senderId.toInt()
                        )
                )
            }

            // A long press on an avatar has no action.
            override fun onAvatarLongClick(context: Context, message: IMMessage<*>) {
            }
        })
    }
}
