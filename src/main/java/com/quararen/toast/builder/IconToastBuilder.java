package com.quararen.toast.builder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 说明：图标 + 文字的 Toast
 */
public class IconToastBuilder {
    private final Context context;
    private CharSequence text;
    private Drawable icon;
    private int offset;
    private int duration = Toast.LENGTH_SHORT;

    public IconToastBuilder(Context context) {
        this.context = context;
    }

    public IconToastBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public IconToastBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public IconToastBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public IconToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Toast build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(iconView);
        layout.addView(textView);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, offset, offset);
        toast.setDuration(duration);
        return toast;
    }
}
