/*
 * Renders each chat line of a live room into a RecyclerView row, choosing which of the row's views
 * to show and building styled, HTML-based text with inline badge images. convert reads the line's
 * action code and its JSON message body, copies the body's fields into instance fields, and then
 * either fills a simple view directly or calls renderSimpleMessage or renderMessage. renderMessage
 * builds an HTML string with image placeholders and converts it to spans. The level, pretty-number
 * and fan-group placeholders are then swapped for bitmaps drawn from inflated views, and the first
 * two are kept in a small shared cache. Clicks go back to the host through AdapterCallBack.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.basebean.bean.ChatLineModel;
import com.example.basebean.bean.LiveChatAllIm;
import com.example.basebean.bean.MsgModel;
import com.example.basebean.bean.ThrankMsgBodyBean;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.ut.ViewUtil;
import com.quararen.widget.util.CenterAlignImageSpan;
import com.quararen.widget.util.GlideImageGeter;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.widget.FanGroupLevelView;
import com.galmeto.base.widget.SmallUserLevelView;
import com.galmeto.emoji.EmotionHelper;
import com.galmeto.live.R;
import com.galmeto.live.room.HtmlImageSpan;
import com.galmeto.live.view.CustomImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatMsgAdapter extends CommonAdapter<ChatLineModel> {
    private static final int MAX_BITMAP_CACHE = 10;
    private static final int EVICT_COUNT = 5;
    private static final String LEVEL_TAG = "TEM_LEVEL";
    private static final String LIANG_TAG = "TEM_LIANG";
    private static final String FANGROUP_TAG = "TEM_FANGROUP";
    /**
     * Layout modes for renderMessage: MODE_ONE gives a compact coloured name and body with no
     * badges, 0 gives a white body line, MODE_THREE a grey body, and any other value (MODE_TWO,
     * -1) a light grey body.
     */
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;
    private static final int MAX_LINE_LENGTH = 100;
    /**
     * Per-bind state: convert resets or overwrites these fields on each call before rendering, and
     * renderMessage reads cardImg, memberImg and goodNumber from here rather than from its
     * parameters, so they must be set before it runs.
     */
    private String memberImg;
    private String cardImg;
    private String displayId;
    private String normalMsg, level, giftName, giftUrl, vipTwo, diceNum, adorable, guardName, onUseTwo, myUid, myNickname, userId;
    /**
     * Holds the level and pretty-number tags, which are handed to the image getter in
     * renderMessage; the fan-group tag is not added.
     */
    private List<String> levelTags = new ArrayList<>();
    private boolean goodNumber;
    public int defaultTextSize = 14;
    public int largeTextSize = 20;
    /**
     * Current text size in dip, applied to both text views on every bind; toggleFontSize flips it
     * between defaultTextSize (14) and largeTextSize (20).
     */
    public float textSize = 14;
    /**
     * Badge bitmaps keyed by a prefix plus the level or id, shared across all rows and trimmed by
     * cacheBitmap.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();
    private AdapterCallBack callback;

    public ChatMsgAdapter(Context context, int layoutId, List<ChatLineModel> datas, ChatMsgAdapter.AdapterCallBack back) {
        super(context, layoutId, datas);
        this.callback = back;
        this.mContext = context;
        // The current user's uid and nickname are read once here and later compared with senders
        // and @-targets to decide the whisper and mention labels.
        this.myUid = UserInfoManager.INSTANCE.getUserInfo().getUid();
        this.myNickname = UserInfoManager.INSTANCE.getUserInfo().getNickname();
        levelTags.add(LEVEL_TAG);
        levelTags.add(LIANG_TAG);
    }

    /**
     * Both layouts must sit in LinearLayout parents, because their layout params are cast to
     * LinearLayout.LayoutParams. Large text widens both layers to -1 (match parent), and default
     * text sets both to 300dp; the icon shows the size the next tap will switch to.
     */
    public void toggleFontSize(ImageView imgvSize, RelativeLayout layerMessages, RelativeLayout layerInput) {
        ViewGroup.LayoutParams layParamsMessages = layerMessages.getLayoutParams();
        LinearLayout.LayoutParams layParamsMessages2 = (LinearLayout.LayoutParams) layParamsMessages;
        ViewGroup.LayoutParams layParamsInput = layerInput.getLayoutParams();
        LinearLayout.LayoutParams layParamsInput2 = (LinearLayout.LayoutParams) layParamsInput;
        if (this.textSize == this.defaultTextSize) {
            this.textSize = this.largeTextSize;
            imgvSize.setImageResource(R.drawable.room_btn_font_small_n);
            layParamsMessages2.width = -1;
            layParamsInput2.width = -1;
        } else {
            this.textSize = this.defaultTextSize;
            imgvSize.setImageResource(R.drawable.room_btn_font_big_n);
            layParamsMessages2.width = ScreenUtils.dip2px(mContext, 300.0F);
            layParamsInput2.width = ScreenUtils.dip2px(mContext, 300.0F);
        }
        layerMessages.setLayoutParams(layParamsMessages2);
        layerInput.setLayoutParams(layParamsInput2);
        // Rebinds every row so convert applies the new textSize.
        this.notifyDataSetChanged();
    }

    /**
     * Binds one line: it clears the per-bind fields, parses item.msg as MsgModel and, when parsing
     * succeeds, takes badges, gift and dice data from it. It then picks a bubble background from
     * the VIP level and branches on item.userAction to set visibility and text.
     */
    @Override
    protected void convert(ViewHolder holder, final ChatLineModel item, int position) {
        final TextView txtvText = (TextView) holder.getView(R.id.tv_content_msg_img);
        TextView strAnnounce = (TextView) holder.getView(R.id.strAnnounce);
        txtvText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        strAnnounce.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        String miVipIcon = "0";
        String miName = item.nickName;
        userId = item.userId;
        // showid must be non-null here; an empty showid makes displayId fall back to the userId.
        if (item.showid.equals("")) {
            displayId = userId;
        } else {
            displayId = item.showid;
        }
        if (TextUtils.isEmpty(miName)) {
            miName = userId;
        }

        int state = item.userAction;
        String miMessageBody = item.msg;
        boolean isMember = item.isMember;
        memberImg = item.memberImg;
        goodNumber = item.is_good_number;
        String whisperCmd = "";
        String whisperToId = "";
        String atName = "";
        MsgModel msgModel = JsonUtil.fromJson(miMessageBody, MsgModel.class);
        cardImg = "";
        level = null;
        normalMsg = "";
        giftName = null;
        giftUrl = null;
        diceNum = "0";
        vipTwo = null;
        adorable = "";
        guardName = "";
        onUseTwo = null;
        if (msgModel != null) {
            // A line counts as a member if either the item or the parsed message says so.
            isMember = isMember ? isMember : msgModel.isMember;
            miVipIcon = msgModel.vipLevel;
            level = msgModel.level;
            normalMsg = msgModel.normal_Msg;
            giftName = msgModel.giftName;
            giftUrl = msgModel.giftUrl;
            diceNum = msgModel.diceNum;
            vipTwo = msgModel.vip_2;
            adorable = msgModel.adorable;
            guardName = msgModel.guardName;
            cardImg = item.cardImg;
            onUseTwo = msgModel.onuse_2;
            whisperCmd = msgModel.whisper_cmd;
            atName = msgModel.getAtString();
            whisperToId = msgModel.getWhisperToId();
        }
        // VIP levels 1, 3 and 4 share one bubble, 5 to 7 another, and 8 its own; every other
        // value, including the default "0" and "2", gets the translucent default.
        switch (miVipIcon) {
            case "1":
            case "4":
            case "3":
                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.shape_bg_chatlin_123);
                break;
            case "5":
            case "6":
            case "7":
                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.shape_bg_chatlin_567);
                break;
            case "8":
                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.shape_bg_chatlin_8);
                break;
            default:
                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.shape_retangle_66000000_6radius);
                break;
        }

        // Set on every bind because rows are recycled; case 14 replaces this listener when the IM
        // message has a jump target.
        txtvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUserClick(item.userId);
                }
            }
        });

        // Only the action codes listed below get special handling; any other value falls to
        // default and renders as a normal line with mode -1.
        switch (state) {
            case 10:
            case 13:
                holder.setVisible(R.id.tipsImg, false);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, true);
                holder.setVisible(R.id.tv_content_msg_img, false);
                ((TextView) holder.getView(R.id.strAnnounce)).setText(Html.fromHtml(normalMsg));
                break;
            case 14: //im
                LiveChatAllIm liveChatAll;
                try {
                    // For IM lines normalMsg holds a second JSON document. Any exception in this
                    // block, including one from calling a method on a null result, hides all four
                    // views.
                    liveChatAll = JsonUtil.fromJson(normalMsg, LiveChatAllIm.class);
                    holder.setVisible(R.id.tipsImg, false);
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setVisible(R.id.tv_content_msg_img, true);
                    ((TextView) holder.getView(R.id.tv_content_msg_img)).setTextColor(Color.WHITE);
                    if (liveChatAll.getJump_type() != 0) {
                        // The fixed link text ends in a space. The image span set just below
                        // covers the final character of the converted text, so the link icon is
                        // drawn in place of that last character.
                        Spanned span = Html.fromHtml(liveChatAll.getHtml_msg() + "<font color='#ABCBF5'>查看 </font>");
                        HtmlImageSpan imageSpan = new HtmlImageSpan(mContext, R.drawable.chakan, 16);
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(span);
                        spannableString.setSpan(imageSpan, span.toString().length() - 1, span.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((TextView) holder.getView(R.id.tv_content_msg_img)).setText(spannableString);
                        //超链接
                        txtvText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onImClick(liveChatAll);
                                }
                            }
                        });
                    } else {
                        ((TextView) holder.getView(R.id.tv_content_msg_img)).setText(Html.fromHtml(liveChatAll.getHtml_msg()));
                    }
                    // This gradient background replaces the VIP background chosen earlier.
                    holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.drawable_29068f_123dc7_r1);
                } catch (Exception e) {
                    holder.setVisible(R.id.tipsImg, false);
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setVisible(R.id.tv_content_msg_img, false);
                }
                break;
            case 20000:
                try {
                    // Lines of this kind read msgBodyContent rather than the msg JSON used above.
                    ThrankMsgBodyBean body = JsonUtil.fromJson(item.msgBodyContent, ThrankMsgBodyBean.class);
                    holder.setVisible(R.id.tv_content_msg_img, true);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setVisible(R.id.tipsLayout, false);
                    if (body != null) {
                        // Types outside 1 to 4 keep the VIP background set earlier.
                        switch (body.getType()) {
                            case 1://问候
                                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.live_input_img_hello);
                                break;
                            case 2://送礼
                                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.live_input_img_gift);
                                break;
                            case 3://中奖
                                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.live_input_img_prize);
                                break;
                            case 4://感谢
                                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.live_input_img_thank);
                                break;
                        }
                        // The sender's name is escaped but html_msg is not; a line sent by the
                        // current user shows the fixed self label instead of the name.
                        String name = body.getFromUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) ? "我：" : escapeHtml(body.getFromName()) + "：";
                        txtvText.setText(Html.fromHtml("<font color='#FFE656'>" + name + "</font>" + body.getHtml_msg()));
                        txtvText.setTextColor(Color.WHITE);
                    } else {
                        holder.setVisible(R.id.tv_content_msg_img, false);
                    }
                } catch (Exception e) {
                    holder.setVisible(R.id.tv_content_msg_img, false);
                }
                break;
            case 260:
                // A non-empty @-target gives MODE_TWO (light grey body); otherwise mode 0 (white
                // body).
                int mode = !TextUtils.isEmpty(atName) ? MODE_TWO : 0;
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tipsLayout, false);
                this.renderSimpleMessage(miVipIcon, holder, txtvText, guardName, miName, level, normalMsg, vipTwo, displayId, onUseTwo, false, adorable, mode, isMember, item);
                break;
            case 261:
                // The enter and leave lines ignore the parsed body and show fixed text, with the
                // leave line drawn in the grey MODE_THREE colour.
                normalMsg = "进入了直播间";
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tipsLayout, false);
                this.renderSimpleMessage(miVipIcon, holder, txtvText, guardName, miName, level, normalMsg, vipTwo, displayId, onUseTwo, false, adorable, -1, isMember, item);
                break;
            case 262: //退出
                normalMsg = "离开了直播间";
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tipsLayout, false);
                this.renderSimpleMessage(miVipIcon, holder, txtvText, guardName, miName, level, normalMsg, vipTwo, displayId, onUseTwo, false, adorable, MODE_THREE, isMember, item);
                break;

            case 279: //聊天消息
                // Whispers are shown only to the sender and the recipient; for everyone else the
                // row is hidden and the switch exits early.
                if (whisperCmd.equals("1")) {
                    if (!msgModel.whisperToId.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) && !userId.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                        holder.setVisible(R.id.tv_content_msg_img, false);
                        holder.setVisible(R.id.strAnnounce, false);
                        holder.setVisible(R.id.tipsLayout, false);
                        break;
                    }
                    // Label rules: with an @-name, the sender sees the self-to-recipient form, and
                    // a viewer whose nickname equals the @-name gets the to-me suffix. Without an
                    // @-name, the recipient sees the to-me form and otherwise the sender form
                    // applies. If sendToName is null the plain sender name is kept.
                    String sendToName = miName;
                    if (msgModel.sendToName != null) {
                        if (!TextUtils.isEmpty(atName)) {
                            if (myUid.equals(userId)) {
                                sendToName = "我悄悄对" + msgModel.sendToName + "说";
                            }
                            if (myNickname.equals(atName)) {
                                sendToName = sendToName + "悄悄对我说";
                            }
                        } else {
                            if (myUid.equals(whisperToId)) {
                                sendToName = sendToName + "悄悄对我说";
                            } else {
                                sendToName = "我悄悄对" + msgModel.sendToName + "说";
                            }
                        }

                    }
                    holder.setVisible(R.id.tv_content_msg_img, true);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setVisible(R.id.tipsLayout, false);
                    sendToName = sendToName + ":";
                    // Whispers always use the compact MODE_ONE layout, so no badges are drawn.
                    this.renderSimpleMessage(miVipIcon, holder, txtvText, guardName, sendToName, level, normalMsg, vipTwo, displayId, onUseTwo, false, adorable, MODE_ONE, isMember, item);
                } else {

                    // Without an @-name the label is just the sender name with mode 0. With one it
                    // is rewritten from the viewer's side and mode becomes MODE_TWO. For example,
                    // sender "A" mentioning "B", seen by a third user, becomes A-to-B.
                    String sendToName2 = miName;
                    int mode2 = 0;
                    if (!TextUtils.isEmpty(atName)) {
                        if (myNickname.equals(atName)) {
                            sendToName2 = sendToName2 + "对我说";
                            mode2 = MODE_TWO;
                        } else if (myNickname.equals(miName)) {
                            sendToName2 = "我对" + atName + "说";
                            mode2 = MODE_TWO;
                        } else if (myNickname.equals(atName) || myNickname.equals(miName)) {
                            mode2 = MODE_TWO;
                        } else {
                            sendToName2 = sendToName2 + "对" + atName + "说";
                            mode2 = MODE_TWO;
                        }
                    }

                    holder.setVisible(R.id.tv_content_msg_img, true);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setVisible(R.id.tipsLayout, false);
                    sendToName2 = sendToName2 + ":";
                    this.renderSimpleMessage(miVipIcon, holder, txtvText, guardName, sendToName2, level, normalMsg, vipTwo, displayId, onUseTwo, false, adorable, mode2, isMember, item);
                }
                break;
            case 265:
                holder.setVisible(R.id.tipsImg, false);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tv_content_msg_img, true);
                // Passes isVisitPerson as true with mode -1; the body uses the light grey colour.
                this.renderSimpleMessage(miVipIcon, holder, txtvText, guardName, miName, level, normalMsg, vipTwo, displayId, onUseTwo, true, adorable, -1, isMember, item);
                break;
            case 255:
                holder.setVisible(R.id.tipsImg, false);
                holder.setVisible(R.id.tipsLayout, true);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tv_content_msg_img, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml(String
                        .format(mContext.getString(R.string.wchat_goin), escapeHtml(miName))));
                holder.setImageResource(R.id.icon, R.drawable.login_wechat_2);
                break;

            case 275: //礼物
                holder.setVisible(R.id.tipsImg, false);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tv_content_msg_img, true);
                // The body is fixed text; the gift name and icon are appended after it by
                // renderMessage.
                this.renderMessage(miVipIcon, holder, txtvText, guardName, miName, level, "抓中了", vipTwo, displayId, onUseTwo, false, giftName, giftUrl, adorable, 0, -1, isMember, item);
                break;

            case 276: //发送骰子
                holder.setVisible(R.id.tipsImg, false);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tv_content_msg_img, true);
                // diceNum defaults to "0", which draws no dice; only values 1 to 6 add a dice
                // image.
                this.renderMessage(miVipIcon, holder, txtvText, guardName, miName, level, normalMsg, vipTwo, displayId, onUseTwo, false, giftName, giftUrl, adorable, Integer.parseInt(diceNum), -1, isMember, item);
                break;

            default:
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tipsLayout, false);
                this.renderSimpleMessage(miVipIcon, holder, txtvText, guardName, miName, level, normalMsg, vipTwo, displayId, onUseTwo, false, adorable, -1, isMember, item);
                break;
        }

    }

    /**
     * Same as renderMessage with no gift and a dice number of 0, for lines that carry no gift or
     * dice.
     */
    private void renderSimpleMessage(String miVipIcon, ViewHolder holder, TextView contentSolt, String miGuardName,
                                     final String miName, String miLevel, String miMessageBody, String miVipTwo, String showId,
                                     String miOnUseTwo, boolean isVisitPerson, String isLoveRoom, final int miMode,
                                     boolean isMember, ChatLineModel item) {
        this.renderMessage(miVipIcon, holder, contentSolt, miGuardName, miName, miLevel, miMessageBody, miVipTwo, showId,
                miOnUseTwo, isVisitPerson, null, null, isLoveRoom, 0, miMode, isMember, item);
    }


    /**
     * Builds one HTML string, converts it to spans and sets it on contentSolt. In the badge layout
     * the order is: guard name, card image, member icon, love-room icon, level placeholder,
     * pretty-number placeholder, fan-group placeholder, coloured name, line break with body, then
     * optional gift and dice. The placeholder images are later replaced with bitmap spans built
     * for this line.
     */
    private void renderMessage(String miVipIcon, ViewHolder holder, TextView contentSolt, String miGuardName,
                               final String miName, String miLevel, String miMessageBody, String miVipTwo, String showId,
                               String miOnUseTwo, boolean isVisitPerson, String miGiftName, String miGiftIcon, String isLoveRoom,
                               int miDaziNumber, int miMode, boolean isMember, ChatLineModel chatLineModel) {

        StringBuilder content = new StringBuilder();
        // Counts the badges added in the full layout; the level placeholder is always one of them,
        // so the count is at least 1 outside MODE_ONE.
        int numberIcon = 0;
        // Escaping keeps user-supplied names and bodies from adding tags to the HTML; a null input
        // stays null.
        String nameText = escapeHtml(miName);
        String bodyText = escapeHtml(miMessageBody);

        if (miMode == MODE_ONE) {
            String str = " <font color='#00FFDC'>" + nameText +
                    "</font>";
            str = str + " <font color='#FFFFFF'>" + bodyText + "</font>";
            content.append(str);
        } else {

            // miGuardName must be non-null here; convert passes the empty string when there is no
            // parsed body.
            if (!miGuardName.isEmpty()) {
                content.append(" ").append(escapeHtml(miGuardName));
            }
            LogUtil.warn("isMember2-->" + isMember);
            //用户卡片
            if (cardImg != null && !cardImg.equals("")) {
                content.append(" <img src='" + escapeHtml(cardImg) + "'>");
            }
            if (isMember) {
                if (memberImg != null && !memberImg.isEmpty()) {
                    content.append(" <img src='" + escapeHtml(memberImg) + "'>");
                } else {
                    // Members without their own icon get the bundled VIP asset.
                    content.append(" <img src='file:///android_asset/level/flag_icon_vip_stage_small.png'>");
                }

                numberIcon += 1;
            }

            // The love-room icon is added only for non-members, so a member never shows both.
            if (isLoveRoom.equals("true") && !isMember) {
                content.append(" <img src='file:///android_asset/level/xingui.png'>");
                numberIcon += 1;

            }

            // Always emits the level placeholder. Its source contains LEVEL_TAG, which
            // replaceImageSpans matches to swap in levelSpan.
            content.append(" <img src='file:///android_asset/level/" + LEVEL_TAG + ".png" + "'>");
            numberIcon += 1;

            // The pretty-number badge appears for ids of at most six characters, or for any length
            // when goodNumber is set; the same test at 492 decides whether liangSpan is built.
            if (!TextUtils.isEmpty(showId) && (showId.length() <= 6 || goodNumber)) {
                content.append(" <img src='file:///android_asset/level/" + "TEM_LIANG" + ".png" + "'>");
                numberIcon += 1;
            }

            if (chatLineModel.isFans) {
                content.append(" <img src='file:///android_asset/level/" + "TEM_FANGROUP" + ".png" + "'>");
                numberIcon += 1;
            }


            // A missing or non-numeric VIP level counts as 0. Levels above 3 use the cyan name
            // colour and the rest yellow; for example "5" gives cyan and "2" gives yellow.
            int mVipInt = 0;
            if (!TextUtils.isEmpty(miVipIcon)) {
                try {
                    mVipInt = Integer.parseInt(miVipIcon);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (mVipInt > 3) {
                content.append(" <font color='#4DE4F6'>");
            } else {
                content.append(" <font color='#FFE935'>");
            }

            content.append(nameText).append("</font>");

            if (miMode == 0) {

                content.append(" <br /><font color='#ffffff'>")
                        .append(bodyText).append("</font>");

            } else if (miMode == MODE_THREE) {
                content.append(" <br /><font color='#DCDCDC'>")
                        .append(bodyText).append("</font>");
            } else {
                content.append(" <br /><font color='#E9E9E9'>")
                        .append(bodyText).append("</font>");
            }

            if (miGiftIcon != null && !miGiftIcon.isEmpty()) {
                content.append(" <font color='#ffd800'>").append(escapeHtml(miGiftName)).append("</font>").append(" <img src='")
                        .append(escapeHtml(miGiftIcon)).append("'>");
            }

            // Only 1 to 6 maps to a dice asset; 0 and out-of-range values add nothing.
            if (miDaziNumber > 0 && miDaziNumber < 7) {
                content.append(" <img src='file:///android_asset/vip/dice").append(String.valueOf(miDaziNumber))
                        .append(".png").append("'>");
            }
        }
        String src = content.toString();
        CustomImageSpan imageSpan = null;
        if (!TextUtils.isEmpty(miLevel)) {
            imageSpan = createLevelSpan((ViewGroup) holder.getConvertView(), miLevel);
        }

        CustomImageSpan liangSpan = null;
        if (!TextUtils.isEmpty(showId) && (showId.length() <= 6 || goodNumber)) {
            liangSpan = createLiangSpan((ViewGroup) holder.getConvertView(), showId);
        }

        CustomImageSpan funsSpan = null;
        if (chatLineModel.isFans) {
            funsSpan = createFanGroupSpan((ViewGroup) holder.getConvertView(), chatLineModel.fansName, chatLineModel.fansLevel + "");
        }

        // The getter draws img tags at size 18, then emoticon codes in the text are replaced, and
        // only after that are the image spans swapped; the placeholder tags are found by the
        // source string each span keeps.
        Spanned span = Html.fromHtml(src, new GlideImageGeter(mContext, contentSolt, 18, levelTags), null);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(span);
        EmotionHelper.replaceEmoticons(mContext, spannableString);
        replaceImageSpans(spannableString, imageSpan, liangSpan, funsSpan);
        // Two or more badges (for example member plus level) use 5dp top and 8dp bottom padding;
        // fewer use 6dp on both.
        if (numberIcon >= 2) {
            contentSolt.setPadding(ViewUtil.dp2px(8f), ViewUtil.dp2px(5f), ViewUtil.dp2px(8f), ViewUtil.dp2px(8f));
        } else {
            contentSolt.setPadding(ViewUtil.dp2px(8f), ViewUtil.dp2px(6f), ViewUtil.dp2px(8f), ViewUtil.dp2px(6f));
        }
        contentSolt.setText(spannableString);

    }

    /**
     * Replaces every ImageSpan in the builder. Spans whose source contains one of the three tags
     * get the matching prebuilt span, and all others are rewrapped as CenterAlignImageSpan with
     * the same drawable. The old span is removed after the new one is set, so each image range
     * ends up with one image span.
     */
    private void replaceImageSpans(SpannableStringBuilder builder, CustomImageSpan levelSpan, CustomImageSpan liangSpan, CustomImageSpan fanGroupSpan) {
        ImageSpan[] imageSpans = builder.getSpans(0, builder.length(), ImageSpan.class);
        for (ImageSpan span : imageSpans) {
            Drawable drawable = span.getDrawable();
            CenterAlignImageSpan newSpan = new CenterAlignImageSpan(drawable, 1);
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // Any ClickableSpan covering the image range is removed, so the icon carries no link.
            final ClickableSpan[] clickableSpans = builder.getSpans(start, end, ClickableSpan.class);
            if (clickableSpans != null && clickableSpans.length != 0) {
                for (ClickableSpan clickableSpan : clickableSpans) {
                    builder.removeSpan(clickableSpan);
                }
            }
            if (span.getSource() != null && span.getSource().contains(LEVEL_TAG)) {
                builder.setSpan(levelSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource() != null && span.getSource().contains(LIANG_TAG)) {
                builder.setSpan(liangSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource() != null && span.getSource().contains(FANGROUP_TAG)) {
                builder.setSpan(fanGroupSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(newSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.removeSpan(span);
        }
    }

    /**
     * The bitmap is cached under "getTreasureImg" plus the level. The view is measured once before
     * setLevel, and viewToBitmap measures again after the text is set, so the bitmap gets the
     * final size.
     */
    private CustomImageSpan createLevelSpan(ViewGroup parent, String level) {
        Bitmap bitmap = getCachedBitmap("getTreasureImg" + level);
        if (bitmap == null) {
            SmallUserLevelView smallUserLevelView = (SmallUserLevelView) LayoutInflater.from(mContext).inflate(R.layout.view_small_level, parent, false);
            smallUserLevelView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            smallUserLevelView.setLevel(level);
            bitmap = viewToBitmap(smallUserLevelView);
            cacheBitmap("getTreasureImg" + level, bitmap);
        }
        return new CustomImageSpan(mContext, bitmap, CustomImageSpan.ALIGN_CENTER);
    }

    /**
     * Unlike the level and pretty-number badges, this one is not cached: each call inflates and
     * draws a new view.
     */
    private CustomImageSpan createFanGroupSpan(ViewGroup parent, String fansName, String fansLevel) {
        FanGroupLevelView smallUserLevelView = (FanGroupLevelView) LayoutInflater.from(mContext).inflate(R.layout.view_fangroup_level, parent, false);
        smallUserLevelView.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        smallUserLevelView.setLevel(fansName, fansLevel);
        Bitmap bitmap = viewToBitmap(smallUserLevelView);
        return new CustomImageSpan(mContext, bitmap, CustomImageSpan.ALIGN_CENTER);
    }

    /**
     * 生成靓号
     */
    private CustomImageSpan createLiangSpan(ViewGroup parent, String liangId) {
        Bitmap liangBitmap = getCachedBitmap("getLiangImg" + liangId);
        if (liangBitmap == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_liang_hao, parent, false);
            if (liangId.length() > 4) {
                view.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small_len);
            } else {
                view.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small);
            }
            view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            TextView textId = view.findViewById(R.id.tvId);
            textId.setText(liangId);
            liangBitmap = viewToBitmap(view);
            cacheBitmap("getLiangImg" + liangId, liangBitmap);
        }
        return new CustomImageSpan(mContext, liangBitmap, CustomImageSpan.ALIGN_CENTER);
    }

    private Bitmap getCachedBitmap(String level) {
        return bitmapCache.get(level);
    }

    /**
     * TextUtils.htmlEncode escapes characters such as <, >, & and quotes.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * The cache is trimmed only once it holds more than 10 entries. The first 5 in HashMap
     * iteration order, which is not insertion order, are dropped before the new entry is added.
     * For example, 11 entries become 6, and then 7 after the put.
     */
    private void cacheBitmap(String level, Bitmap bitmap) {
        if (bitmapCache.size() > MAX_BITMAP_CACHE) {
            int count = 0;
            Iterator<Map.Entry<String, Bitmap>> iterator = bitmapCache.entrySet().iterator();
            // The loop walks the whole map but removes only while the count is at most
            // EVICT_COUNT.
            while (iterator.hasNext()) {
                count++;
                Map.Entry<String, Bitmap> entry = iterator.next();
                if (count <= EVICT_COUNT) {
                    iterator.remove();
                }
            }
        }
        bitmapCache.put(level, bitmap);
    }

    /**
     * (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST lets the view take its
     * natural size. It is then laid out at that size and returned from its drawing cache.
     */
    private Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * Implemented by the host to handle taps on a row: onUserClick receives the sender's userId,
     * and onImClick the parsed IM message when it has a jump type. The adapter checks for a null
     * callback before each call.
     */
    public interface AdapterCallBack {
        void onImClick(LiveChatAllIm liveChatAllIm);

        void onUserClick(String uid);
    }

}
