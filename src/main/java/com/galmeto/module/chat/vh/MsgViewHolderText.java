/*
 * Binds a text message into a bubble. bindContent first styles the bubble by sender, then sets the
 * text after emoji codes are replaced with images, and makes links tappable. buildContent supplies
 * the raw text and is protected, so a subclass can override it and add spans before the emoji
 * pass.
 */
package com.galmeto.module.chat.vh;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.basebean.bean.im.msg.TextMessage;
import com.quararen.ut.AppCache;
import com.galmeto.base.utils.DarkModeManager;
import com.galmeto.emoji.EmotionHelper;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

/**
 * 文本消息项
 */
public class MsgViewHolderText extends MsgViewHolderBase<TextMessage>   {

    protected TextView bodyView;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_item_text;
    }

    public MsgViewHolderText(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void findSubViews() {
        bodyView = findViewById(R.id.message_item_text_body);
    }

    @Override
    protected void bindContent() {

        styleBubble();

        // The body view takes its own clicks, so a tap is forwarded to onContentClick to keep the
        // shared item behaviour.
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContentClick();
            }
        });

        bodyView.setText(EmotionHelper.replaceEmoticons(AppCache.getContext(), buildContent()));
        // Needed for any clickable spans in the text to respond to taps.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        // The body consumes long presses, so the shared longClickListener is set on it directly.
        bodyView.setOnLongClickListener(longClickListener);
    }

    /**
     * Picks the bubble, text colour and padding by sender. Dark mode only
     * changes the colour of incoming text.
     */
    private void styleBubble() {
        if (isFromOther()) {
            bodyView.setBackgroundResource(getLeftBubbleRes());
            if (DarkModeManager.isDarkMode()) {
                bodyView.setTextColor(ContextCompat.getColor(context, R.color.color_23_text_night));
            } else {
                bodyView.setTextColor(ContextCompat.getColor(context, R.color.color_23_text));
            }
            // Left padding uses horizontalPaddingLarge and right uses verticalPaddingLarge, while
            // top and bottom keep their current values.
            bodyView.setPadding(horizontalPaddingLarge, bodyView.getPaddingTop(), verticalPaddingLarge, bodyView.getPaddingBottom());
        } else {
            bodyView.setBackgroundResource(getRightBubbleRes());
            bodyView.setTextColor(ContextCompat.getColor(context, R.color.white));
            bodyView.setPadding(horizontalPaddingLarge, bodyView.getPaddingTop(), verticalPaddingLarge, bodyView.getPaddingBottom());
        }
    }

    protected SpannableStringBuilder buildContent() {
        return new SpannableStringBuilder(message.getText());
    }

}
