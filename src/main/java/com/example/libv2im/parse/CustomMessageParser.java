/*
 * Turns an incoming IM SDK message into an app IMMessage, but only for custom-element messages
 * whose payload is JSON. The integer field userAction in that JSON picks one concrete message
 * class. Every branch builds its object the same way: V2beanext.INSTANCE.convertMessage is called
 * with fixed arguments, the result is wrapped in the chosen class, and parseFrom() is returned.
 * Null is returned for a null message, for the NONE or any other non-custom element type, for null
 * custom data, and for payloads that raise JSONException.
 */
package com.example.libv2im.parse;

import com.example.basebean.bean.im.IMGroupSystemElemType;
import com.example.basebean.bean.im.UserAction;
import com.example.basebean.bean.im.msg.DefaultCustomMessage;
import com.example.basebean.bean.im.msg.IMMessage;
import com.example.basebean.msg.custom.BannedMessage;
import com.example.basebean.msg.custom.BannerRedMsg;
import com.example.basebean.msg.custom.FanBannedWorld;
import com.example.basebean.msg.custom.FanNotBannedWorld;
import com.example.basebean.msg.custom.FollowMomentMsg;
import com.example.basebean.msg.custom.GiftMessage;
import com.example.basebean.msg.custom.GuildApplyMessage;
import com.example.basebean.msg.custom.GuildInviteAcceptMessage;
import com.example.basebean.msg.custom.GuildInviteMessage;
import com.example.basebean.msg.custom.GuildInviteRefuseMessage;
import com.example.basebean.msg.custom.GuildJoinMessage;
import com.example.basebean.msg.custom.GuildLeaveMessage;
import com.example.basebean.msg.custom.InteractionMomentMsg;
import com.example.basebean.msg.custom.LiveOpenBroadcastMessage;
import com.example.basebean.msg.custom.MomentMessage;
import com.example.basebean.msg.custom.RedEnvelopesMessage;
import com.example.libv2im.IMMessageParser;
import com.example.libv2im.V2beanext;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the IMMessageParser contract; parse holds no state, so one instance can be reused for
 * every message.
 */
public class CustomMessageParser implements IMMessageParser {
    @Override
    public IMMessage parse(V2TIMMessage v2TIMMessage) {
        // The null check runs first, so getElemType() is never called on a null message.
        if (v2TIMMessage == null || v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            //无效的
            return null;
        }
        // Only custom elements get past this check; text, image and other element types fall to
        // the else branch and yield null.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            try {
                /**
                 * 自定义消息必定是现在的格式
                 */
                if (v2TIMMessage.getCustomElem().getData() == null) {
                    // Without data there is no JSON to read a userAction from, so no typed message
                    // can be chosen.
                    return null;
                }
                // The bytes are decoded with the platform default charset before being parsed as
                // JSON.
                String decodeStr = new String(v2TIMMessage.getCustomElem().getData());
                // A payload that is not a JSON object throws JSONException here, and the catch
                // below turns it into null.
                JSONObject jsonObject = new JSONObject(decodeStr);
                // optInt gives 0 when userAction is missing or not numeric, so such payloads reach
                // the case equal to 0, or the default branch if there is none.
                int userAction = jsonObject.optInt("userAction");
                // The JSON object is only used to choose a branch and is not passed on. Case
                // labels must be distinct compile-time constants, so a UserAction constant equal
                // to a literal label here stops compilation.
                switch (userAction) {
                    case UserAction.TYPE_InteractionMomentMsg:
                        return new InteractionMomentMsg(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_FollowMomentMsg:
                        return new FollowMomentMsg(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_MOMENT:
                        return new MomentMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_GIFT:
                        return new GiftMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_RedEnvelopes:
                        return new RedEnvelopesMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_LEAVE:
                        return new GuildLeaveMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_APPLY:
                        return new GuildApplyMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    // The literal 62 is matched directly instead of through a UserAction constant,
                    // and it builds a GuildJoinMessage.
                    case 62:
                        return new GuildJoinMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_BROADCAST:
                        return new LiveOpenBroadcastMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_REFUSE:
                        return new GuildInviteRefuseMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_AGREE:
                        return new GuildInviteAcceptMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    // The literal 58 is matched directly, and it builds a GuildInviteMessage.
                    case 58:
                        return new GuildInviteMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.FANGROUPUSER_BANNED_WORLD:
                        return new FanBannedWorld(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.FANGROUPUSER_CAN_WORLD:
                        return new FanNotBannedWorld(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    // The literal 60006 is matched directly, and it builds a BannerRedMsg.
                    case 60006:
                        return new BannerRedMsg(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    case UserAction.TYPE_Banned:
                        return new BannedMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();
                    // Unrecognised userAction values still give a message, wrapped as
                    // DefaultCustomMessage, rather than null.
                    default:
                        return new DefaultCustomMessage(V2beanext.INSTANCE.convertMessage(v2TIMMessage,false,"","", IMGroupSystemElemType.INVALID)).parseFrom();

                }
            } catch (JSONException e) {
                //不是约定好的格式
                e.printStackTrace();
                // The catch covers the whole try block, so a JSONException raised inside any
                // branch also gives null.
                return null;
            }
        } else {
            //其他类型不处理
            return null;
        }
    }
}
