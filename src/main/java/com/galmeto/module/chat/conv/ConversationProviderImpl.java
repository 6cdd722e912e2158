package com.galmeto.module.chat.conv;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.bridge.ShowMessageInterface;
import com.galmeto.module.chat.UnreadMsgHelper;

public class ConversationProviderImpl implements IConversationProvider, UnreadMsgHelper.UnreadMsgListener {
    private ShowMessageInterface messageInterface;

    @Override
    public void setMessageListener(ShowMessageInterface messageInterface) {
        if (messageInterface != null) {
            UnreadMsgHelper.Companion.getInstance().registerListener(this, true);
            this.messageInterface = messageInterface;
        } else {
            UnreadMsgHelper.Companion.getInstance().registerListener(this, false);
            this.messageInterface = null;
        }
    }

    @Override
    public void refreshMessage() {
        UnreadMsgHelper.Companion.getInstance().refreshUnreadCount();
    }

    @Override
    public void onUnreadChanged(boolean isUnreadMsg) {
        if (messageInterface != null) {
            messageInterface.isShow(isUnreadMsg);
        }
    }

    @Override
    public Fragment requestConverListFragment(String userId) {
        return ConversationListFragment.Companion.newInstance(userId);
    }

    @Override
    public void init(Context context) {
    }
}
