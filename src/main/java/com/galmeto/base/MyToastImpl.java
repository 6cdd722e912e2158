/*
 * Toast creator for ToastFactory. show rewrites certain error texts into short network messages
 * and uploads the replacement through LogManager. It then shows a centered custom-layout toast
 * after a 200 ms delay, cancelling the previous toast first. If anything on that path throws, a
 * plain short toast with the application context is posted instead, and the other methods build
 * toasts with the library builders and show them at once.
 */
package com.galmeto.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.lib_log.LogManager;
import com.quararen.toast.ToastFactory;
import com.quararen.toast.builder.IconToastBuilder;
import com.quararen.toast.builder.ViewToastBuilder;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;

public class MyToastImpl implements ToastFactory.ToastCreator {

    /**
     * Last toast created by show, kept so the next call can cancel it and the delayed runnable can
     * show it.
     */
    private Toast toast;
    private TextView tvMsg;

    @Override
    public Toast show(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
        try {
            // The checks run in order, and each one can overwrite text. "failed to connect" is
            // matched without regard to case but "Unable to resolve host" is not, so "unable to
            // resolve host" passes through unchanged.
            if(text.toString().toLowerCase().contains("failed to connect")||text.toString().contains("Unable to resolve host")){
                String tips = "网络不可用，请检查你的网络设置";
                text = tips;
                LogManager.INSTANCE.uploadLog(tips.toString());
            }
            if(text.toString().toLowerCase().contains("time out")||text.toString().contains("timeout")){
                String tips = "网络超时";
                text = tips;
                LogManager.INSTANCE.uploadLog(tips.toString());
            }
            // The last two rewrites leave an empty text. The toast is still built, but the isEmpty
            // check below skips showing it.
            if(text.toString().toLowerCase().contains("attempt to invoke virtual method")){
                String tips = "";
                text = tips;
                LogManager.INSTANCE.uploadLog(tips.toString());
            }
            if(text.toString().contains("You cannot start a load for a destroyed activity")){
                String tips = "";
                text = tips;
                LogManager.INSTANCE.uploadLog(tips.toString());
            }
            //1.创建
            View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);

            tvMsg = view.findViewById(R.id.tvMsg);
            //2.销毁上一个
            if (toast != null) {
                toast.cancel();
            }
            tvMsg.setText(text);
            // 用自定义的view生成Toast。
            toast = new Toast(context);
            // The gravity argument is replaced by CENTER; only the offsets come from the caller.
            toast.setGravity(Gravity.CENTER, xOffset, yOffset);
            toast.setView(view);
            toast.setDuration(duration);
            // 显示
            if (!TextUtils.isEmpty(text)) {
                // The toast is shown on the main thread 200 ms later, so it is not yet visible
                // when this method returns it.
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 200L);
            }

        }catch (Exception e){
            // Fallback shows a plain short toast with the application context, built and shown
            // on the main thread.
            final CharSequence fallbackText = text;
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(AppCache.getContext(), fallbackText, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }, 0L);
        }
        return toast;

    }

    @Override
    public Toast showView(Context context, View view, int xOffset, int yOffset, int gravity, int duration) {
        // Unlike show, these builders use the caller's gravity and show the toast immediately.
        Toast toast = new ViewToastBuilder(context).setView(view).setXOffset(xOffset).setYOffset(yOffset).setGravity(gravity).setDuration(duration).build();
        toast.show();
        return toast;
    }

    @Override
    public Toast showLayout(Context context, int layoutId, int xOffset, int yOffset, int gravity, int duration) {
        Toast toast = new ViewToastBuilder(context).setLayoutId(layoutId).setXOffset(xOffset).setYOffset(yOffset).setGravity(gravity).setDuration(duration).build();
        toast.show();
        return toast;
    }

    @Override
    public Toast showIcon(Context context, CharSequence text, Drawable iconDrawable, int xyOffset, int duration) {
        Toast toast = new IconToastBuilder(context).setText(text).setIcon(iconDrawable).setDuration(duration).setOffset(xyOffset).build();
        toast.show();
        return toast;
    }
}
