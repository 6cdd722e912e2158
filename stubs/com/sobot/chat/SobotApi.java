// Stand-in for the Sobot customer-service SDK (not served). There is no Sobot service here: it keeps the
// set-up and the visitor of the last chat, and a chat it is asked to open reports no agent by telling
// the app's unread-count receiver there is nothing unread (broadcast "sobot_unreadCountBrocast").
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;

public class SobotApi {
    static final String TAG = "SobotApi";
    static final String UNREAD_ACTION = "sobot_unreadCountBrocast";
    private static String appKey;
    private static SobotChatTitleDisplayMode titleMode = SobotChatTitleDisplayMode.Default;
    private static String customTitle;
    private static boolean showTitle = true, multiWindow;
    private static int navBarColor, navTitleColor;
    static Information lastVisitor;

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        SobotApi.appKey = appKey;
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String content, boolean isShow) {
        titleMode = mode;
        customTitle = content;
        showTitle = isShow;
    }

    public static void setChatOptions(Context context, boolean multiWindow, int navBarColor, int navTitleColor) {
        SobotApi.multiWindow = multiWindow;
        SobotApi.navBarColor = navBarColor;
        SobotApi.navTitleColor = navTitleColor;
    }

    public static void startSobotChat(Context context, Information info) {
        if (info == null || (info.getApp_key() == null && appKey == null)) {
            Log.e(TAG, "startSobotChat: SDK not initialised");
            return;
        }
        lastVisitor = info;
        openChat(context, info.getPartnerid());
    }

    static void openChat(Context context, String partnerId) {
        Log.w(TAG, "customer service is not available here (visitor " + partnerId + ")");
        context.sendBroadcast(new Intent(UNREAD_ACTION).putExtra("noReadCount", 0).setPackage(context.getPackageName()));
    }
}
