/*
 * Notice that a user joined the guild. parseData reads the group id, name and user id, while
 * packValueJson returns the given JSON unchanged, so a locally built instance sends none of those
 * fields. The tip highlights the quoted name in colour, and the preview is the same sentence
 * without quotes or styling.
 */
package com.example.basebean.msg.custom;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.example.basebean.R;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseCustomMessage;
import com.quararen.ut.AppCache;
import com.quararen.ut.StrUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户加入公会的消息
 */
public class GuildJoinMessage extends BaseCustomMessage {
    public String groupId;
    public int userId;
    public String name;
    /**
     * Resolved once when the class loads, so AppCache must already hold a context by the first use
     * of this class.
     */
    private static int highlightColor = ContextCompat.getColor(AppCache.getContext(), R.color.color_ff4444);

    public GuildJoinMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    public GuildJoinMessage() {
        // Tagged with 62, the same type value GuildInviteAcceptMessage uses.
        super(62);

    }

    @Override
    protected void parseData(JSONObject msgobj) {
        groupId = msgobj.optString("groupId");
        name = msgobj.optString("name");
        userId = msgobj.optInt("userId");

    }

    @Override
    public CharSequence getShowTips() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                String.format("\"%s\" 加入了公会", name)
        );
        int length = StrUtil.nullToEmpty(name).length();
        // The span starts after the opening quote and covers the name's length. For example, name
        // "Ann" gives the text "Ann" in quotes followed by the suffix, and the span 1 to 4 colours
        // exactly A, n, n.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), 1, length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public String getConvShowContent() {
        return String.format("%s加入了公会", name);
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        return json;
    }

}
