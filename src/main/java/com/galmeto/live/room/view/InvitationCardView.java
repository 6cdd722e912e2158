package com.galmeto.live.room.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.basebean.bean.InviteStarCardBean;

/**
 * 星卡邀请卡片: 显示邀请文案,淡入显示、隐藏
 */
public class InvitationCardView extends TextView {

    public InvitationCardView(Context context) {
        this(context, null);
    }

    public InvitationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC7B3FF2);
        setPadding(20, 12, 20, 12);
        setVisibility(View.GONE);
    }

    public void setCardBean(InviteStarCardBean bean) {
        setText(bean.getHtmlmsg() == null ? "" : Html.fromHtml(bean.getHtmlmsg()));
    }

    public void show() {
        setAlpha(0f);
        setVisibility(View.VISIBLE);
        animate().alpha(1f).setDuration(300).start();
    }

    public void hide() {
        animate().cancel();
        setVisibility(View.GONE);
    }
}
