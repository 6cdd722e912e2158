package com.galmeto.module.chat.conv

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.example.basebean.UserType
import com.example.basebean.bean.ApplyMemberModel
import com.example.basebean.bean.OfficialMsgBean
import com.example.basebean.bean.OrganizeUserTypeBean
import com.example.basebean.bean.UnReadMomentMsg
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.msg.IMMessage
import com.im.libim.IMManagerUser
import com.im.libim.IMMiddleInterface
import com.im.libim.iminterface.IMGroupMsgListener
import com.im.libim.iminterface.IMTIMCallBack
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.callback.Callback
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseApplication
import com.galmeto.base.ext.getTime
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.module.chat.R
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import java.util.Collections

/**
 * Header block above the conversation list with fixed entries: official notices, customer service,
 * guild applications, the guild group chat and moment interactions. Listeners registered in init
 * stay registered until unregisterListeners is called, so the owner must call it when the header
 * is discarded.
 */
class ConversationHeadViewHolder(val containerView: View?) : View.OnClickListener {

    private var conversationItem: IMConversationItem? = null
    private var mGroupId: String? = null

    private val userTypeChangeListener = object : Callback<OrganizeUserTypeBean> {
        override fun onCall(bean: OrganizeUserTypeBean?) {
            bean?.let {
                updateUserType(it.organize_user_type, it.group_id)
            }
        }
    }

    private val loginCallback = object : IMTIMCallBack {
        override fun onSuccess() {
            refreshGuildInfo()
        }

        override fun onError(code: Int, errMsg: String) {

        }
    }

    private val groupMsgListener = object : IMGroupMsgListener {
        override fun onGroupMessage(imMessage: IMMessage<*>?, groupId: String?) {
            // Group messages for any other group are ignored. Only the group last passed to
            // updateUserType refreshes the guild row.
            if (TextUtils.equals(this@ConversationHeadViewHolder.mGroupId, groupId) && imMessage != null) {
                // The conversation is fetched by GuildInfoManager's current group id, not by the
                // groupId argument, so the two are expected to match here.
                IMManagerUser.messageOperator?.fetchConversation(GuildInfoManager.getGroupId() , imMessage) {
                    bindConversation(it)
                }
            }
        }

        override fun onGroupMessageChanged(imMessage: IMMessage<*>?, groupId: String?) {

        }
    }

