// Stand-in for Curtain (com.qw.curtain.lib): the dimmed layer with hollows over the target views; a tap
// inside a hollow goes to its OnClickTargetView, all other touches are swallowed.
package com.qw.curtain.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class GuideView extends View {
    private final List<HollowInfo> hollows;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnClickTargetView onClickTargetView;

    GuideView(Context context, List<HollowInfo> hollows) {
        super(context);
        this.hollows = hollows;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOnClickTargetView(OnClickTargetView listener) {
        onClickTargetView = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#AA000000"));
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(self);
        for (HollowInfo info : hollows) {
            info.targetView.getLocationOnScreen(target);
            info.d.set(target[0] - self[0], target[1] - self[1],
                    target[0] - self[0] + info.targetView.getWidth(), target[1] - self[1] + info.targetView.getHeight());
            info.shape.drawShape(canvas, paint, info);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onClickTargetView != null) {
            for (HollowInfo info : hollows) {
                if (info.d.contains((int) event.getX(), (int) event.getY())) {
                    onClickTargetView.onClick();
                    break;
                }
            }
        }
        return true;
    }

    public interface OnClickTargetView {
        void onClick();
    }
}
