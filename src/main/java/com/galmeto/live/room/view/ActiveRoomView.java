/*
 * Hosts three activity panels (viewer, liver and manager) inflated from one layout, and sits
 * between them, the room server and the host screen. Panel events arrive through the callbacks
 * wired in initViews; they may open a confirmation dialog, then call RoomReposity, updating the
 * panel at once and reverting it if the request fails. Room messages such as down-mic, camera and
 * mute updates are routed to the manager panel for type "2" or "admin" and to the viewer panel for
 * type "3" or "user". setLiveInfo must run before any panel event or loadActivityPlayUrl, because
 * those read the host uid and the FragmentManager. setInviteBean must run before the push-log
 * callbacks fire.
 */
package com.galmeto.live.room.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.basebean.bean.ActiveInviteBean;
import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.AllTaskBean;
import com.example.basebean.bean.CameraFriendBean;
import com.example.basebean.bean.DownMicBean;
import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.PhoneMuteBean;
import com.example.basebean.bean.TalkListBean;
import com.example.basebean.bean.UserInfo;
import com.quararen.beautify.BaseRender;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.view.friendRoom.BeautySettingDialog;

import java.util.ArrayList;
import java.util.List;

public class ActiveRoomView extends RelativeLayout implements View.OnClickListener {
    ViewerActivityView viewerActivityView;
    LiverActivityView liverActivityView;
    ManagerActivityView managerActivityView;
    /**
     * Null until setLiveInfo is called; every server request here reads
     * liveModel.getHost().getUid().
     */
    LiveModel liveModel;
    FragmentManager fragmentManager;
    /**
     * Supplies the talk log id for the success and failure push logs; null until setInviteBean is
     * called.
     */
    ActiveInviteBean activeInviteBean;
    /**
     * The list last handed to distributeUsers, stored by reference, so removeDownUser edits the
     * caller's list; getGiftMembers reads it, and it stays null until the first distribution.
     */
    List<com.example.basebean.bean.ActivityPlayUrlBean> activityPlayUrls;
    /**
     * Starts empty and is replaced wholesale by setTalkList or updateViewerList; isUserOnMic reads
     * it.
     */
    List<TalkListBean> talkList = new ArrayList<>();
    /**
     * The host's listener; it may be unset, so every use checks for null first.
     */
    Callback callback;

    /**
     * Each constructor ends in initViews, so the child panels and their callbacks exist however
     * the view is created.
     */
    public ActiveRoomView(Context context) {
        super(context);
        initViews(context);
    }

    public ActiveRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ActiveRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public void setLiveInfo(LiveModel liveModel, FragmentManager fragmentManager){
        this.liveModel = liveModel;
        this.fragmentManager = fragmentManager;
    }

