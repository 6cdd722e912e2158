/*
 * Binds one chat message to a reused RecyclerView item. bindItem stores the holder, item view,
 * context and message, then bindViews finds the shared views and puts the subclass content layout
 * into the content frame. layoutContent then fills in sender info, time, status views, listeners,
 * bubble placement and read state, and calls the subclass's bindContent last. Subclasses supply
 * the layout id, their own view lookups and the content binding, and change the look through the
 * overridable boolean hooks. A sender profile that is not cached is fetched asynchronously, and
 * the callbacks compare the current message with the one requested so that a rebound item is not
 * overwritten with stale data.
 */
package com.galmeto.module.chat.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.basebean.bean.UinfoModelWrap;
import com.example.basebean.bean.UserinfoBean;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.bean.im.IMMessageStatus;
import com.example.basebean.bean.im.msg.IMMessage;
import com.example.basebean.msg.system.OpenRedEnvelopesMessage;
import com.im.libim.IMManagerUser;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.ViewUtil;
import com.quararen.widget.GlideImageView;
import com.galmeto.base.ext.UiExtKt;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.im.IMUIKit;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;

/**
 * 消息ViewHolder基类。<br>
 * 负责将消息Model展示在消息Item里面。
 */
public abstract class MsgViewHolderBase<K extends IMMessage> extends RecyclerViewHolder<ChatAdapter, BaseViewHolder, K> {

    protected static final int horizontalPaddingLarge = ViewUtil.dp2px(10f);
    protected static final int verticalPaddingLarge = ViewUtil.dp2px(10f);
    protected static final int horizontalPaddingSmall = ViewUtil.dp2px(6f);
    protected static final int verticalPaddingSmall = ViewUtil.dp2px(6f);
    protected View itemView;
    protected BaseViewHolder holder;

    // Views
    protected FrameLayout contentLayout;
    /**
     * First child of contentLayout. It is inflated on the first bind and then reused on every
     * later bind of the same item view.
     */
    protected View contentView; // view inflated by subclass layout
    protected Context context;
    /**
     * The message currently bound. The async profile callbacks compare against this field to
     * detect that the holder has been rebound.
     */
    protected K message;

    protected TextView timeView;
    protected TextView nicknameView;
    private GlideImageView leftPortrait;
    private GlideImageView rightPortrait;
    SimpleWebpView leftAvatarWebp;
    SimpleWebpView rightAvatarWebp;
    protected View sendStatusView;
    protected TextView readStatusView;
    protected ProgressBar progressBar;

    // 事件响应
    protected View.OnLongClickListener longClickListener;

    public MsgViewHolderBase(ChatAdapter adapter) {
        super(adapter);
    }

    protected int getLeftBubbleRes() {
        return R.drawable.left_text_back;
    }

    protected int getRightBubbleRes() {
        return R.drawable.right_text_back;
    }

    /**
     * Returns true only for a group conversation message from someone else that is not centered.
     * For example, a message the user sent in a group returns false, so setNickname hides the
     * nickname view.
     */
    protected boolean shouldShowNickname() {
        if (message.getConvType() == IMConversationType.Group && isFromOther() && !isCentered()) {
            return true;
        }
        return false;
    }

    /**
     * Changes the existing params in place and does not call setLayoutParams. The view must sit in
     * a FrameLayout, otherwise the cast throws ClassCastException.
     */
    protected final void setViewGravity(View v, int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    /**
     * Writes the same width and height into every given view and reassigns its params so that the
     * view is laid out again.
     */
    protected void setViewSize(int w, int h, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = w;
            params.height = h;
            v.setLayoutParams(params);
        }
    }

