/*
 * A full-screen PopupWindow that dims the screen behind it with a separate translucent black view
 * added straight to the WindowManager. The constructor asks the subclass for its content and sets
 * size, focus, animation and a transparent background. show(Activity) attaches the mask to the
 * activity's content window before the popup itself, then fades the mask in. dismiss() closes the
 * popup at once and fades the mask out, removing it from the window only when that fade ends.
 */
package com.galmeto.live.room.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galmeto.live.R;

/**
 * 带背景的PopupWindow
 */
public abstract class BasePopup extends PopupWindow {
    private WindowManager windowManager;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // createContentView runs inside this constructor, before any subclass field initializers
        // or constructor body, so implementations can use context but not their own fields.
        contentView = createContentView();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.anim_chat_link_pup);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public abstract View createContentView();
    public Context context;//上下文
    public View contentView;//内容，给子类使用
    public View maskView;//背景,此popupWindow的关键

    public void show(Activity activity) {
        // The mask and popup use the content view's window token, so the mask becomes a sub-window
        // of the activity; it is added first so the popup, added afterwards, lies over it.
        IBinder token = activity.getWindow().getDecorView().findViewById(android.R.id.content).getWindowToken();
        addMaskView(token);
        showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(maskView, "Alpha", 0, 1);
        alphaIn.setDuration(200);
        alphaIn.start();
    }
    /**添加背景view*/
    private void addMaskView(IBinder token) {
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        windowParams.token = token;
        maskView = new View(context);
        // 0x7F000000 is black at an alpha of 127 out of 255, roughly half opacity.
        maskView.setBackgroundColor(0x7F000000);
        maskView.setFitsSystemWindows(false);
        windowManager.addView(maskView, windowParams);
    }

    /***删除背景view*/
    public void removeMaskView() {
        // isAttachedToWindow exists from API 19 (KitKat) on, so removal is gated on that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (maskView != null && maskView.isAttachedToWindow()) {
                windowManager.removeViewImmediate(maskView);
                // Clearing the field makes repeated calls do nothing.
                maskView = null;
            }
        }
    }

    @Override
    public void dismiss() {
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(maskView, "Alpha", 1, 0);
        alphaOut.setDuration(200);
        alphaOut.start();
        alphaOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removal waits for the 200 ms fade so the dimming disappears gradually rather
                // than at once.
                removeMaskView();
            }
        });
        //最后调用父类的删除方法
        super.dismiss();
    }
}
