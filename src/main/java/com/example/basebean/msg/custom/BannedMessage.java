/*
 * Guild mute notice. parseData reads the muted user, the handler, the handler's user type and the
 * duration from JSON keys, and packValueJson writes the same keys back. The displayed tip is
 * worded differently depending on whether the current user is the muted person, the managing
 * handler or a bystander. The duration is formatted as hours or minutes.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.GuildInfoBean;
import com.example.basebean.UserInfoBean;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.UserAction;
import com.example.basebean.bean.im.msg.BaseCustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会禁言
 */
public class BannedMessage extends BaseCustomMessage {
    public String messageId;
    public int forbiddenUid;
    public String forbiddenNickname;
    public String handlerId;
    public String handlerNickname;

    /**
     * 执行禁言者的用户类型
     */
    public int handlerType;
    /**
     * Duration of the mute, which formatDuration treats as seconds.
     */
    public int times;
    public BannedMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);

    }

    /**
     * New outgoing mute notice tagged TYPE_Banned, with every field left at its default until set
     * by the caller.
     */
    public BannedMessage() {
        super(UserAction.TYPE_Banned);

    }

    @Override
    protected void parseData(JSONObject msgobj) {
        // The opt getters never throw on missing keys: absent strings become empty and absent ints
        // become 0.
        messageId = msgobj.optString("id");
        forbiddenUid = msgobj.optInt("forbidden_uid");
        forbiddenNickname = msgobj.optString("forbidden_nickname");
        handlerId = msgobj.optString("handler_id");
        handlerNickname = msgobj.optString("handler_id_nickname");
        handlerType = msgobj.optInt("handler_type");
        times = msgobj.optInt("times");

    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // The handler nickname uses the key handler_id_nickname, and parseData reads that same
        // key.
        json.put("id", messageId)
                .put("forbidden_uid", forbiddenUid)
                .put("forbidden_nickname", forbiddenNickname)
                .put("handler_id", handlerId)
                .put("handler_id_nickname", handlerNickname)
                .put("handler_type", handlerType)
                .put("times", times);
        return json;
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }
    @Override
    public String getConvShowContent() {
        return buildTipsText(this);
    }

    /**
     * Picks wording by viewer: the muted user, the guild manager or president who muted, or anyone else.
     */
    public static String buildTipsText(BannedMessage bannedMessage) {
        if (bannedMessage.forbiddenUid ==Integer.valueOf(UserInfoBean.INSTANCE.getUserId())) {
            return String.format("您已被%s禁言%s", GuildInfoBean.INSTANCE.getUserTypeName(bannedMessage.handlerType), formatDuration(bannedMessage.times));
        } else if ((GuildInfoBean.INSTANCE.isGuildManager() || GuildInfoBean.INSTANCE.isGuildPresident())
                && String.valueOf(UserInfoBean.INSTANCE.getUserId()).equals(bannedMessage.handlerId)) {
            return String.format("%s已被您禁言%s", bannedMessage.forbiddenNickname, formatDuration(bannedMessage.times));
        } else {
            return String.format("%s已被%s禁言%s", bannedMessage.forbiddenNickname, GuildInfoBean.INSTANCE.getUserTypeName(bannedMessage.handlerType), formatDuration(bannedMessage.times));
        }
    }

    /**
     * Rounds up to whole hours only when that gives more than one hour, otherwise rounds up to
     * minutes. For example, 3601 gives ceil(1.0003)=2, so "2小时", while 3600 gives hour 1, so
     * ceil(60.0)=60 and "60分钟", and 90 gives "2分钟".
     */
    private static String formatDuration(int seconds) {
        int hour = (int) Math.ceil(seconds / 3600.0);
        if (hour > 1)
            return hour + "小时";
        else
            return (int) Math.ceil(seconds / 60.0) + "分钟";
    }
}
