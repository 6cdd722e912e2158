/*
 * Callbacks for a double click on a RelativeLayout and for the end of its timer.
 */
package com.galmeto.base;

import android.widget.RelativeLayout;

public interface DoubleClickListener {
     void onDoubleClick(RelativeLayout view);
     void onDoubleClickTimerFinish(RelativeLayout view);
}
