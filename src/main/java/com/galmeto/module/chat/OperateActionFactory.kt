package com.galmeto.module.chat

import android.content.Intent
import com.galmeto.chatinput.bean.OperateAction

/**
 * 聊天输入框“更多”面板中的操作项，按 intent 的 action 区分
 */
object OperateActionFactory {
    /** 相册图片，所有会话默认提供 */
    val pictureAction = OperateAction("图片", R.drawable.chat_action_picture_areag, Intent("action_picture"))

    /** 拍照 */
    val cameraAction = OperateAction("拍照", R.drawable.chat_action_camera_areag, Intent("action_camera"))

    /** 邀请加入公会 */
    val inviteGuildAction = OperateAction("公会邀请", R.drawable.chat_action_guild_areag, Intent("action_invite_guild"))

    /** 公会红包 */
    val redEnvelopesAction = OperateAction("红包", R.drawable.chat_action_redenvelopes_areag, Intent("action_redenvelopes"))
}
