/*
 * A dialog offering two head-related choices that forwards each button tap to an OnClickCallBack.
 * When both cancel flags are set, it closes itself on a touch released outside its content view.
 * onCreate inflates the layout and captures the window's content view, which onTouchEvent later
 * uses for the hit test, so the outside-tap check depends on onCreate having run. Tapping either
 * button only calls the callback; closing the dialog afterwards is left to the caller.
 */
package com.galmeto.live.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmeto.live.R;

public class HeadTipsDialog extends Dialog {
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    private int mode;
    private OnClickCallBack callback;
    private View contentView;

    public HeadTipsDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside, OnClickCallBack callBack) {
        super(context);
        this.mode = mode;
        this.cancelable = cancelable;
        this.callback = callBack;
        setCancelable(cancelable);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch is judged, and only when the dialog was built both
        // cancelable and cancel-on-outside-touch; if either flag is false the dialog stays open.
        if (canceledOnTouchOutside && cancelable && event.getAction() == MotionEvent.ACTION_UP) {
            if (!isTouchInside(contentView, event)) {
                super.dismiss();
            }
        }
        // Returns true in every case, so the event counts as consumed even when the dialog stays
        // open.
        return true;
    }

    /**
     * Edges count as inside: with a hit rect from 0 to 100 horizontally, a touch at x = 100 does
     * not dismiss.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        // whether the touch lies within the bounds of the content view
        Rect rect = new Rect();
        view.getHitRect(rect);
        return event.getX() >= rect.left && event.getX() <= rect.right
                && event.getY() >= rect.top && event.getY() <= rect.bottom;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_head_tips);

        Window window = this.getWindow();
        this.contentView = window.getDecorView().findViewById(android.R.id.content);

        TextView goPersonal = contentView.findViewById(R.id.tv_head_go_personal);
        TextView goPhoto = contentView.findViewById(R.id.tv_head_go_photo);

        goPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGoPersonal();
            }
        });

        goPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGoPhoto();
            }
        });
    }

    public interface OnClickCallBack {
        void onGoPersonal();
        void onGoPhoto();
    }
}