    /**
     * The cast is unchecked. A mismatch between the id and the expected type fails with
     * ClassCastException only where the result is assigned.
     */
    protected <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }

    protected boolean isFromOther() {
        return !message.isSelf();
    }

    public IMMessageStatus getSendStatus() {
        return message.getSendStatus();
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, K message, int i) {
        // The fields must be assigned before bindViews, because findViewById reads itemView and
        // every later step reads message or context.
        this.holder = viewHolder;
        this.itemView = viewHolder.itemView;
        this.context = itemView.getContext();
        this.message = message;
        bindViews();
        layoutContent();
        onViewHolderReady(viewHolder);
    }

    protected void onViewHolderReady(BaseViewHolder viewHolder) { }

    /**
     * Runs on every bind. The subclass layout is inflated only when the content frame is empty; a
     * recycled item reuses whatever child is already at index 0.
     */
    protected final void bindViews() {
        timeView = findViewById(R.id.message_item_time);
        leftPortrait = findViewById(R.id.message_item_portrait_left);
        rightPortrait = findViewById(R.id.message_item_portrait_right);
        leftAvatarWebp = findViewById(R.id.leftAvatarWebp);
        rightAvatarWebp = findViewById(R.id.rightAvatarWebp);
        sendStatusView = findViewById(R.id.message_item_send_status);
        progressBar = findViewById(R.id.message_item_progress);
        nicknameView = findViewById(R.id.message_item_nickname);
        contentLayout = findViewById(R.id.message_item_content);
        readStatusView = findViewById(R.id.textViewAlreadyRead);

        // 子类通过这个方法获取更多ViewHolder私有的View
        if (contentLayout.getChildCount() == 0) {
            contentView = LayoutInflater.from(this.itemView.getContext()).inflate(getLayoutId(), contentLayout, false);
            contentLayout.addView(contentView);
        } else {
            contentView = contentLayout.getChildAt(0);
        }

        // Called last so that contentView already exists when the subclass looks up its own views.
        findSubViews();
    }

    /**
     * bindContent runs after all shared views have been set up, so the subclass sees the final
     * visibility and bubble state and can override it.
     */
    protected final void layoutContent() {
        loadSenderInfo();
        setTime();
        hideStatusViews();
        setClickListeners();
        setLongClickListeners();
        layoutBubble();
        setReadStatus();
        bindContent();
    }

    /**
     * A message from another user uses the cached profile when there is one. The two fixed sender
     * ids below get default avatars with no request. Any other sender triggers a repository fetch,
     * whose result is applied only if this holder still shows that message. A message from the
     * user comes from the local user info.
     */
    protected void loadSenderInfo() {
        if (isFromOther()) {
            leftPortrait.setVisibility(View.VISIBLE);
            rightPortrait.setVisibility(View.GONE);
            UserinfoBean userinfoBean = IMManagerUser.instance.getUserinfo(message.getSender());
            if (userinfoBean != null) {
                setNickname(userinfoBean.getNickName());
                setAvatars(userinfoBean.getFaceUrl(), userinfoBean.getMedalsImg());
                return;
            }

            // A sender matching either of these fixed ids returns early with default avatars and
            // never reaches the network request.
            if (message.getSender().equals("@TIM#SYSTEM")) {
                setAvatars("", "");
                return;
            }

            if (message.getSender().equals("admin")) {
                setAvatars("", "");
                return;
            }
            String uid = message.getSender();
            // For an opened red envelope the profile is fetched for senderId rather than the
            // message sender, and the result is cached under the fetched id.
            if (message instanceof OpenRedEnvelopesMessage) {
                uid = "" + ((OpenRedEnvelopesMessage) message).senderId;
            }
            // Final copies are captured for the callbacks because the message field changes if the
            // item is rebound before the response arrives.
            final K requestMessage = message;
            final String requestUid = uid;
            ReposityManager.getInstance().getReposity(UserReposity.class).getUinfo(uid, UserInfoManager.INSTANCE.getUserId()).
                    subscribe(new Consumer<UinfoModelWrap>() {
                        @Override
                        public void accept(UinfoModelWrap uinfoModelWrap) throws Exception {
                            // Applies the profile only when the holder still shows the message
                            // that made the request. Otherwise the result goes only into the
                            // cache.
                            if (message == requestMessage) {
                                setNickname(uinfoModelWrap.getNickname());
                                setAvatars(uinfoModelWrap.getAvatar(), uinfoModelWrap.getMedals().getImg());
                            }

                            // The cache entry is written even when the holder has moved on, so the
                            // next bind for this sender takes the cached branch above.
                            UserinfoBean userinfoBean = new UserinfoBean(
                                    requestUid,uinfoModelWrap.getAvatar(),
                                    uinfoModelWrap.getNickname(),uinfoModelWrap.getMedals().getImg()
                            );
                            // The entry is stored under the fetched id. For an opened red envelope
                            // that is senderId, not the message sender that the cache lookup uses.
                            IMManagerUser.instance.putUserinfo(requestUid, new SoftReference<UserinfoBean>(userinfoBean));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The toast appears even for a stale request. Only the view update is
                            // skipped, and that update falls back to the raw sender id and default
                            // avatars.
                            ToastUtil.show(context, throwable.getMessage());
                            if (message != requestMessage) {
                                return;
                            }
                            setNickname(message.getSender());
                            setAvatars("", "");
                        }
                    });
        } else {
            leftPortrait.setVisibility(View.GONE);
            rightPortrait.setVisibility(View.VISIBLE);
            setAvatars(UserInfoManager.INSTANCE.getUserInfo().getAvatar(), UserInfoManager.INSTANCE.getUserInfo().getMedals().getImg());
            setNickname(UserInfoManager.INSTANCE.getUserInfo().getNickname());
        }
    }

    /**
     * Picks the left or right views by direction and always hides the opposite side first. For
     * example, with a message from another user, an empty avatar URL and an empty medal URL, the
     * right portrait and medal are hidden, the left portrait shows default_circle_small, and the
     * left medal stays hidden.
     */
    private void setAvatars(String avatarUrl, String medalUrl) {
        GlideImageView finalAvatarView = isFromOther() ? leftPortrait : rightPortrait;
        GlideImageView finalDefAvatarView = isFromOther() ? rightPortrait : leftPortrait;
        SimpleWebpView finalMedalAvatarView = isFromOther() ? leftAvatarWebp : rightAvatarWebp;
        SimpleWebpView finalDefMedalAvatarView = isFromOther() ? rightAvatarWebp : leftAvatarWebp;

        finalDefAvatarView.setVisibility(View.GONE);
        finalDefMedalAvatarView.setVisibility(View.GONE);

        if (!shouldShowAvatar()) {
            finalAvatarView.setVisibility(View.GONE);
            finalMedalAvatarView.setVisibility(View.GONE);
            return;
        }
        if (isCentered()) {
            finalAvatarView.setVisibility(View.GONE);
            finalMedalAvatarView.setVisibility(View.GONE);
            return;
        }
        // The medal view starts hidden and is shown only when a medal URL is present. An empty
        // avatar URL shows the default avatar.
        finalMedalAvatarView.setVisibility(View.GONE);
        finalAvatarView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(avatarUrl)) {
            finalAvatarView.loadImage(avatarUrl, new RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small));
        } else {
            finalAvatarView.setImageResource(R.drawable.default_circle_small);
        }
        if (!TextUtils.isEmpty(medalUrl)) {
            finalMedalAvatarView.setVisibility(View.VISIBLE);
            finalMedalAvatarView.loadNet(medalUrl);
            finalMedalAvatarView.setAutoPlay(true);
        }
    }

    private void setNickname(String nickName) {
        if (!shouldShowNickname()) {
            nicknameView.setVisibility(View.GONE);
        } else {
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(nickName);
        }
    }

    /**
     * The time shows only when the adapter's getMessageKey returns true for this message and the
     * timestamp is nonzero. The timestamp is multiplied by 1000 before formatting; for example, 5
     * becomes 5000.
     */
    private void setTime() {
        if (getAdapter().getMessageKey(message) && message.baseIMMessageBean.getTimestamp() != 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(UiExtKt.getTime(message.baseIMMessageBean.getTimestamp() * 1000));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets both views on every bind because item views are recycled. Nothing in this class shows
     * them again.
     */
    private void hideStatusViews() {
        progressBar.setVisibility(View.GONE);
        sendStatusView.setVisibility(View.GONE);
    }

    /**
     * The listeners read the message field when clicked, not when bound, so a click always acts on
     * the message currently bound. The send status and portrait listeners are set only when their
     * event listeners exist.
     */
    private void setClickListeners() {
        if (getAdapter().getEventListener() != null) {
            sendStatusView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    getAdapter().getEventListener().onMessageItemClick(message);
                }
            });
        }
        contentLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onContentClick();
            }
        });

        if (IMUIKit.getAvatarEventListener() != null) {
            android.view.View.OnClickListener portraitClick = new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    IMUIKit.getAvatarEventListener().onAvatarClick(context, message);
                }
            };
            leftPortrait.setOnClickListener(portraitClick);
            rightPortrait.setOnClickListener(portraitClick);
        }
    }

    protected void onContentClick() {

    }

    /**
     * The listener goes into the protected field, where subclasses can reach it. It forwards to
     * the adapter and consumes the event only when isLongClickEnabled returns false (the default)
     * and an adapter listener exists.
     */
    private void setLongClickListeners() {
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isLongClickEnabled() && getAdapter().getEventListener() != null) {
                    ChatAdapter.ViewHolderEventListener listener = getAdapter().getEventListener();
                    listener.onItemLongClick(contentLayout, MsgViewHolderBase.this, message);
                    return true;
                }
                return false;
            }
        };
        contentLayout.setOnLongClickListener(longClickListener);

        // The portrait long-click always consumes the event once set. It is attached only when the
        // global avatar listener exists.
        if (IMUIKit.getAvatarEventListener() != null) {
            View.OnLongClickListener portraitLongClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    IMUIKit.getAvatarEventListener().onAvatarLongClick(context, message);
                    return true;
                }
            };
            leftPortrait.setOnLongClickListener(portraitLongClick);
            rightPortrait.setOnLongClickListener(portraitLongClick);
        }
    }

    /**
     * 长按Item事件是否响应，默认响应。
     * 子类如果不想响应，可以重写此方法。
     *
     * @return false 长按事件向上层传递
     */
    protected boolean isLongClickEnabled() {
        return false;
    }

    /**
     * Runs only when a bubble is wanted or the message is centered. It moves contentLayout to
     * index 0 of the body for others and to index 3 for the user. For example, a message the user
     * sent whose frame sits at index 0 is removed and reinserted at index 3, and the body gets
     * RIGHT gravity and the right bubble.
     */
    private void layoutBubble() {
        if (shouldLayoutBubble() || isCentered()) {
            LinearLayout messageBody = itemView.findViewById(R.id.message_item_body);
            int defaultIndex = isFromOther() ? 0 : 3;
            // The frame is moved only when it is not already in place, which avoids needless
            // remove and add calls when a recycled item keeps the same direction.
            if (messageBody.getChildAt(defaultIndex) != contentLayout) {
                messageBody.removeView(contentLayout);
                messageBody.addView(contentLayout, defaultIndex);
            }

            // A centered message gets CENTER gravity but no bubble background.
            if (isCentered()) {
                setViewGravity(messageBody, Gravity.CENTER);
            } else {
                if (isFromOther()) {
                    setViewGravity(messageBody, Gravity.LEFT);
                    contentLayout.setBackgroundResource(getLeftBubbleRes());
                } else {
                    setViewGravity(messageBody, Gravity.RIGHT);
                    contentLayout.setBackgroundResource(getRightBubbleRes());
                }
            }
        }
    }

    /**
     * The read status shows only when the subclass opts in and the adapter has a non-empty
     * conversation id.
     */
    private void setReadStatus() {
        if (shouldShowReadStatus() && !TextUtils.isEmpty(getAdapter().getConversationId())) {
            readStatusView.setVisibility(View.VISIBLE);
        } else {
            readStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * **************************** 父类通用接口 *********************
     */
    // 返回具体ViewHolder内容区域View布局ResId
    protected abstract int getLayoutId();

    // 处理具体Message内容数据
    protected abstract void bindContent();

    // 需要用户额外处理的View查询
    protected abstract void findSubViews();

    /**
     * ***************************** 父类可调用方法 *********************
     */

    /**
     * 是否居中显示，默认居左或居右。
     * 子类消息如果想居中显示，可以重写此方法。
     */
    protected boolean isCentered() {
        return false;
    }

    /**
     * 是否显示头像，默认显示。
     * 子类消息如果想隐藏头像，可以重写此方法。
     */
    protected boolean shouldShowAvatar() {
        return true;
    }

    /**
     * 是否显示气泡，默认显示。
     * 子类消息如果想隐藏气泡，可以重写此方法。
     */
    protected boolean shouldLayoutBubble() {
        return true;
    }

    /**
     * 是否显示已读，默认不显示。
     * 子类消息如果想显示已读，可以重写此方法。
     */
    protected boolean shouldShowReadStatus() {
        return false;
    }
}
