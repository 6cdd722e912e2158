/*
 * Implements every TCChatRoomListener callback with an empty body, so an instance ignores all
 * chat-room events and a subclass can override only the ones it needs.
 */
package com.galmeto.im;

import com.example.basebean.bean.im.IMUserProfile;

public class SimpleChatRoomImpl implements TCChatRoomMgr.TCChatRoomListener {

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onRecvCustomMsg(int cmd, String param, IMUserProfile userInfo, String groupId) {

    }

    @Override
    public void onJoinGroupFailed(int error, String errorInfo, String errorId) {

    }

    @Override
    public void onJoinGroupSuccess(String groupId) {

    }

    @Override
    public void onGroupDeleted(String id, String tips) {

    }

    @Override
    public void onGroupCustomInfo(String customInfo, String s) {

    }
}
