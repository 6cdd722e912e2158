package com.galmeto.live.room.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.basebean.bean.TalkListBean;
import com.quararen.imageloader.ImageLoader;

/**
 * 自己已在麦序中时的顶部条: 头像、昵称和"下麦"按钮
 */
public class TalkUpView extends LinearLayout {
    private final ImageView avatarView;
    private final TextView nameView;
    private Callback callback;

    public interface Callback {
        void onDownMic();
    }

    public TalkUpView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(24, 16, 24, 16);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(96, 96));
        nameView = new TextView(context);
        nameView.setPadding(20, 0, 20, 0);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView downView = new TextView(context);
        downView.setText("下麦");
        downView.setTextColor(0xFFFF4E8C);
        downView.setOnClickListener(v -> {
            if (callback != null) callback.onDownMic();
        });
        addView(downView);
    }

    public void bind(TalkListBean bean) {
        nameView.setText(bean.getNickname());
        ImageLoader.with(getContext()).load(bean.getAvatar()).transform(new CircleCrop()).into(avatarView);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
