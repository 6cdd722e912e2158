package com.quararen.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

/**
 * 说明：Toast 的创建方式，应用可替换为自己的样式
 */
public final class ToastFactory {
    private static ToastCreator toastCreator;

    private ToastFactory() {
    }

    public static void setToastCreator(ToastCreator creator) {
        toastCreator = creator;
    }

    public static ToastCreator getToastCreator() {
        return toastCreator;
    }

    public interface ToastCreator {
        Toast show(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset);

        Toast showView(Context context, View view, int xOffset, int yOffset, int gravity, int duration);

        Toast showLayout(Context context, int layoutId, int xOffset, int yOffset, int gravity, int duration);

        Toast showIcon(Context context, CharSequence text, Drawable iconDrawable, int xyOffset, int duration);
    }
}