    public void setInviteBean(ActiveInviteBean activeInviteBean){
        this.activeInviteBean = activeInviteBean;
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the layout's children to this RelativeLayout, which
        // the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.active_room_view,this);
        viewerActivityView = findViewById(R.id.viewerActivityView);
        liverActivityView = findViewById(R.id.liverActivityView);
        managerActivityView = findViewById(R.id.managerActivityView);

        // An avatar click on the liver panel is passed to the host as onTextSent with that uid.
        liverActivityView.setCallback(new LiverActivityView.Callback() {
            @Override
            public void onAvatarClicked(String uid) {
                if (callback != null) {
                    callback.onTextSent(uid);
                }
            }
        });

        viewerActivityView.setCallback(new ViewerActivityView.Callback() {
            @Override
            public void onStateClick(String uid) {
                showDisconnectDialog(3,uid);
            }

            @Override
            public void onVoiceToggle(Boolean isOpen, String uid) {
                // Toggling your own mic needs no confirmation. The panel flips at once, local mute
                // follows only on server success, and a failure flips it back. Example: isOpen
                // true sends "open"; success calls setMute(true), failure calls
                // setVoiceEnabled(false) and shows the error.
                if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(uid)) {
                    viewerActivityView.setVoiceEnabled(isOpen);
                    ReposityManager
                            .getInstance()
                            .getReposity(RoomReposity.class)
                            .changePhone(liveModel.getHost().getUid(),uid,isOpen?"open":"close")
                            .subscribe(result->{
                                viewerActivityView.setMute(isOpen);
                            },error->{
                                viewerActivityView.setVoiceEnabled(!isOpen);
                                ToastUtil.show(AppCache.getContext(),error.getMessage());
                            });
                } else {
                    // Opening another user's mic also skips confirmation. Only the indicator
                    // changes here; setMute is never called for someone else's mic.
                    if (isOpen) {
                        viewerActivityView.setVoiceEnabled(isOpen);
                        ReposityManager
                                .getInstance()
                                .getReposity(RoomReposity.class)
                                .changePhone(liveModel.getHost().getUid(),uid,isOpen?"open":"close")
                                .subscribe(result->{

                                },error->{
                                    ToastUtil.show(AppCache.getContext(),error.getMessage());
                                    viewerActivityView.setVoiceEnabled(!isOpen);
                                });
                    } else {
                        // Closing another user's mic asks first. The span from 2 to 4 (end
                        // exclusive) colours the third and fourth characters red.
                        SpannableStringBuilder disconnect = new SpannableStringBuilder("是否关闭该用户的麦克风");
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                        disconnect.setSpan(colorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        new CommonTipDialog.TipBuild()
                                .setTittle("")
                                .setContent(disconnect)
                                .build()
                                .show(fragmentManager)
                                .setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                                    @Override
                                    public void onDialogPositiveClick(DialogFragment dialogFragment, Object o) {
                                        // The change runs only after a positive click, using the
                                        // same flip-then-revert pattern as the other branches.
                                        viewerActivityView.setVoiceEnabled(isOpen);
                                        ReposityManager
                                                .getInstance()
                                                .getReposity(RoomReposity.class)
                                                .changePhone(liveModel.getHost().getUid(),uid,isOpen?"open":"close")
                                                .subscribe(result->{

                                                },error->{
                                                    ToastUtil.show(AppCache.getContext(),error.getMessage());
                                                    viewerActivityView.setVoiceEnabled(!isOpen);
                                                });
                                    }
                                });
                    }
                }
            }

            @Override
            public void onTalkClick() {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onBeautyRender(BaseRender render) {
                // The dialog is seeded with the panel's current camera flag. When the talker is
                // not the current user, the beauty option is hidden and only the camera toggle
                // remains.
                BeautySettingDialog beautySettingDialog = new BeautySettingDialog();
                beautySettingDialog.setCameraOpen2(viewerActivityView.cameraClosed);
                if (!viewerActivityView.talkerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                    beautySettingDialog.setBeautyVisible(false);
                }
                beautySettingDialog.setCallBack(new BeautySettingDialog.Callback() {
                    @Override
                    public void onCameraToggled(boolean off) {
                        // off false leads to a "close" request (see changeCameraState), so closing
                        // the camera is confirmed first and opening it is not. The wording changes
                        // when ManagerActivityView.managerActive is set or the user is a manager.
                        if (!off){
                            String content = ("是否关闭摄像头，只显示头像");
                            if (ManagerActivityView.managerActive || UserInfoManager.INSTANCE.getUserInfo().isManager()){
                                content = ("是否关闭嘉宾摄像头，只显示头像");
                            }
                            new CommonTipDialog.TipBuild()
                                    .setTittle("")
                                    .setContent(content)
                                    .isNeedCancelBtn(true)
                                    .setListener(new BaseDialogFragment.SimpleDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogFragment dialogFragment, Object o) {
                                            changeCameraState(off);
                                        }
                                    })
                                    .build()
                                    .show(fragmentManager);
                        } else {
                            changeCameraState(off);
                        }

                    }

                    @Override
                    public void onBeautyClick() {
                        // render may be null, and then the beauty button does nothing.
                        if (render != null){
                            render.showDialog(fragmentManager);
                        }
                    }
                });
                beautySettingDialog.show(fragmentManager);
            }

