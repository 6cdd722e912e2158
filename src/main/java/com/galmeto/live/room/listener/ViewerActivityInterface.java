/*
 * Extends the shared room contract with calls for following state, the gift panel and joining or
 * leaving PK.
 */
package com.galmeto.live.room.listener;

public interface ViewerActivityInterface extends BaseRoomInterface {
    boolean isFollowing();

    void onFollowChanged();

    void onShowGift();

    void onHideGift();

    void onJoinPk();

    void onLeavePk();
}
