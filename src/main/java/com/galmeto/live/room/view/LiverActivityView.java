package com.galmeto.live.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.basebean.bean.ActivityPlayUrlBean;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;

/**
 * 活动房主播位：只拉主播的流
 */
public class LiverActivityView extends BaseActiveRoomView implements View.OnClickListener {
    ImageView ivAvatar;
    TextView tvName;
    Callback callback;
    String liverUid = "";

    public LiverActivityView(Context context) {
        super(context);
        initView(context);
    }

    public LiverActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiverActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_liver_activity_areac, this);
        videoContainer = findViewById(R.id.flVideoRoot);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        ivAvatar.setOnClickListener(this);
        tvName.setOnClickListener(this);
    }

    @Override
    protected void showPushError(String error) {
        ToastUtil.show(AppCache.getContext(), error);
    }

    @Override
    protected void onPushBegin() {
        videoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void onPlayBegin() {
        videoContainer.setVisibility(VISIBLE);
        ivAvatar.setVisibility(GONE);
    }

    @Override
    protected void onPlayEnd() {
        stopPlay();
        ivAvatar.setVisibility(VISIBLE);
    }

    @Override
    protected void onNetDisconnect() {
        restartPlay();
    }

    @Override
    protected void onStreamStateChanged() {
        restartPlay();
    }

    @Override
    public void onClick(View v) {
        if (callback != null && !TextUtils.isEmpty(liverUid)) {
            callback.onAvatarClicked(liverUid);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 流还没开始时先显示主播头像和昵称
     */
    public void loadAvatar(String uid) {
        liverUid = uid;
        ReposityManager.getInstance().getReposity(UserReposity.class).batchPortraitGet(uid)
                .subscribe(list -> {
                    if (list.isEmpty()) return;
                    tvName.setText(list.get(0).getNickName());
                    showAvatar(list.get(0).getFaceUrl());
                }, Throwable::printStackTrace);
    }

    private void showAvatar(String avatar) {
        ivAvatar.setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(avatar)
                .placeholder(R.drawable.default_circle_small)
                .transform(new CircleCrop())
                .error(R.drawable.default_circle_small)
                .into(ivAvatar);
    }

    public void play(ActivityPlayUrlBean bean) {
        liverUid = bean.getUid();
        tvName.setText(bean.getNickname());
        showAvatar(bean.getAvatar());
        if (TextUtils.isEmpty(playUrl) || !playUrl.equals(bean.getUrl())) {
            startPlay(bean.getUrl(), null);
        }
    }

    public interface Callback {
        void onAvatarClicked(String uid);
    }
}
