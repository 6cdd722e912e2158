package com.quararen.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.quararen.ut.MainThreadHelper;

/**
 * 说明：Toast 工具，可在任意线程调用
 */
public class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        MainThreadHelper.runOnUiThread(() -> {
            ToastFactory.ToastCreator creator = ToastFactory.getToastCreator();
            if (creator != null) {
                creator.show(context, text, duration, Gravity.CENTER, 0, 0);
            } else {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }

    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }
}
