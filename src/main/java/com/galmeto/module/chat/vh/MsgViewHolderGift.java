/*
 * Shows a gift message as a direction-dependent phrase with the gift name and the gift image,
 * inside gift-specific left or right bubbles. Tapping the content posts the gift's animation URL
 * on the default EventBus.
 */
package com.galmeto.module.chat.vh;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.basebean.bean.event.MessageEvent;
import com.example.basebean.msg.custom.GiftMessage;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderGift extends MsgViewHolderBase<GiftMessage> {

    private ImageView giftImage;
    private TextView giftNameView;

    private TextView showView;

    public MsgViewHolderGift(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msg_vh_gift;
    }

    @Override
    protected void findSubViews() {
        giftImage = findViewById(R.id.ivGift);
        giftNameView = findViewById(R.id.tvGiftName);
        showView = findViewById(R.id.tvShow);
    }

    @Override
    protected void bindContent() {
        if (message.isSelf()) {
            // The phrase depends on direction: the user's own message uses the sent wording, any
            // other message uses the received wording, and grabName fills the %s placeholder.
            giftNameView.setText(String.format("送出一个%s", message.grabName));
        } else {
            giftNameView.setText(String.format("送你一个%s", message.grabName));
        }

        // The same default circle drawable is used while loading and when the load fails.
        ImageLoader.with(context).load(message.image)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(giftImage);
    }

    @Override
    protected int getLeftBubbleRes() {
        return R.drawable.left_gift_back;
    }

    @Override
    protected int getRightBubbleRes() {
        return R.drawable.right_gift_back;
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        LogUtil.debug("onItemClickonItemClickonItemClick");
        // Prefers svga and falls back to animation only when svga is null or empty. The result is
        // posted under the "animationUrl" key.
        String animationUrl = TextUtils.isEmpty(message.svga)
                ? message.animation : message.svga;
        EventBus.getDefault().post(new MessageEvent("animationUrl", animationUrl));
    }
}
