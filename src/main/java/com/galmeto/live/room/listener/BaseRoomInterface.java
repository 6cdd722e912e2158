/*
 * Declares the callbacks a live-room screen receives and the accessors it exposes. These cover
 * status flags and codes keyed by a uuid string, pushed room events carried as beans (tasks,
 * invites, PK start and end, mic and mute changes, play URLs), lifecycle and network notices, and
 * getters for gift members and the chat room manager. Several events come as an on/clear pair
 * taking the same bean type. LiverActivityInterface and ViewerActivityInterface both extend it, so
 * every method here is shared by both.
 */
package com.galmeto.live.room.listener;

import com.example.basebean.bean.ActiveInviteBean;
import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.AllTaskBean;
import com.example.basebean.bean.CameraFriendBean;
import com.example.basebean.bean.DownMicBean;
import com.example.basebean.bean.FriendPlayUrlBean;
import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.PKStartBean;
import com.example.basebean.bean.PhoneMuteBean;
import com.example.basebean.bean.PkStartNewBean;
import com.example.basebean.bean.RenewImBean;
import com.example.basebean.bean.ServicePkEndBean;
import com.galmeto.im.TCChatRoomMgr;

import java.util.ArrayList;
import java.util.List;

public interface BaseRoomInterface {

    /**
     * setStatusCode, setStatusFlag and updateStatusFlag all key their value by the uuid string
     * passed first.
     */
    void setStatusCode(String uuid, int code);

    void setStatusFlag(String uuid, boolean flag);

    void updateStatusFlag(String uuid, boolean flag);

    void setMuted(boolean muted);

    void setLoading(boolean loading);

    void onAllTasks(AllTaskBean bean);

    void onActiveInvite(ActiveInviteBean bean);

    void clearActiveInvite(ActiveInviteBean bean);

    void dismissActiveInvite(ActiveInviteBean bean);

    void onActivityPlayUrls(List<ActivityPlayUrlBean> items);

    void onCameraFriend(CameraFriendBean bean);

    void clearCameraFriend(CameraFriendBean bean);

    void onPhoneMute(PhoneMuteBean bean);

    void clearPhoneMute(PhoneMuteBean bean);

    void onPkStart(PKStartBean startBean);

    void onPkStartNew(PkStartNewBean startBean);

    void onLiveModel(LiveModel liveModel);

    void clearLiveModel(LiveModel liveModel);

    void onDownMic(DownMicBean micBean);

    void clearDownMic(DownMicBean micBean);

    void onServicePkEnd(ServicePkEndBean endBean);

    void onRenewIm(RenewImBean renewImBean);

    void onFriendPlayUrls(List<FriendPlayUrlBean> friendPlayUrlBeans);

    void onStartLive();

    void onStopLive();

    /**
     * Both gift member getters are declared to return an ArrayList rather than a List, so callers
     * get the concrete type.
     */
    ArrayList<GiftMemberBean> getGiftMembers();

    ArrayList<GiftMemberBean> getGiftMemberList();

    void onCloseRoom();

    void onReconnect();

    TCChatRoomMgr getChatRoomMgr();

    boolean isRoomActive();

    void onTimeTick();

    void onNetworkChanged();

    void onRoomDestroy();

    void onHotRank(String message, int rank);

    void acceptMicInvite(ActiveInviteBean bean);
}
