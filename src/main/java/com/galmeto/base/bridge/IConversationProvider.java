/*
 * ARouter IProvider contract for a conversation module: set a ShowMessageInterface listener,
 * refresh messages, and get a list Fragment for a target id.
 */
package com.galmeto.base.bridge;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IConversationProvider extends IProvider {

    void setMessageListener(ShowMessageInterface listener);
    void refreshMessage();
    Fragment requestConverListFragment(String targetId);

}
