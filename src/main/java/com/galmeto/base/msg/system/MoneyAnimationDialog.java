/*
 * Dialog that shows a tip text, a slowly rotating image and a confirm button, and closes itself
 * when the rotation finishes. The constructor loads the in and out animations. onCreate inflates
 * the layout, grabs the content view, lets an optional HandleViewEvent adjust it, fills in the
 * text and starts the rotation. onStart plays the in animation and restarts the rotation if onStop
 * discarded it. The dialog closes from the confirm button, the end of the 30 second rotation, a
 * back press, or a tap outside the content view when allowed.
 */
package com.galmeto.base.msg.system;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.base.R;

public class MoneyAnimationDialog extends Dialog {

    private HandleViewEvent mHandViewEvent;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private View mDialogView;
    private String contentStr;//提示内容
    private Callback mcallback;
    private boolean canceledOnTouchOutside;


    //canceledOnTouchOutside：是否允许点击对话框外部关闭
    public MoneyAnimationDialog(Context context, boolean canceledOnTouchOutside, String contentStr) {
        super(context, R.style.alert_dialog);
        // The back key may close the dialog regardless of canceledOnTouchOutside.
        setCancelable(true);
        this.contentStr = contentStr;
        this.canceledOnTouchOutside = canceledOnTouchOutside;

        setCanceledOnTouchOutside(canceledOnTouchOutside);
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                // Posting defers dismiss to the view's message queue, so it runs after the
                // animation callback has returned.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        MoneyAnimationDialog.this.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }

        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger-up and always returns true, so every touch reaching the dialog is
        // consumed here.
        if (canceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_UP) {

            if (!inHitRectOfView(mDialogView, event)) {
                dismiss();
            }
        }
        return true;
    }


    /**
     * True when the event point lies in the view's hit rectangle, edges included.
     */
    private boolean inHitRectOfView(View view, MotionEvent ev) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        if (ev.getX() < rect.left || ev.getX() > rect.right || ev.getY() < rect.top || ev.getY() > rect.bottom) {
            return false;
        }
        return true;
    }


    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_money_animation);
        // android.R.id.content is the parent of the inflated layout, so animations and hit tests
        // cover the whole dialog content.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Runs only if setListener was called before the dialog is created.
        if (mHandViewEvent != null) {
            mHandViewEvent.handleView(mDialogView);
        }
        ImageView mediaView = mDialogView.findViewById(R.id.iv_sign_success_bg);
        TextView textView = mDialogView.findViewById(R.id.tv_sign_tips);
        Button button = mDialogView.findViewById(R.id.sign_success_confirm);
        textView.setText(contentStr);
        startAnim(mediaView);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAnim();
                MoneyAnimationDialog.this.dismiss();
            }
        });
    }


    public void setListener(HandleViewEvent event) {
        mHandViewEvent = event;
    }

    @Override
    protected void onStart() {
        // On the first show onCreate has already started the rotation, so animator is non-null and
        // is not restarted. After onStop has cleared it, a new one is built.
        mDialogView.startAnimation(mModalInAnim);
        if (animator == null) {
            startAnim((ImageView) mDialogView.findViewById(R.id.iv_sign_success_bg));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Listeners are removed first because cancel also fires onAnimationEnd, which would
        // otherwise call dismiss while stopping.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }


    private ObjectAnimator animator;

    /**
     * Builds the animator only once and reuses it until it is cleared; 30000 ms is one linear full
     * turn.
     */
    public void startAnim(ImageView imageView) {
        if (animator == null) {
            //属性动画实现（从0到360度旋转）
            animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        }
        animator.setDuration(30000);//动画时间
        animator.setInterpolator(new LinearInterpolator());//匀速
        animator.setRepeatCount(0);//不重复
        // Ending the rotation, whether it runs out or end() is called, dismisses the dialog.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }
        });

        animator.start();
    }

    public void stopAnim() {
        // end() jumps to 360 degrees and fires the end listener, which dismisses the dialog. The
        // field is then cleared so that onStart would build a new animator.
        if (animator != null) {
            animator.end();//结束动画
            animator = null;
        }
    }

    public interface Callback {
        public void onOK();

        public void onCancel();
    }

    public interface HandleViewEvent {
        void handleView(View view);
    }

}
