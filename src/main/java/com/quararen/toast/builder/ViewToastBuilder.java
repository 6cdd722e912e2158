package com.quararen.toast.builder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * 说明：自定义 View 的 Toast
 */
public class ViewToastBuilder {
    private final Context context;
    private View view;
    private int layoutId;
    private int xOffset;
    private int yOffset;
    private int gravity = Gravity.CENTER;
    private int duration = Toast.LENGTH_SHORT;

    public ViewToastBuilder(Context context) {
        this.context = context;
    }

    public ViewToastBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public ViewToastBuilder setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public ViewToastBuilder setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public ViewToastBuilder setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public ViewToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ViewToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Toast build() {
        Toast toast = new Toast(context);
        toast.setView(view != null ? view : LayoutInflater.from(context).inflate(layoutId, null));
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(duration);
        return toast;
    }
}
