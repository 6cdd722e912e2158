/*
 * Placeholder item for message types with no holder of their own, using a fixed layout with no
 * fields to bind. Its only logic hides the avatar in group conversations.
 */
package com.galmeto.module.chat.vh;

import com.example.basebean.bean.im.IMConversationType;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

/**
 * 未知消息类型提示项
 */
public class MsgViewHolderUnknown extends MsgViewHolderBase {

    public MsgViewHolderUnknown(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_item_unknown;
    }

    @Override
    protected boolean shouldShowAvatar() {
        // The avatar is shown in every conversation except a group conversation.
        return !(message.getConvType() == IMConversationType.Group);
    }

    @Override
    protected void findSubViews() {
    }

    @Override
    protected void bindContent() {
    }

    @Override
    protected int getLeftBubbleRes() {
        return 0;
    }

    @Override
    protected int getRightBubbleRes() {
        return 0;
    }

}
