package com.galmeto.module.chat.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.msg.custom.GuildInviteAcceptMessage;
import com.example.basebean.msg.custom.GuildInviteMessage;
import com.im.libim.IMManagerUser;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.guild.GuildReposity;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.galmeto.module.chat.event.EventInvite;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat bubble for a guild invitation; the invite's current state is fetched from the server on
 * every bind, so the buttons or status text reflect the server, not the message payload.
 */
public class MsgViewHolderGuildInvite extends MsgViewHolderBase<GuildInviteMessage> {
    private ImageView coverImage;
    private View operationLayout;
    private Button joinButton;
    private Button refuseButton;
    private TextView statusText;
    private Disposable statusDisposable;

    /**
     * Shared across all instances and computed once at class load, so the app context must already
     * be available when this class is first used.
     */
    private static int cornerRadius = ViewUtil.dp2px(6.0F);
    private static int agreedColor = ContextCompat.getColor(AppCache.getContext(), R.color.color_ff4444);
    private static int defaultStatusColor = ContextCompat.getColor(AppCache.getContext(), R.color.color_bcbcbc);

    public MsgViewHolderGuildInvite(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_message_item_guild_invitation;
    }

    @Override
    protected int getRightBubbleRes() {
        return R.drawable.right_guild_invite_back;
    }

    @Override
    protected int getLeftBubbleRes() {
        return R.drawable.left_guild_invite_back;
    }

