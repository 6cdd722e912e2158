/*
 * Chooses the view holder class for each chat message. A static map from exact message class to
 * holder class is filled when the class loads, and register can add to it later.
 * getViewHolderClass first checks the message type for text, image and sound, then looks up the
 * registry, and falls back to MsgViewHolderUnknown. getAllViewHolderClasses lists the holder types
 * for RecyclerView reuse.
 */
package com.galmeto.module.chat.vh;

import com.example.basebean.bean.im.ImMessageType;
import com.example.basebean.bean.im.msg.IMMessage;
import com.example.basebean.bean.im.msg.PicMessage;
import com.example.basebean.bean.im.msg.TextMessage;
import com.example.basebean.bean.im.msg.VoiceMessage;
import com.example.basebean.msg.custom.BannedMessage;
import com.example.basebean.msg.custom.FanBannedWorld;
import com.example.basebean.msg.custom.FanNotBannedWorld;
import com.example.basebean.msg.custom.GiftMessage;
import com.example.basebean.msg.custom.GuildInviteAcceptMessage;
import com.example.basebean.msg.custom.GuildInviteMessage;
import com.example.basebean.msg.custom.GuildInviteRefuseMessage;
import com.example.basebean.msg.custom.GuildJoinMessage;
import com.example.basebean.msg.custom.GuildLeaveMessage;
import com.example.basebean.msg.custom.LiveOpenBroadcastMessage;
import com.example.basebean.msg.custom.MomentMessage;
import com.example.basebean.msg.custom.RedEnvelopesMessage;
import com.example.basebean.msg.system.OpenRedEnvelopesMessage;
import com.example.basebean.msg.system.UnBannedMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgViewHolderFactory {

    /**
     * Keyed by the exact runtime class. A second register call for the same message class replaces
     * the earlier holder, and several message classes can share one holder.
     */
    private static HashMap<Class<? extends IMMessage>, Class<? extends MsgViewHolderBase>> classMap = new HashMap<>();

    static {
        // 注册系统消息的ViewHolder
        register(TextMessage.class, MsgViewHolderText.class);
        register(PicMessage.class, MsgViewHolderPic.class);
        register(VoiceMessage.class, MsgViewHolderVoice.class);
        register(GuildInviteMessage.class, MsgViewHolderGuildInvite.class);
        register(GuildInviteAcceptMessage.class, MsgViewHolderTip.class);
        register(GuildInviteRefuseMessage.class, MsgViewHolderTip.class);
        register(GuildJoinMessage.class, MsgViewHolderTip.class);
        register(GuildLeaveMessage.class, MsgViewHolderTip.class);
        register(RedEnvelopesMessage.class, MsgViewHolderRedEnvelopes.class);
        register(OpenRedEnvelopesMessage.class, MsgViewHolderTip.class);
        register(BannedMessage.class, MsgViewHolderTip.class);
        register(UnBannedMessage.class, MsgViewHolderTip.class);
        register(FanBannedWorld.class, MsgViewHolderTip.class);
        register(FanNotBannedWorld.class, MsgViewHolderTip.class);
        register(LiveOpenBroadcastMessage.class, MsgViewHolderOpenLive.class);
        register(GiftMessage.class, MsgViewHolderGift.class);
        //软件自定义动态信息
        register(MomentMessage.class, MsgViewHolderMoment.class);
    }

    /**
     * 注册消息ViewHolder。
     *
     * @param messageClass    消息类型
     * @param viewHolderClass 消息类型对应的ViewHolder类型
     */
    public static void register(Class<? extends IMMessage> messageClass, Class<? extends MsgViewHolderBase> viewHolderClass) {
        // Entries made after the static block also affect both lookups below, but only for calls
        // made after the entry is added.
        classMap.put(messageClass, viewHolderClass);
    }

    /**
     * 返回消息类型对应的ViewHolder类型。
     */
    public static Class<? extends MsgViewHolderBase> getViewHolderClass(IMMessage message) {
        // 1. 若为文本、图片、语音消息，走对应的viewholder
        // 2. 若有注册，走注册的viewholder
        // 3. 剩下的走unknown类型的viewholder
        if (message.getMsgType() == ImMessageType.Text) {
            return MsgViewHolderText.class;
        } else if (message.getMsgType() == ImMessageType.Image) {
            return MsgViewHolderPic.class;
        } else if (message.getMsgType() == ImMessageType.Sound) {
            return MsgViewHolderVoice.class;
        }
        // getClass requires an exact match. A subclass of a registered message class is not found
        // here and falls through to the unknown holder.
        Class<? extends MsgViewHolderBase> clazz = classMap.get(message.getClass());
        if (clazz == null) {
            clazz = MsgViewHolderUnknown.class;
        }

        return clazz;
    }

    /**
     * 所有ViewHolder类型，用于 RecyclerView 的 ViewHolder 复用。
     */
    public static List<Class<? extends MsgViewHolderBase>> getAllViewHolderClasses() {
        // Duplicates are kept: MsgViewHolderTip appears once for each message class mapped to it,
        // and MsgViewHolderText is both registered and added again. MsgViewHolderUnknown is added
        // because it is never registered.
        List<Class<? extends MsgViewHolderBase>> allClass = new ArrayList<>();
        allClass.addAll(classMap.values());
        allClass.add(MsgViewHolderText.class);
        allClass.add(MsgViewHolderUnknown.class);
        return allClass;
    }
}
