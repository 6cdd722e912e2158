/*
 * Answers the shared bridge interface's live-state queries by reading LiveStateManager's static
 * state: room id, guest id, guest name and room type. init is empty, so the getters need no setup
 * first and reflect whatever LiveStateManager holds at call time.
 */
package com.galmeto.live.room;

import android.content.Context;

import com.galmeto.base.bridge.ILiveStateProvider;
import com.galmeto.base.utils.LiveStateManager;

public class LiveStateProviderImpl implements ILiveStateProvider {
    /**
     * 当前如果在直播 返回直播间ID
     */
    @Override
    public String getCurrentLiverId() {
        return LiveStateManager.getLiverId();
    }

    /**
     * 当前如果在直播 返回guesId
     */
    @Override
    public String getCurrentGuestId() {
        return LiveStateManager.getCurrentGuestId();
    }

    /**
     * 当前如果在直播 返回guestName
     */
    @Override
    public String getCurrentGuestName() {
        return LiveStateManager.getCurrentGuestName();
    }

    @Override
    public void init(Context context) {
    }

    /**
     * 当前如果在直播 返回直播间类型
     */
    @Override
    public int getCurrentRoomType() {
        return LiveStateManager.getCurrentRoomType();
    }
}
