package com.galmeto.base.utils;

/**
 * 当前所在直播间的状态：主播、房间类型、上麦嘉宾
 */
public class LiveStateManager {
    private static String liverId = "";
    private static int currentRoomType;
    private static String currentGuestId = "";
    private static String currentGuestName = "";

    public static String getLiverId() {
        return liverId;
    }

    public static void setLiverId(String liverId) {
        LiveStateManager.liverId = liverId;
    }

    public static int getCurrentRoomType() {
        return currentRoomType;
    }

    public static void setCurrentRoomType(int currentRoomType) {
        LiveStateManager.currentRoomType = currentRoomType;
    }

    public static String getCurrentGuestId() {
        return currentGuestId;
    }

    public static void setCurrentGuestId(String currentGuestId) {
        LiveStateManager.currentGuestId = currentGuestId;
    }

    public static String getCurrentGuestName() {
        return currentGuestName;
    }

    public static void setCurrentGuestName(String currentGuestName) {
        LiveStateManager.currentGuestName = currentGuestName;
    }
}
