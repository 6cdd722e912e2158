package com.galmeto.base.bridge;

/**
 * 会话列表未读消息变化时通知界面是否显示未读提示
 */
public interface ShowMessageInterface {
    void isShow(boolean isShow);
}
