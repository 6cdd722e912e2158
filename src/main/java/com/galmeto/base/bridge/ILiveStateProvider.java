package com.galmeto.base.bridge;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 直播中的一些参数接口
 */
public interface ILiveStateProvider extends IProvider {

    /**
     * 获取当前房间类型
     */
    int getCurrentRoomType();

    /**
     * 获取当前直播/PK房间主播 id
     * @return 主播 id
     */
    String getCurrentLiverId();

    /**
     * 获取当前直播/PK房间用户 id,一般为观众
     */
    String getCurrentGuestId();

    /**
     * 获取当前直播/PK房间用户名,一般为观众
     */
    String getCurrentGuestName();

}
