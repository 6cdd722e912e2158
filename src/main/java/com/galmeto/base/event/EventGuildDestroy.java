package com.galmeto.base.event;

/**
 * des 公会已解散，打开的公会相关页面收到后关闭
 */
public class EventGuildDestroy {
}
