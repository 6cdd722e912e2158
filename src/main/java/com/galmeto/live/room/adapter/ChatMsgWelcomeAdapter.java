/*
 * Renders each welcome/chat line as a single TextView that holds optional guard name, badge images
 * and the nickname in pink. convert reads the ChatLineModel and its msg JSON (parsed into
 * MsgModel) into instance fields, then buildMessageText turns them into an HTML string whose <img>
 * sources carry placeholder tags. Html.fromHtml turns those tags into ImageSpans, and
 * replaceImageSpans swaps each one for a span drawn from a level, good-number or fan-group view
 * rendered to a bitmap. Level and good-number bitmaps are kept in a small keyed map; fan-group
 * bitmaps are built anew on every bind.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.example.basebean.bean.ChatLineModel;
import com.example.basebean.bean.LiveChatAllIm;
import com.example.basebean.bean.MsgModel;
import com.quararen.json.JsonUtil;
import com.quararen.ut.ViewUtil;
import com.quararen.widget.util.CenterAlignImageSpan;
import com.quararen.widget.util.GlideImageGeter;
import com.galmeto.base.widget.FanGroupLevelView;
import com.galmeto.base.widget.SmallUserLevelView;
import com.galmeto.emoji.EmotionHelper;
import com.galmeto.live.R;
import com.galmeto.live.view.CustomImageSpan;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatMsgWelcomeAdapter extends CommonAdapter<ChatLineModel> {

    /**
     * Receives onUserClick with the row's userId when the message text is tapped; may be null, so
     * every call is guarded.
     */
    private ChatMsgAdapter.AdapterCallBack callBack;

    /**
     * These fields hold values for the row being bound only; convert overwrites or resets them on
     * every call, so they carry nothing from one row to the next.
     */
    private String userId;
    private String level, vip2, adorable, guardName, normalMsg, cardImg, onuse2, memberImg;
    /**
     * Read by buildMessageText to add the good-number badge even when the user id is longer than
     * six characters.
     */
    private boolean isGoodNumber;
    /**
     * Holds the three placeholder names and is passed to the image getter used by Html.fromHtml.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * replaceImageSpans finds these names by substring match on the span source, checking level,
     * then good-number, then fan group, so a source containing more than one name takes the first
     * match.
     */
    private static final String LEVEL_TAG = "TEM_LEVEL";
    private static final String LIANG_TAG = "TEM_LIANG";
    private static final String FANGROUP_TAG = "TEM_FANGROUP";

    /**
     * cacheBitmap evicts only when the map already holds more than 10 entries, so it can reach 11;
     * the next insert removes 5 and then adds 1, leaving 7.
     */
    private static final int CACHE_MAX_SIZE = 10;
    private static final int CACHE_EVICT_COUNT = CACHE_MAX_SIZE / 2;

    public int defaultTextSize = 14;
    /**
     * Applied in dip to the message view on every bind, so a new value takes effect when rows are
     * rebound.
     */
    public float textSize = 14;
    //字体大小

    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int MAX_ITEMS = 100;

    /**
     * A HashMap iterates in no set order, so eviction drops whichever entries come first in that
     * order, not the oldest ones.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    public ChatMsgWelcomeAdapter(Context context, int layoutId, List<ChatLineModel> datas, ChatMsgAdapter.AdapterCallBack callBack) {
        super(context, layoutId, datas);
        this.callBack = callBack;
        mContext = context;

        tags.add(LEVEL_TAG);
        tags.add(LIANG_TAG);
        tags.add(FANGROUP_TAG);

    }



    @Override
    protected void convert(ViewHolder holder, final ChatLineModel model, int position) {

        // The size is set on each bind because recycled views keep the size from their previous
        // row.
        final TextView content_msg = holder.getView(R.id.tv_content_msg_img);
        content_msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);


        final String nickName = model.nickName;
        userId = model.userId;
        String username;
        // An empty or null nickname falls back to the user id as the shown name.
        if (TextUtils.isEmpty(nickName)) {
            username = userId;
        } else {
            username = nickName;
        }
        final int userAction = model.userAction;
        final String msg = model.msg;
        final boolean isAnchor = false;
        boolean isMember = model.isMember;
        memberImg = model.memberImg;
        String vipLevel = "0";
        isGoodNumber = model.is_good_number;

        // If parsing yields null, the fields reset on the next lines stay null, cardImg stays
        // empty and vipLevel stays "0".
        MsgModel msgModel = JsonUtil.fromJson(msg, MsgModel.class);
        cardImg = "";
        // Resetting is needed because these fields are shared by all rows; without it a row whose
        // msg has no MsgModel would show the previous row's level or guard name.
        level = vip2 = adorable = guardName = normalMsg = onuse2 = null;
        if (null != msgModel) {
            // A member flag already true on the model wins; otherwise the flag from the JSON is
            // used.
            if (!isMember)
                isMember = msgModel.isMember;
            level = msgModel.level;
            normalMsg = msgModel.normal_Msg;
            vipLevel = msgModel.vipLevel;
            vip2 = msgModel.vip_2;
            adorable = msgModel.adorable;
            guardName = msgModel.guardName;
            cardImg = model.cardImg;
            onuse2 = msgModel.onuse_2;
        }

        // A new listener is set on every bind so the click reports this row's user and not the
        // user of the row the view last showed.
        content_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onUserClick(model.userId);
            }
        });


        if (userAction == 261) {
            normalMsg = "";
        }

        holder.setVisible(R.id.tv_content_msg_img, true);
        // Passes -1 as userAction; bindMessage then supplies null vip3 and onuse3 and a timer VIP
        // level of 0.
        bindMessage(vipLevel, holder, content_msg, guardName, username, level, normalMsg, vip2, userId, onuse2, isAnchor, adorable, -1, isMember, model);
    }

    /**
     * Forwards to buildMessageText with the extra VIP values fixed to null and 0.
     */
    private void bindMessage(String vipLevel, ViewHolder holder, TextView contentMsg, String guardName, String nickName, String level, String normalMsg, String vip2, String userId, String onuse2, boolean isAnchor, String adorable, int userAction, boolean isMember, ChatLineModel model) {
        buildMessageText(vipLevel, holder,     contentMsg, guardName, nickName, level, normalMsg, vip2, userId, onuse2, isAnchor, null, null, adorable, 0, userAction, isMember, model);
    }

    private void buildMessageText(String vipLevel, ViewHolder holder, TextView messageTxt,
                                  String guardName, String nickName, String level, String msgContent, String vip2, String userId,
                                  String onuse2, boolean isAnchor,

                                  String vip3, String onuse3, String adorable,
                                  int actTimerVipLevel, int userAction, boolean isMember, ChatLineModel model) {

        // Names go through htmlEncode before being appended, so a guard name or nickname
        // containing markup shows literally instead of being parsed as HTML.
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(guardName)) {
            sb.append(" ").append(TextUtils.htmlEncode(guardName));
        }


        // The level placeholder is appended on every row; its image is later swapped for the span
        // built from level.
        sb.append(" <img src='file:///android_asset/level/").append(LEVEL_TAG).append(".png").append("'>");
        // Good-number rule: a non-empty user id of at most six characters, or the flag. For
        // example "12345" qualifies, "1234567" only with the flag. The same test appears before
        // createLiangSpan so the placeholder and its span come together.
        if ((!TextUtils.isEmpty(userId) && userId.length() <= 6) || isGoodNumber) {
            sb.append(" <img src='file:///android_asset/level/").append(LIANG_TAG).append(".png").append("'>");
        }
        // The fan-group placeholder is added only for fans, matching the span built further down.
        if (model.isFans) {
            sb.append(" <img src='file:///android_asset/level/").append(FANGROUP_TAG).append(".png").append("'>");
        }
        int vip = 0;
        // A non-numeric vipLevel is logged and leaves vip at 0.
        if (!TextUtils.isEmpty(vipLevel)) {
            try {
                vip = Integer.parseInt(vipLevel);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // 昵称
        sb.append(" <font color='#F6CBD1'>").append(TextUtils.htmlEncode(String.valueOf(nickName))).append("</font>");

        String str = sb.toString();

        CustomImageSpan ctanTemp = null;
        CustomImageSpan customLevelSpan = null;
        CustomImageSpan customImageSpan = null;


        // The treasure span is built only for a non-empty level.
        if (!TextUtils.isEmpty(level)) {
            ctanTemp = createTreasureSpan((ViewGroup) holder.getConvertView(), level);
        }

        // 靓号
        if ((!TextUtils.isEmpty(userId) && userId.length() <= 6) || isGoodNumber) {
            customLevelSpan = createLiangSpan((ViewGroup) holder.getConvertView(), userId);

        }

        if (model.isFans) {
            // fansLevel is turned into a string by concatenation, e.g. 3 becomes "3".
            customImageSpan = createFanGroupSpan((ViewGroup) holder.getConvertView(), model.fansName, "" + model.fansLevel);
        }

        // Html.fromHtml calls the image getter once per <img> tag, with the target TextView and
        // size 18, and leaves an ImageSpan holding each tag's source.
        Spanned spanned = Html.fromHtml(str, new GlideImageGeter(mContext, messageTxt, 18, tags), null);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
        //添加表情
        EmotionHelper.replaceEmoticons(mContext, ssb);

        // Runs after emoticon replacement, so every ImageSpan present at this point goes through
        // the swap, including any the emoticon step added.
        replaceImageSpans(ssb, ctanTemp, customLevelSpan, customImageSpan);


        // Padding of 8dp left, 5dp top, 8dp right and 8dp bottom is set on each bind together with
        // the text.
        messageTxt.setPadding(ViewUtil.dp2px(8.0f), ViewUtil.dp2px(5.0f), ViewUtil.dp2px(8.0f), ViewUtil.dp2px(8.0f));
        messageTxt.setText(ssb);
    }

    /**
     * Replaces each ImageSpan in place: placeholder sources get the matching prebuilt badge span
     * and any other image gets a centre-aligned span with the same drawable.
     */
    private void replaceImageSpans(SpannableStringBuilder ssb, CustomImageSpan ctanTemp, CustomImageSpan customLevelSpan, CustomImageSpan customImageSpan) {
        // getSpans returns an array, so adding and removing spans inside the loop does not change
        // what is iterated.
        for (ImageSpan imageSpan : ssb.getSpans(0, ssb.length(), ImageSpan.class)) {
            Drawable drawable = imageSpan.getDrawable();
            CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable, 1);
            int start = ssb.getSpanStart(imageSpan);
            int end = ssb.getSpanEnd(imageSpan);
            // ClickableSpans that overlap the image range are removed, so the badge area carries
            // no link.
            ClickableSpan[] clickableSpans = ssb.getSpans(start, end, ClickableSpan.class);
            if (clickableSpans != null && clickableSpans.length != 0) {
                for (ClickableSpan span : clickableSpans) {
                    ssb.removeSpan(span);
                }
            }

            if (imageSpan.getSource() != null && imageSpan.getSource().contains(LEVEL_TAG)) {
                ssb.setSpan(ctanTemp, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (imageSpan.getSource() != null && imageSpan.getSource().contains(LIANG_TAG)) {
                ssb.setSpan(customLevelSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (imageSpan.getSource() != null && imageSpan.getSource().contains(FANGROUP_TAG)) {
                ssb.setSpan(customImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(centerAlignImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The original span is removed after its replacement is set, so only one image is
            // drawn over that range.
            ssb.removeSpan(imageSpan);
        }
    }

    /**
     * Cache key joins a prefix and the level, e.g. level "12" gives "getTreasureImg12"; on a miss
     * it inflates the level view, sets the level, renders it to a bitmap and stores it.
     */
    private CustomImageSpan createTreasureSpan(ViewGroup parent, String level) {
        String key = "getTreasureImg" + level;

        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap == null) {
            SmallUserLevelView view = ((SmallUserLevelView) LayoutInflater.from(mContext).
                    inflate(R.layout.view_small_level, parent, false));
            // (1 << 30) - 1 with AT_MOST is the largest size a MeasureSpec can carry, so the view
            // measures to its own wrapped size; viewToBitmap measures again after setLevel, so the
            // bitmap matches the final content.
            view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            view.setLevel(level);
            bitmap = viewToBitmap(view);
            cacheBitmap(key, bitmap);
        }

        return new CustomImageSpan(mContext, bitmap, CustomImageSpan.DEFAULT_ALIGN);
    }

    /**
     * Not cached: the fan-group view is inflated and rendered again on every bind of a fan row.
     */
    private CustomImageSpan createFanGroupSpan(ViewGroup parent, String tag, String level) {
        FanGroupLevelView view = ((FanGroupLevelView) LayoutInflater.from(mContext).
                inflate(R.layout.view_fangroup_level, parent, false));
        view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        view.setLevel(tag, level);

        Bitmap fans = viewToBitmap(view);
        return new CustomImageSpan(mContext, fans, CustomImageSpan.DEFAULT_ALIGN);
    }

    /**
     * Cached per user id, e.g. "getLiangImg12345"; ids longer than four characters get the long
     * background, so "12345" uses the long one and "1234" the short one.
     */
    private CustomImageSpan createLiangSpan(ViewGroup parent, String userId) {
        String key = "getLiangImg" + userId;

        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_liang_hao, parent, false);
            if (userId.length() > 4) {
                view.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small_len);
            } else {
                view.setBackgroundResource(R.drawable.flag_icon_beautiful_num_small);
            }
            view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            TextView tvId = view.findViewById(R.id.tvId);
            // The id text is set after the first measure; viewToBitmap measures again, so the
            // bitmap fits the text.
            tvId.setText(userId);
            bitmap = viewToBitmap(view);
            cacheBitmap(key, bitmap);
        }

        return new CustomImageSpan(mContext, bitmap, CustomImageSpan.DEFAULT_ALIGN);
    }

    /**
     * 获取缓存的bitmap
     */
    private Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    /**
     * 缓存bitmap，超出上限时先清掉最前面的一部分
     */
    private void cacheBitmap(String key, Bitmap bitmap) {
        // Example: with 11 entries this removes 5 before adding the new one, leaving 7.
        if (bitmapCache.size() > CACHE_MAX_SIZE) {
            int clearCount = 0;
            Iterator<Map.Entry<String, Bitmap>> iterator = bitmapCache.entrySet().iterator();

            // The pre-increment stops the loop after exactly CACHE_EVICT_COUNT removals, or sooner
            // if the map runs out.
            while (iterator.hasNext() && ++clearCount <= CACHE_EVICT_COUNT) {
                Map.Entry<String, Bitmap> entry = iterator.next();
                iterator.remove();
            }
        }

        bitmapCache.put(key, bitmap);
    }

    /**
     * Measures the view unbounded, lays it out at its measured size at the origin and returns its
     * drawing cache as the bitmap.
     */
    private Bitmap viewToBitmap(View view) {
        int width = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int height = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        view.measure(width, height);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();


        return view.getDrawingCache();
    }

    /**
     * The constructor takes ChatMsgAdapter.AdapterCallBack, not this nested interface; onUserClick
     * is called with the row's user id.
     */
    public interface AdapterCallBack {
        void onMsgClick(LiveChatAllIm message);

        void onUserClick(String token);
    }

}
