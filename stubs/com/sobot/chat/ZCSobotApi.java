// Stand-in for the Sobot customer-service SDK (not served): the newer entry point that opens a chat for
// the visitor of the last chat (or a guest).
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

public class ZCSobotApi {
    public static void openZCChat(Context context, String source, boolean showNotice, boolean createGuestIfNoSession) {
        if (SobotApi.lastVisitor == null && !createGuestIfNoSession) {
            Log.e(SobotApi.TAG, "openZCChat: no session");
            return;
        }
        SobotApi.openChat(context, SobotApi.lastVisitor != null ? SobotApi.lastVisitor.getPartnerid() : "guest:" + source);
    }
}
