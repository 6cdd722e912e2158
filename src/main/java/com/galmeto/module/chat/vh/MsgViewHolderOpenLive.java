package com.galmeto.module.chat.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.MangerModel;
import com.example.basebean.bean.common.CommonListResult;
import com.example.basebean.bean.event.EventWatchLive;
import com.example.basebean.msg.custom.LiveOpenBroadcastMessage;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.ViewUtil;
import com.quararen.ut.helper.ActivityManager;
import com.galmeto.base.bridge.ILiveStateProvider;
import com.galmeto.base.dialog.SecretDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Card for a live-stream start broadcast with a button to go and watch.
 */
public class MsgViewHolderOpenLive extends MsgViewHolderBase<LiveOpenBroadcastMessage> {
    private static final int cornerRadius = ViewUtil.dp2px(16.0F);

    private ImageView coverImage;
    private Button watchButton;

    public MsgViewHolderOpenLive(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_item_open_live;
    }

    @Override
    protected void findSubViews() {
        coverImage = findViewById(R.id.anchorCoverIv);
        watchButton = findViewById(R.id.watchLiveBtn);
    }

    @Override
    protected int getRightBubbleRes() {
        // Both sides use the left bubble so the card looks the same whatever the sender.
        return getLeftBubbleRes();
    }

    @Override
    protected void bindContent() {
        // A message without a live model shows neither a cover nor a working button.
        if (message.liveModel == null) {
            Glide.with(context).clear(coverImage);
            coverImage.setImageDrawable(null);
            return;
        }

        Glide.with(context).load(message.liveModel.getHost() != null ? message.liveModel.getHost().getAvatar() : null)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(cornerRadius))
                        .placeholder(R.drawable.default_square_small)
                        .error(R.drawable.default_square_small))
                .into(coverImage);

        // The listener is set on each bind so it always reads the message currently bound to this
        // holder.
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterLiveRoom();
            }
        });
    }

    // Id of the liver whose room is currently open, or null
    private String getCurrentLiverId() {
        ILiveStateProvider provider = (ILiveStateProvider) PRouter.getService("/liveroom/LIVE_STATE");
        if (provider != null){
            return provider.getCurrentLiverId();
        }
        return null;
    }

    /**
     * Decides how to enter the room: when a room is already open, it either warns or hands over
     * through an event; otherwise it enters directly or checks the blacklist first.
     */
    private void enterLiveRoom(){
        if(message.liveModel == null) return;
        String liverId = getCurrentLiverId();
        if (!TextUtils.isEmpty(liverId)) {
            // A room is already open: tapping the same stream, or while the user is broadcasting,
            // only shows a notice.
            if (liverId.equals(message.liveModel.getUid())) {
                ToastUtil.show(context, "您已进入该直播间");
            } else if (liverId.equals(UserInfoManager.INSTANCE.getUserId()+"")) {
                ToastUtil.show(context, "请您先关播");
            } else {
                if (message.liveModel.isSecret()){
                    ToastUtil.show(context, "无法进入私密直播");
                }else {
                    // Another stream is watched by posting the model and popping back to the root
                    // activity, leaving the open room to react to the event.
                    EventBus.getDefault().post(new EventWatchLive(message.liveModel));
                    ActivityManager.getInstance().popToRoot();
                }
            }
            return;
        }

        // Managers skip the blacklist check and private-room password, entering with "1" as the
        // secret argument.
        if (UserInfoManager.INSTANCE.getUserInfo().isManager()){
            //管理员直接进入直播间
            enterRoom("1", message.liveModel);
        }else {
            checkBlacklistAndEnter();
        }

    }

    /**
     * Fetches the entry data for the host's room with the given secret, then opens the viewer with
     * a one-item room list containing only this stream.
     */
    private void enterRoom(String secret, final LiveModel liveModel){
        ReposityManager.getInstance()
                .getReposity(LiveReposity.class)
                .getEntenModel(liveModel.getHost().getUid(), liveModel.getAvRoomId(), secret,
                        UserInfoManager.INSTANCE.getUserId(), String.valueOf(liveModel.getOrder_num()), "0")
                .subscribe(new Consumer<EntenModel>() {
                    @Override
                    public void accept(EntenModel entenModel) throws Exception {
                        // setShow(false) is applied to the shared model before it is passed to the
                        // viewer.
                        liveModel.setShow(false);
                        List<LiveModel> list = new ArrayList<>(1);
                        list.add(liveModel);
                        Postcard viewerPostcard = ARouter.getInstance()
                                .build("/liveroom/ViewerLiveRoomActivity")
                                .withParcelable("liveModel", liveModel)
                                .withSerializable("entenModel", entenModel)
                                .withSerializable("ROOM_LIST", (Serializable)list);
                        PRouter.navigate(context, viewerPostcard);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        ToastUtil.show(context, throwable.getMessage());
                    }
                });
    }

    private void checkBlacklistAndEnter() {
        final LiveModel liveModel = message.liveModel;
        // Without a host uid the blacklist cannot be queried, so the tap is ignored.
        if (liveModel.getHost() == null || liveModel.getHost().getUid() == null) {
            return;
        }
        ReposityManager.getInstance()
                .getReposity(LiveReposity.class)
                .getGroupManagerBlack(0, liveModel.getHost().getUid(), liveModel.getHost().getUid(), "blacklist",
                        "search", UserInfoManager.INSTANCE.getUserId())
                .subscribe(new Consumer<CommonListResult<MangerModel>>() {
                    @Override
                    public void accept(CommonListResult<MangerModel> commonListResult) throws Exception {
                        // A zero count means the user is not on the host's blacklist; any other
                        // count blocks entry with a notice.
                        if (commonListResult.countNum == 0){
                            if(liveModel.isSecret()){
                                // The password dialog needs a FragmentActivity; from any other
                                // context a private room silently does nothing.
                                if(context instanceof FragmentActivity){
                                    new SecretDialog().setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogFragment fragment, Object data) {
                                           // The entered password is passed as the secret;
                                           // cancelling or dismissing does nothing.
                                           enterRoom((String)data, liveModel);
                                        }

                                        @Override
                                        public void onDialogNegativeClick(DialogFragment fragment, Object data) {

                                        }

                                        @Override
                                        public void onDismiss(DialogFragment fragment, Object data) {

                                        }
                                    }).show(((FragmentActivity) context).getSupportFragmentManager());
                                }
                            }else {
                               enterRoom("", liveModel);
                            }
                        }else {
                            ToastUtil.show(context, context.getString(R.string.dialog_content_prohibit_goin));
                        }
                    }
                });
    }
}
