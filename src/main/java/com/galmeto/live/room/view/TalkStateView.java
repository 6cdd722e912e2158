package com.galmeto.live.room.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 麦序面板顶部的状态条: 0 未上麦(可点上麦), 1 麦上有人发言, 2 当前无人发言
 */
public class TalkStateView extends TextView {
    private Callback callback;
    private int state;

    public interface Callback {
        void onJoinMic();
    }

    public TalkStateView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        setPadding(0, 24, 0, 24);
        setOnClickListener(v -> {
            if (state == 0 && callback != null) {
                callback.onJoinMic();
            }
        });
    }

    public void updateState(int state) {
        this.state = state;
        setText(state == 0 ? "申请上麦" : state == 1 ? "麦上用户发言中" : "当前无人发言");
        setTextColor(state == 0 ? 0xFFFF4E8C : 0xFF999999);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
