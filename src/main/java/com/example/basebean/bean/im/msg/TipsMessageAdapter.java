/*
 * Lets a message supply its notification tip text, plain or styled.
 */
package com.example.basebean.bean.im.msg;

/**
 * 通知提示的消息类
 */
public interface TipsMessageAdapter {
    CharSequence getShowTips();

}
