package com.galmeto.module.chat.event;

/**
 * 公会邀请处理结果：1 已同意，0 已拒绝
 */
public class EventInvite {
    public final int result;

    public EventInvite(int result) {
        this.result = result;
    }
}