            // Maps off to the request value: true sends "open", false sends "close". On success
            // the closed flag becomes !off, and the local stream restarts only when the talker is
            // the current user. Example: off false sends "close", then setCameraClosed(true) and
            // restartTalk(true) if self. A failure only shows the error.
            private void changeCameraState(boolean off) {
                ReposityManager
                        .getInstance()
                        .getReposity(RoomReposity.class)
                        .changeCameraActive(liveModel.getHost().getUid(),viewerActivityView.talkerUid,off?"open":"close")
                        .subscribe(result->{
                            viewerActivityView.setCameraClosed(!off);
                            if (viewerActivityView.talkerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                                viewerActivityView.restartTalk(!off);
                            }
                        },error->{
                            ToastUtil.show(AppCache.getContext(),error.getMessage());
                        });
            }

            @Override
            public void onStart() {
                // Reports a successful push for the invite's talk log; subscribe() with no
                // handlers ignores the result. activeInviteBean must already be set.
                ReposityManager.getInstance().getReposity(RoomReposity.class).successPushLog(activeInviteBean.getTalk_logid(), UserInfoManager.INSTANCE.getUserInfo().getUid()).subscribe();
            }

            @Override
            public void onError() {
                // Reports a failed push with the host uid and the invite's talk log id; the result
                // is ignored.
                ReposityManager.getInstance().getReposity(RoomReposity.class).failPushLog(liveModel.getHost().getUid(),activeInviteBean.getTalk_logid(), UserInfoManager.INSTANCE.getUserInfo().getUid()).subscribe();
            }

            @Override
            public void onUserClick(String uid) {
                if (callback != null) {
                    callback.onTextSent(uid);
                }
            }

