// Stand-in for Curtain (com.qw.curtain.lib): draws one hollow; the paint clears the curtain where it draws.
package com.qw.curtain.lib.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qw.curtain.lib.HollowInfo;

public interface Shape {
    void drawShape(Canvas canvas, Paint paint, HollowInfo info);
}
