// Stand-in for Curtain (com.qw.curtain.lib): a view to leave uncovered and the shape of its hollow.
package com.qw.curtain.lib;

import android.graphics.Rect;
import android.view.View;

import com.qw.curtain.lib.shape.Shape;

public class HollowInfo {
    final View targetView;
    /** targetBound: the view's bounds in the curtain's coordinates. */
    public final Rect d = new Rect();
    Shape shape = (canvas, paint, info) -> canvas.drawRect(info.d, paint);

    HollowInfo(View targetView) {
        this.targetView = targetView;
    }
}
