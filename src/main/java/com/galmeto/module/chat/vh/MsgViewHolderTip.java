/*
 * Shows a centred system tip as a single line of text. bindContent sets the text only when the
 * message is a TipsMessageAdapter. Long clicks are enabled and the item is laid out centred.
 */
package com.galmeto.module.chat.vh;

import android.widget.TextView;

import com.example.basebean.bean.im.msg.IMMessage;
import com.example.basebean.bean.im.msg.TipsMessageAdapter;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

/**
 * Tips显示
 */
public class MsgViewHolderTip extends MsgViewHolderBase<IMMessage> {

    protected TextView tipsView;

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_item_tips;
    }

    public MsgViewHolderTip(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void findSubViews() {
        // itemView.findViewById is used here instead of the findViewById helper of the other
        // holders.
        tipsView = itemView.findViewById(R.id.message_item_tips_body);
    }

    /**
     * Returns the message as a TipsMessageAdapter, or null when it is a
     * different type, and then the tip text is left as it was.
     */
    private TipsMessageAdapter getTipsMessage(){
        if (message instanceof TipsMessageAdapter) {
            return (TipsMessageAdapter) message;
        } else {
            return null;
        }
    }

    @Override
    protected void bindContent() {
        TipsMessageAdapter tipsMessage = getTipsMessage();
        if (tipsMessage != null) {
            tipsView.setText(tipsMessage.getShowTips());
        }
    }

    @Override
    protected boolean isLongClickEnabled() {
        return true;
    }

    @Override
    protected boolean isCentered() {
        return true;
    }

}