    @Override
    protected void findSubViews() {
        coverImage = findViewById(R.id.iv_guild_cover);
        operationLayout = findViewById(R.id.rl_operation);
        joinButton = findViewById(R.id.btn_join);
        refuseButton = findViewById(R.id.btn_refuse);
        statusText = findViewById(R.id.tv_invitation_status);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptInvite();
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAdapter().getEventListener().chooseRefuseReason(new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        return onRejectSelected((Integer) o);
                    }

                    public Unit onRejectSelected(Integer reason) {
                        rejectInvite(reason);
                        return null;
                    }
                });
            }
        });
    }

    @Override
    protected void bindContent() {
        // The cover is drawn with rounded corners of cornerRadius pixels, e.g. 6dp becomes 18px on
        // a density-3 screen.
        Glide.with(context).load(message.invite.cover)
                .apply(new RequestOptions().transform(new RoundedCorners(cornerRadius)))
                .into(coverImage);
        // Runs a network query each time the holder is bound, so a recycled row may briefly show
        // the previous item's state until the answer arrives.
        loadInviteStatus();
    }

    // Loads the invitation status and shows either the status text or the join/refuse buttons
    private void loadInviteStatus(){
        // The query is keyed by the current user and invited_log_id, so the same invite can show
        // different states to sender and receiver.
        if (statusDisposable != null) {
            statusDisposable.dispose();
        }
        statusDisposable = ReposityManager.getInstance().getReposity(GuildReposity.class).getGuildApplyStatus(UserInfoManager.INSTANCE.getUserId(), message.invite.invited_log_id)
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> data) throws Exception {
                        // A missing map or missing "status" key leaves the views untouched; a
                        // non-numeric value throws from parseInt inside the subscriber.
                        if (data != null && data.containsKey("status")) {
                            int status = Integer.parseInt(data.get("status"));
                            // Every known status hides the buttons by default; only the pending
                            // case shown to the receiver brings them back.
                            operationLayout.setVisibility(View.GONE);
                            statusText.setVisibility(View.VISIBLE);
                            // Color is reset on each update so the highlight from an agreed row
                            // does not stick to a recycled view.
                            statusText.setTextColor(defaultStatusColor);
                            switch (status) {
                                case 1: //待审核
                                    statusText.setText("请等待会长同意");
                                    break;
                                case 2: //已同意
                                    // isFromOther() separates the receiver's wording from the
                                    // sender's wording for the same server status.
                                    if (isFromOther()) {
                                        statusText.setTextColor(agreedColor);
                                        statusText.setText("已同意邀请");
                                    } else {
                                        statusText.setText("对方已同意你的邀请");
                                    }
                                    break;
                                case 3: //已拒绝
                                    statusText.setText("已拒绝邀请");
                                    break;
                                // Only here does the receiver get the join and refuse buttons; the
                                // sender just sees that the invite was sent.
                                case 4: //待收
                                    if (isFromOther()) {
                                        operationLayout.setVisibility(View.VISIBLE);
                                        statusText.setVisibility(View.GONE);
                                    } else {
                                        statusText.setText("已发送邀请");
                                    }
                                    break;
                                case 5: //已过期
                                    statusText.setText("已过期");
                                    break;
                                // Statuses 6 and 8 read as refusals, worded by side; any status
                                // not listed leaves the text as it was and the buttons hidden.
                                case 6:
                                    if (isFromOther()) {
                                        statusText.setText("已拒绝邀请");
                                    } else {
                                        statusText.setText("对方已拒绝你的邀请");
                                    }
                                    break;
                                case 8:
                                    if (isFromOther()) {
                                        statusText.setText("已拒绝邀请");
                                    } else {
                                        statusText.setText("对方已拒绝你的邀请");
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Accepts the invite; the owner side accepts through dealGuildApply, the other side through
     * inviteUserOperate, both with action 1 and reason 0.
     */
    private void acceptInvite() {
        if (message.invite.is_owner){
            ReposityManager.getInstance().getReposity(GuildReposity.class).dealGuildApply(UserInfoManager.INSTANCE.getUserId(), message.invite.organize_id,
                    message.invite.invited_log_id, "invite", 1, 0)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Re-queries the status after a successful accept so the buttons are
                            // replaced by the new status text.
                            loadInviteStatus();
                            EventBus.getDefault().post(new EventInvite(1));
                            // Only the owner path announces the join in the guild's group
                            // conversation; the send result is logged and nothing else.
                            GuildInviteAcceptMessage acceptMessage = new GuildInviteAcceptMessage(UserInfoManager.INSTANCE.getUserId(),
                                    UserInfoManager.INSTANCE.getUserName(),
                                    message.invite.group_id);
                            IMManagerUser.instance.getMessageOperator().sendConversationMessage(IMConversationType.Group, message.invite.group_id,
                                    acceptMessage, new Function1(){
                                        @Override
                                        public Object invoke(Object o) {
                                            return onJoinResult((Boolean) o);
                                        }

                                        public Unit onJoinResult(Boolean success) {
                                            if (success) {
                                                LogUtil.debug("agreeJoin--onSuccess");
                                            } else {
                                                LogUtil.debug("agreeJoin--onErroronError--> ");
                                            }
                                            return null;
                                        }
                                    });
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
        } else {
            ReposityManager.getInstance().getReposity(GuildReposity.class).inviteUserOperate(message.invite.invited_log_id, 1, 0)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            loadInviteStatus();
                            EventBus.getDefault().post(new EventInvite(1));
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
    }

    /**
     * Refuses the invite with the reason picked from the adapter's reason chooser; action 0 means
     * refuse, mirroring action 1 in the accept path.
     */
    private void rejectInvite(int reason){
        if (message.invite.is_owner) {
            ReposityManager.getInstance().getReposity(GuildReposity.class).dealGuildApply(UserInfoManager.INSTANCE.getUserId(), message.invite.organize_id,
                    message.invite.invited_log_id, "invite", 0, reason)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            loadInviteStatus();
                            // EventInvite(0) tells listeners a refusal happened, as EventInvite(1)
                            // does for an accept.
                            EventBus.getDefault().post(new EventInvite(0));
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
        } else {
            ReposityManager.getInstance().getReposity(GuildReposity.class).inviteUserOperate(message.invite.invited_log_id, 0, reason)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            loadInviteStatus();
                            EventBus.getDefault().post(new EventInvite(0));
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
    }
}