    init {
        containerView!!.findViewById<ConstraintLayout>(R.id.noticeView).setOnClickListener(this)
        containerView!!.findViewById<ConstraintLayout>(R.id.serverView).setOnClickListener(this)
        containerView!!.findViewById<ConstraintLayout>(R.id.guildApplyView).setOnClickListener(this)
        containerView!!.findViewById<ConstraintLayout>(R.id.guildMsgView).setOnClickListener(this)
        containerView!!.findViewById<ConstraintLayout>(R.id.clInteraction)
            .setOnClickListener(this)

        // Applies the current role before registering for changes, so the guild rows start in the
        // right visibility even if no change event ever arrives.
        updateUserType(GuildInfoManager.getUserType(), GuildInfoManager.getGroupId())
        // The true flag registers and the false flag in unregisterListeners removes the same
        // object, so loginCallback must stay the same instance.
        IMManager.getInstance().registerCallBack(loginCallback, true)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, true)
    }

    fun unregisterListeners() {
        IMManager.getInstance().registerCallBack(loginCallback, false)
        IMMiddleInterface.removeGroupMsgListener(groupMsgListener)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, false)
    }

    /**
     * Roles are compared by level. At GuildPresident level or above the application row shows, and
     * any level above Normal shows the guild chat row and listens to that group.
     */
    fun updateUserType(type: Int, groupId: String) {
        this.mGroupId = groupId
        if (type >= UserType.GuildPresident.getLevel()) {
            containerView!!.findViewById<ConstraintLayout>(R.id.guildApplyView).visibility = View.VISIBLE
        } else {
            containerView!!.findViewById<ConstraintLayout>(R.id.guildApplyView).visibility = View.GONE
        }
        if (type > UserType.Normal.getLevel()) {
            containerView!!.findViewById<ConstraintLayout>(R.id.guildMsgView).visibility = View.VISIBLE
            refreshGuildInfo()
            // Each call registers for just this one group, so a changed group id rebinds the
            // listener to the new group.
            IMMiddleInterface.addGroupMsgListener(groupMsgListener, Collections.singletonList(groupId) )
        } else {
            containerView!!.findViewById<ConstraintLayout>(R.id.guildMsgView).visibility = View.GONE
            // Dropping to Normal also stops group message updates, so a hidden row is never
            // refreshed.
            IMMiddleInterface.removeGroupMsgListener(groupMsgListener)
        }
    }

    fun showOfficialMsg(officialMsg: OfficialMsgBean?) {
        if (officialMsg != null) {
            containerView!!.findViewById<TextView>(R.id.noticeContentTv).text = officialMsg.title
            containerView!!.findViewById<TextView>(R.id.noticeTimeTv).visibility = View.VISIBLE
            containerView!!.findViewById<TextView>(R.id.noticeTimeTv).text =
                getTime(officialMsg.init_time * 1000)
            // A zero or negative count hides the badge instead of showing "0".
            if (officialMsg.unreadCount <= 0) {
                containerView!!.findViewById<TextView>(R.id.noticeUnreadCountTv).visibility = View.GONE
            } else {
                containerView!!.findViewById<TextView>(R.id.noticeUnreadCountTv).visibility = View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.noticeUnreadCountTv).text =
                    officialMsg.unreadCount.toString()
            }
        } else {
            containerView!!.findViewById<TextView>(R.id.noticeContentTv).text = "还没收到过官方公告"
            containerView!!.findViewById<TextView>(R.id.noticeTimeTv).visibility = View.GONE
            containerView!!.findViewById<TextView>(R.id.noticeUnreadCountTv).visibility = View.GONE
        }
    }

    fun showInteractionMsg(unReadMomentMsg: UnReadMomentMsg?) {
        if (unReadMomentMsg != null && unReadMomentMsg.info != null) {
            containerView!!.findViewById<TextView>(R.id.interactionTimeTv).visibility = View.VISIBLE
            containerView!!.findViewById<TextView>(R.id.interactionTimeTv).text =
                unReadMomentMsg.info.time_desc
            if (unReadMomentMsg.num.toInt() <= 0) {
                containerView!!.findViewById<TextView>(R.id.interactionUnreadCountTv).visibility = View.GONE
            } else {
                containerView!!.findViewById<TextView>(R.id.interactionUnreadCountTv).visibility = View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.interactionUnreadCountTv).text =
                    unReadMomentMsg.num.toString()
            }
            // Even with a non-null info, an empty showMsg falls back to the placeholder text,
            // while the time and count still show.
            if (TextUtils.isEmpty(unReadMomentMsg.info?.showMsg)) {
                containerView!!.findViewById<TextView>(R.id.interactionContentTv).text = "还没收到过互动消息"
            } else {
                containerView!!.findViewById<TextView>(R.id.interactionContentTv).text =
                    unReadMomentMsg.info.showMsg
            }
        } else {
            containerView!!.findViewById<TextView>(R.id.interactionContentTv).text = "还没收到过互动消息"
            containerView!!.findViewById<TextView>(R.id.interactionTimeTv).visibility = View.GONE
            containerView!!.findViewById<TextView>(R.id.interactionUnreadCountTv).visibility = View.GONE
        }
    }

    fun showGuildApply(applyMemberModel: ApplyMemberModel?) {
        if (applyMemberModel != null) {
            containerView!!.findViewById<TextView>(R.id.guildApplyContentTv).text =
                applyMemberModel.nickname
            containerView!!.findViewById<TextView>(R.id.guildApplyTimeTv).visibility = View.VISIBLE
            containerView!!.findViewById<TextView>(R.id.guildApplyTimeTv).text =
                getTime(applyMemberModel.init_time * 1000)
            if (applyMemberModel.unreadCount <= 0) {
                containerView!!.findViewById<TextView>(R.id.guildApplyUnreadCountTv).visibility = View.GONE
            } else {
                containerView!!.findViewById<TextView>(R.id.guildApplyUnreadCountTv).visibility = View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.guildApplyUnreadCountTv).text =
                    applyMemberModel.unreadCount.toString()
            }
        } else {
            containerView!!.findViewById<TextView>(R.id.guildApplyContentTv).text = "还没收到公会申请"
            containerView!!.findViewById<TextView>(R.id.guildApplyTimeTv).visibility = View.GONE
            containerView!!.findViewById<TextView>(R.id.guildApplyUnreadCountTv).visibility = View.GONE
        }
    }

    private fun refreshGuildInfo() {
        // Without a group id there is nothing to query, so the name and avatar keep whatever they
        // last showed.
        if (!TextUtils.isEmpty(mGroupId)) {
            LogUtil.info("im--去获取群头像")
            IMManagerUser.messageOperator?.queryProfiles(listOf(mGroupId!!)) {
                // Only the first result is read, because the query is made with a single-element
                // list.
                containerView!!.findViewById<TextView>(R.id.guildMsgNameTv).text = (it[0] as V2TIMGroupInfoResult).groupInfo.groupName
                containerView!!.findViewById<GlideImageView>(R.id.guildMsgHeadIv).loadImage( (it[0] as V2TIMGroupInfoResult).groupInfo.faceUrl,
                    RequestOptions().placeholder(R.drawable.chat_avatar_group)
                        .error(R.drawable.chat_avatar_group)
                        .circleCrop()
                )
            }
        }
    }

    fun bindConversation(item: IMConversationItem?) {
        conversationItem = item
        item?.let {
            // A draft replaces the last message only when its text is non-empty. A draft flag with
            // empty text shows the message.
            val emojiSp: SpannableStringBuilder = if (it.hasDraft && it.draftStr.isNotEmpty()) {
                SpannableStringBuilder(it.draftStr)
            } else {
                SpannableStringBuilder(it.message)
            }
            var span = EmotionHelper.replaceEmoticons(getContext(), emojiSp)
            if (it.hasDraft) {
                if (it.draftStr.isNotEmpty()) {
                    val b = SpannableStringBuilder("[草稿] ")
                    b.append(span)
                    // Indices 0 to 4 colour just the "[草稿]" tag, which is four characters long,
                    // and leave the trailing space and the draft text uncoloured.
                    b.setSpan(ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.color_ff4444)
                    ), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    span = b
                }
            }
            containerView!!.findViewById<TextView>(R.id.guildMsgContentTv).text = span
            containerView!!.findViewById<TextView>(R.id.guildMsgTimeTv).visibility = View.VISIBLE
            containerView!!.findViewById<TextView>(R.id.guildMsgTimeTv).text = getTime(it.time * 1000)
            // A muted conversation hides the unread badge even when there are unread messages.
            if (it.unReadMessageNum > 0 && !IMManager.isMsgDisturb(it.peer)) { //判断是否开启了消息免打扰
                containerView!!.findViewById<TextView>(R.id.guildMsgUnreadCountTv).visibility = View.VISIBLE
                containerView!!.findViewById<TextView>(R.id.guildMsgUnreadCountTv).text = it.unReadMessageNum.toString()
            } else {
                containerView!!.findViewById<TextView>(R.id.guildMsgUnreadCountTv).visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        // Clicks are matched by comparing against the looked-up views, so each branch corresponds
        // to one of the five listeners set in init.
        if (v == containerView?.findViewById<ConstraintLayout>(R.id.noticeView)) {
            PRouter.navigate(getContext(), "/message/official")
        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.serverView)) {
            // Customer service opens only when user info is loaded, otherwise the tap does
            // nothing.
            if (UserInfoManager.getUserInfo() != null) {
                CustomerserviceManager.getInstance().startChat(
                    AppCache.getContext() as Context,
                    UserInfoManager.getUserId().toString(),
                    UserInfoManager.getUserName(),
                    UserInfoManager.getUserInfo()?.avatar,
                    "",
                    "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),
                    "平台 ${BaseApplication.appId}渠道 ${BaseApplication.chanic}")
            }
        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)) {
            PRouter.navigate(getContext(), "/message/guild_apply")
        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)) {
            val postcard = ARouter.getInstance().build("/message/group_chat")
                .withSerializable("conv_type", IMConversationType.Group)
                .withString("conv_peer", mGroupId)
            PRouter.navigate(getContext(), postcard)
        } else if (v == containerView?.findViewById<ConstraintLayout>(R.id.clInteraction)) {
            PRouter.navigate(getContext(), "/Moment/MomentMsgActivity")
        }
    }

    private fun getContext(): Context {
        return containerView!!.context
    }

}
