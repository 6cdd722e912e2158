/*
 * Shows a voice message as a bubble whose width grows with duration, with a wave animation on the
 * sender's side. bindContent picks the left or right animation view by sender, and the background
 * of that view becomes animDrawable. A tap starts playback through PlayEngine, whose start and end
 * callbacks drive the animation. Recycling the holder stops playback.
 */
package com.galmeto.module.chat.vh;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.basebean.bean.im.msg.VoiceMessage;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.galmeto.chatinput.voice.PlayEngine;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

public class MsgViewHolderVoice extends MsgViewHolderBase<VoiceMessage> {

    protected TextView durationView;
    protected ImageView leftAnimView;  //音频播放动画
    protected ImageView rightAnimView;   //音频播放动画

    /**
     * Belongs to whichever side is visible and is reassigned on every bind, so the playback
     * callbacks always animate the current side.
     */
    private AnimationDrawable animDrawable;

    private static int minBubbleWidth;  // 语音气泡最小宽度
    private static int maxBubbleWidth;  // 语音气泡最大宽度

    static {
        // Read once through the application context when the class loads, shared by all instances.
        minBubbleWidth = AppCache.getContext().getResources().getDimensionPixelSize(R.dimen.min_bubble_width);
        maxBubbleWidth = AppCache.getContext().getResources().getDimensionPixelSize(R.dimen.max_bubble_width);
    }

    public MsgViewHolderVoice(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_item_voice;
    }

    @Override
    protected void findSubViews() {
        durationView = findViewById(R.id.message_item_voice_body);
        leftAnimView = findViewById(R.id.message_item_voice_anim_left);
        rightAnimView = findViewById(R.id.message_item_voice_anim_right);
    }

    @Override
    protected void bindContent() {

        if (isFromOther()) {
            leftAnimView.setVisibility(View.VISIBLE);
            rightAnimView.setVisibility(View.GONE);
            // The background of the animation view must be an AnimationDrawable, or this cast
            // throws ClassCastException.
            animDrawable = (AnimationDrawable) leftAnimView.getBackground();

            durationView.setTextColor(ContextCompat.getColor(context, R.color.color_5b5b5b));
            durationView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            contentView.setPadding(horizontalPaddingLarge, 0, verticalPaddingLarge, 0);
        } else {
            leftAnimView.setVisibility(View.GONE);
            rightAnimView.setVisibility(View.VISIBLE);
            animDrawable = (AnimationDrawable) rightAnimView.getBackground();

            durationView.setTextColor(ContextCompat.getColor(context, R.color.white));
            durationView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            contentView.setPadding(horizontalPaddingLarge, 0, verticalPaddingLarge, 0);
        }

        durationView.setText(message.getDurationStr());

        // Width grows linearly over a duration of 60 and is then clamped, e.g. min 100 and max 200
        // give 150 at 30 and 200 at 90.
        float bubbleWidth = minBubbleWidth + (message.getDuration() / 60F) * (maxBubbleWidth - minBubbleWidth);
        contentView.getLayoutParams().width = (int) Math.min(maxBubbleWidth, Math.max(minBubbleWidth, bubbleWidth));

        // The click is set on contentView, so a tap starts playback of this message's file.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.error("clickplay:" + message.getPath());
                PlayEngine.play(message.getPath(), new PlayEngine.AnimInterface() {
                    @Override
                    public void onPlayStart() {
                        LogUtil.error("startplay:" + message.getPath());
                        if (animDrawable != null) {
                            animDrawable.start();
                        }
                    }

                    @Override
                    public void onPlayEnd() {
                        LogUtil.error("stopplay:" + message.getPath());
                        if (animDrawable != null) {
                            animDrawable.stop();
                            // Stopping leaves the current frame on screen, so the first frame is
                            // selected to reset the icon.
                            animDrawable.selectDrawable(0);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onContentClick() {
        super.onContentClick();
        LogUtil.error("onItemClick:" + message.getPath());
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        // Stops whatever PlayEngine is playing when any voice holder is recycled.
        PlayEngine.stop();
    }


}
