/*
 * Shows a modal confirmation dialog with a title, a tip line, body text and one or two buttons,
 * and reports the user's choice through Callback. The constructor stores the texts, loads the
 * title font and the entrance and exit animation sets. onCreate then inflates the layout, keeps
 * its content view in mDialogView, and passes that view to an optional HandleViewEvent hook before
 * binding texts and buttons. onStart plays the entrance animation on llRoot. For the hook to run,
 * setListener has to be called before the dialog is first created.
 */
package com.galmeto.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.R;

public class HGAlertDialog extends Dialog {
    /**
     * Optional confirm-button label, set only by the eight-argument constructor; null or empty
     * keeps the label chosen in onCreate.
     */
    private String btnConfirmStr;

    public interface Callback {
        void onOK();

        void onCancel();
    }


    private boolean isTwoBtn;
    private Callback mcallback;

    private String titleStr;
    private String tipStr;
    private String contentStr;
    private Typeface typeface;
    LinearLayout llRoot;
    /**
     * Kept as a field because onTouchEvent does its own outside-touch test against mDialogView,
     * alongside the platform setting made in the constructor.
     */
    private boolean canceledOnTouchOutside;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**
     * Content view assigned in onCreate; the touch test and the exit-animation listener both read
     * it, so neither works before the dialog has been created.
     */
    private View mDialogView;

    public HGAlertDialog(Context context, String titleStr, String tipStr, String contentStr, boolean isTwoBtn, boolean canceledOnTouchOutside, Callback callback) {
        super(context, R.style.alert_dialog);
        this.mcallback = callback;
        this.isTwoBtn = isTwoBtn;
        this.titleStr = titleStr;
        this.tipStr = tipStr;
        this.contentStr = contentStr;
        // Loaded once per dialog instance and applied only to the title view in onCreate.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/dialog.TTF");

        // Leaves the back key able to cancel the dialog, whatever canceledOnTouchOutside is.
        setCancelable(true);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        // Both casts require the animation resources to have a set as their root element,
        // otherwise a ClassCastException is thrown here.
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);

        // Dismiss once the exit animation has finished
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting to the view's message queue runs the dismissal after the animation
                // callback has returned, not inside it.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                       HGAlertDialog.this.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public HGAlertDialog(Context context, String titleStr, String tipStr, String contentStr, String btnConfirmStr, boolean isTwoBtn, boolean canceledOnTouchOutside, Callback callback) {
        this(context, titleStr, tipStr, contentStr, isTwoBtn, canceledOnTouchOutside, callback);
        // Assigned after the delegated constructor has run; it still takes effect because onCreate
        // reads it later, when the dialog is first created.
        this.btnConfirmStr = btnConfirmStr;


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches reach this method only when no view consumed them. With the option on, the
        // dialog dismisses on the finger lift outside the content view, e.g. hit rect left 40 and
        // right 680 with a lift at x 20 gives false and so dismisses.
        if (canceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_UP && !inHitRectOfView(mDialogView, event)) {
            dismiss();
        }
        // Every touch that reaches here is reported as consumed, whether or not the dialog was
        // dismissed.
        return true;
    }

    private boolean inHitRectOfView(View view, MotionEvent ev) {
        Rect location = new Rect();
        // The hit rectangle is in the parent's coordinates and its edges count as inside, so a
        // point exactly on the border returns true.
        view.getHitRect(location);

        if (ev.getX() < location.left || ev.getX() > location.right || ev.getY() < location.top || ev.getY() > location.bottom) {
            return false;
        }
        return true;
    }

    /**
     * Alternative bounds test that uses the view's on-screen position plus its width and height,
     * with edges also counted as inside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x ||
                ev.getX() > x + view.getWidth() ||
                ev.getY() < y ||
                ev.getY() > y + view.getHeight()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hg_dialog_tips);
        ViewGroup vg = (ViewGroup) getWindow().getDecorView();
        View v = vg.findViewById(android.R.id.content);
        mDialogView = v;
        // The hook sees the view before buttons and texts are bound, so any text it sets on these
        // views is overwritten below.
        if (mHandViewEvent != null) {
            mHandViewEvent.handleView(v);
        }
        Button btnCancel = v.findViewById(R.id.btn_cancel);
        Button btnOK = v.findViewById(R.id.btn_confirm);


        // In single-button mode the cancel button is removed from the layout, and the confirm
        // button gets a fixed label and a background for standing alone.
        if (!isTwoBtn) {
            btnCancel.setVisibility(View.GONE);
            btnOK.setText("确定");
            btnOK.setBackgroundResource(R.drawable.btn_dialog_bottom_click);
        }
        // Applied after the single-button branch so a custom label replaces the fixed one in
        // either mode.
        if (!TextUtils.isEmpty(btnConfirmStr)) {
            btnOK.setText(btnConfirmStr);
        }

        TextView tvTittle = v.findViewById(R.id.tv_tittle);
        tvTittle.setTypeface(typeface);
        TextView tvTip = v.findViewById(R.id.tv_content_tip);
        TextView tvContent = v.findViewById(R.id.tv_content);
        llRoot = v.findViewById(R.id.llRoot);
        tvTittle.setText(titleStr);
        tvTip.setText(tipStr);
        tvContent.setText(contentStr);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcallback != null) {
                    mcallback.onCancel();
                }
                // The callback runs first, so it executes while the dialog is still showing; a
                // null callback only skips the notification.
                dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcallback != null) {
                    mcallback.onOK();
                }

                dismiss();
            }
        });
    }

    public void setListener(HandleViewEvent handViewEvent) {
        this.mHandViewEvent = handViewEvent;
    }

    private HandleViewEvent mHandViewEvent;

    public interface HandleViewEvent {
        void handleView(View v);
    }

    @Override
    protected void onStart() {
        // Runs on each start, so the entrance animation replays every time the dialog is shown.
        llRoot.startAnimation(mModalInAnim);
    }


}