            @Override
            public void onFinish() {
                // An empty usrId refetches and redistributes all streams without reloading the
                // liver avatar.
                loadActivityPlayUrl("");
            }
        });

        managerActivityView.setCallback(new ManagerActivityView.Callback() {
            @Override
            public void onTargetSelected(String uid) {
                // Kind 2 tells showDisconnectDialog to use the manager panel.
                showDisconnectDialog(2,uid);
            }

            @Override
            public void onVoiceToggled(Boolean isOpen, String uid) {
                // Manager mic toggles have no self-or-other split and no confirmation. The
                // indicator flips first, setMute follows on success, and a failure reverts it.
                managerActivityView.setVoiceOn(isOpen);
                ReposityManager
                        .getInstance()
                        .getReposity(RoomReposity.class)
                        .changePhone(liveModel.getHost().getUid(),uid,isOpen?"open":"close")
                        .subscribe(result->{
                            managerActivityView.setMute(isOpen);
                        },error->{
                            ToastUtil.show(AppCache.getContext(),error.getMessage());
                            managerActivityView.setVoiceOn(!isOpen);
                        });
            }

            @Override
            public void onConnected() {
                ReposityManager.getInstance().getReposity(RoomReposity.class).successPushLog(activeInviteBean.getTalk_logid(), UserInfoManager.INSTANCE.getUserInfo().getUid()).subscribe();
            }

            @Override
            public void onError() {
                ReposityManager.getInstance().getReposity(RoomReposity.class).failPushLog(liveModel.getHost().getUid(),activeInviteBean.getTalk_logid(), UserInfoManager.INSTANCE.getUserInfo().getUid()).subscribe();
            }

            @Override
            public void onEffectChanged(BaseRender render) {
                BeautySettingDialog beautySettingDialog = new BeautySettingDialog();
                // Same flow as the viewer's beauty dialog, except the camera prompt always uses
                // the plain wording.
                beautySettingDialog.setCameraOpen2(managerActivityView.cameraClosed);
                if (!managerActivityView.targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                    beautySettingDialog.setBeautyVisible(false);
                }
                beautySettingDialog.setCallBack(new BeautySettingDialog.Callback() {
                    @Override
                    public void onCameraToggled(boolean off) {
                        if (!off){
                            new CommonTipDialog.TipBuild()
                                    .setTittle("")
                                    .setContent(("是否关闭摄像头，只显示头像"))
                                    .isNeedCancelBtn(true)
                                    .setListener(new BaseDialogFragment.SimpleDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogFragment dialogFragment, Object o) {
                                            changeCameraState(off);
                                        }
                                    })
                                    .build()
                                    .show(fragmentManager);
                        } else {
                            changeCameraState(off);
                        }
                    }

                    @Override
                    public void onBeautyClick() {
                        if (render != null){
                            render.showDialog(fragmentManager);
                        }
                    }
                });
                beautySettingDialog.show(fragmentManager);
            }

            private void changeCameraState(boolean off) {
                // Same off-to-"open"/"close" mapping as the viewer version, but it targets the
                // manager panel's targetUid and calls resumeSession for the current user.
                ReposityManager
                        .getInstance()
                        .getReposity(RoomReposity.class)
                        .changeCameraActive(liveModel.getHost().getUid(),managerActivityView.targetUid,off?"open":"close")
                        .subscribe(result->{
                            managerActivityView.setCameraClosed(!off);
                            if (managerActivityView.targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                                managerActivityView.resumeSession(!off);
                            }
                        },error->{
                            ToastUtil.show(AppCache.getContext(),error.getMessage());
                        });
            }

            @Override
            public void onUserClick(String uid) {
                if (callback != null) {
                    callback.onTextSent(uid);
                }
            }

            @Override
            public void onClosed() {
                // Closing the manager panel reloads the stream list just as the viewer's onFinish
                // does.
                loadActivityPlayUrl("");
            }
        });
    }

    // i == 3: viewer mic, i == 2: manager mic
    private void showDisconnectDialog(int i,String uid) {
        // The generic prompt is used unless this is a viewer disconnect (kind 3) of someone other
        // than the current user.
        String str = "是否断开连麦";
        if (!UserInfoManager.INSTANCE.getUserInfo().getUid().equals(uid) && i == 3){
            str = "是否断开该用户的连麦";
        }
        SpannableStringBuilder disconnect = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // Characters at indices 2 and 3 are coloured red; end index 4 is exclusive.
        disconnect.setSpan(colorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        new CommonTipDialog.TipBuild()
                .setTittle("")
                .setContent(disconnect)
                .build()
                .show(fragmentManager)
                .setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialogFragment, Object o) {
                        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        // An empty uid sends no request, so a confirmation then has no effect.
                        if (!TextUtils.isEmpty(uid)) {
                            // outTalk sends the host uid, the caller's uid and the target uid. On
                            // success the matching panel resets to state 0 and stops pushing. The
                            // viewer-side toast appears only when someone else was disconnected.
                            ReposityManager.getInstance().getReposity(RoomReposity.class).outTalk(liveModel.getHost().getUid(), userInfo.getUid(), uid).subscribe(result -> {
                                if (i == 3) {
                                    viewerActivityView.setTalkState(0, null);
                                    viewerActivityView.stopPusher();
                                    if (!UserInfoManager.INSTANCE.getUserInfo().getUid().equals(uid)){
                                        ToastUtil.show(AppCache.getContext(),"已断开该用户的连麦");
                                    }
                                } else if (i == 2) {
                                    managerActivityView.setMode(0,null);
                                    managerActivityView.stopPusher();
                                }
                            }, error -> {
                                // Even when the request fails, the panel is torn down if the
                                // target is the current user, so your own stream stops regardless
                                // of the server result.
                                ToastUtil.show(AppCache.getContext(),error.getMessage());
                                if (i == 3){
                                    if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(uid)){
                                        viewerActivityView.setTalkState(0, null);
                                        viewerActivityView.stopPusher();
                                    }
                                }else if (i == 2){
                                    if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(uid)){
                                        managerActivityView.setMode(0,null);
                                        managerActivityView.stopPusher();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Status "6" messages are ignored entirely. Otherwise the message is shown and the panel for
     * type "2" or "3" is reset. A manager reset also refreshes the viewer controls, and any other
     * type only shows the toast.
     */
    public void handleDownMic(DownMicBean beans) {
        if (!beans.getStatus().equals("6")) {
            ToastUtil.show(AppCache.getContext(),beans.getMessage());
            if (beans.getDell_uinfo().getType().equals("2")) {
                managerActivityView.setMode(0,null);
                managerActivityView.stopPusher();
                viewerActivityView.refreshControls();
            } else if (beans.getDell_uinfo().getType().equals("3")) {
                viewerActivityView.setTalkState(0, null);
                viewerActivityView.stopPusher();
            }
        }
    }

    public void removeDownUser(DownMicBean.DellUinfoBean dellUinfoBean){
        // Removes the first entry whose uid matches dell_uid as text. The break right after remove
        // ends the loop, so the for-each iterator never advances over the changed list.
        if (activityPlayUrls != null) {
            for (com.example.basebean.bean.ActivityPlayUrlBean activityPlayUrlBean : activityPlayUrls) {
                if (activityPlayUrlBean.getUid().equals(""+dellUinfoBean.getDell_uid())) {
                    activityPlayUrls.remove(activityPlayUrlBean);
                    break;
                }
            }
        }
        // type is parsed as an int, so it must hold digits. Only types 3 and 2 stop a panel's
        // playback, whether or not a list entry was found.
        if (Integer.parseInt(dellUinfoBean.getType()) == 3) {
            viewerActivityView.stopPlay();
        } else if (Integer.parseInt(dellUinfoBean.getType()) == 2) {
            managerActivityView.stopPlay();
        }
    }

    public void updateCameraFriend(CameraFriendBean bean){
        // Both panels get every camera status message, and each decides whether it applies.
        viewerActivityView.onCameraStatusMessage(bean);
        managerActivityView.onCameraStatusChanged(bean);
    }

    public void updatePhoneMute(PhoneMuteBean bean){
        // off is true when type is "open". The indicator always updates, but local mute changes
        // only when the target is the current user; identities other than "admin" and "user" are
        // ignored.
        boolean off = bean.getType().equals("open")?true:false;
        if (bean.getTarget_identity().equals("admin")){
            managerActivityView.setVoiceOn(off);
            if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(bean.getTarget_uid())){
                managerActivityView.setMute(off);
            }
        }else if (bean.getTarget_identity().equals("user")){
            viewerActivityView.setVoiceEnabled(off);
            if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(bean.getTarget_uid())){
                viewerActivityView.setMute(off);
            }
        }
    }

    /**
     * Unlike updatePhoneMute, there is no uid check: both the indicator and the local mute follow
     * off.
     */
    public void updateMuteState(String identity, boolean off){
        if(identity.equals("admin")){
            managerActivityView.setVoiceOn(off);
            managerActivityView.setMute(off);
        }else if (identity.equals("user")){
            viewerActivityView.setVoiceEnabled(off);
            viewerActivityView.setMute(off);
        }
    }

    /**
     * The fetch is asynchronous and hands its list to distributeUsers with distributeAtOnce true.
     * The avatar load below runs immediately, before the list arrives, and fetch errors are only
     * printed.
     */
    public void loadActivityPlayUrl(String usrId) {
        ReposityManager
                .getInstance()
                .getReposity(RoomReposity.class)
                .getActivityPlayUrl(liveModel.getHost().getUid())
                .subscribe(list -> {
                    distributeUsers(list, true);
                }, e -> {
                    e.printStackTrace();
                });
        if(!TextUtils.isEmpty(usrId)){
            liverActivityView.loadAvatar(usrId);
        }
    }

    /**
     * Resumes playback on all three panels, in the same order as disableAll and resetAll.
     */
    public void enableAll(){
        viewerActivityView.resumePlay();
        liverActivityView.resumePlay();
        managerActivityView.resumePlay();
    }

    public void disableAll(){
        viewerActivityView.pausePlay();
        liverActivityView.pausePlay();
        managerActivityView.pausePlay();
    }

    public void resetAll(){
        viewerActivityView.releaseAll();
        liverActivityView.releaseAll();
        managerActivityView.releaseAll();
    }

    public boolean isActivityActive(){
        // The || short-circuits. When the viewer view's isSelfOnMic returns true, the manager
        // view's isSelfOnMic is not called at all.
        return viewerActivityView.isSelfOnMic() || managerActivityView.isSelfOnMic();
    }

    /**
     * Builds gift targets from the last stream list, skipping the current user, with type parsed
     * to int. Example: entries A type "1" and self type "3" yield one member, A with type 1. The
     * result is empty before any list is loaded.
     */
    public ArrayList<GiftMemberBean> getGiftMembers(){
        ArrayList<GiftMemberBean> members = new ArrayList<>();
        if (activityPlayUrls != null) {
            for (ActivityPlayUrlBean activityPlayUrlBean : activityPlayUrls) {
                if (!activityPlayUrlBean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                    members.add(new GiftMemberBean(activityPlayUrlBean.getUid(), activityPlayUrlBean.getAvatar(), activityPlayUrlBean.getNickname(), Integer.parseInt(activityPlayUrlBean.getType())));
                }
            }
        }
        return members;
    }

    public boolean dispatchTouch(MotionEvent event){
        // Lets outside code feed an event through this view's normal touch dispatch to the panels.
        return dispatchTouchEvent(event);
    }

    public void distributeUsers(List<ActivityPlayUrlBean> list, boolean distributeAtOnce){
        // The list is stored before playback, so removeDownUser and getGiftMembers see it. Type
        // "1" plays on the liver panel only when distributeAtOnce is true, types "2" and "3"
        // always play, and other types are skipped.
        activityPlayUrls = list;
        for (ActivityPlayUrlBean bean : list) {
            if (bean.getType().equals("1") && distributeAtOnce) {
                liverActivityView.play(bean);
            } else if (bean.getType().equals("2")) {
                managerActivityView.playActivityStream(bean);
            } else if (bean.getType().equals("3")) {
                viewerActivityView.playUrl(bean);

            }
        }
    }

    public void updateManagerMute(String uid, boolean showCloseView){
        // Shows the manager room for uid, then refreshes the viewer panel's controls.
        managerActivityView.showManagerRoom(uid,showCloseView);
        viewerActivityView.refreshControls();
    }

    public void updateViewerMute(String uid){
        // Starts the viewer talk for uid with the flag false.
        viewerActivityView.startTalk(uid, false);
    }

    public void setTalkList(List<TalkListBean> talkList) {
        // The list is stored before the panel check and its size is read, so talkList must not be
        // null.
        this.talkList = talkList;
        ViewerActivityView viewerActivityView = this.viewerActivityView;
        if (viewerActivityView != null) {
            viewerActivityView.setTalkCount(talkList.size());
        }
    }

    public boolean isUserOnMic(){
        // True only when some entry's uid equals the current user's; a null or empty list gives
        // false. This checks the server talk list, while isActivityActive asks the panels.
        if (talkList != null && talkList.size() > 0) {
            for (TalkListBean bean : talkList) {
                if (bean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {

                    return true;
                }
            }
        }
        return false;
    }

    public void updateViewerList(AllTaskBean bean){
        // A null bean or null uinfo keeps the previous list and count.
        if(bean != null && bean.getUinfo() != null) {
            talkList = bean.getUinfo();
            viewerActivityView.setTalkCount(talkList.size());
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onTextSent carries the uid from avatar and user clicks on all three panels; onFinished comes
     * from the viewer panel's talk click.
     */
    public interface Callback{
        void onTextSent(String uid);
        void onFinished();
    }
}
