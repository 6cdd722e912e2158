/*
 * Extends the out-of-lifecycle observer with activity-result and touch hooks that default to doing
 * nothing or returning false.
 */
package com.galmeto.base.dialog.lifecycledialog.outlifecycle

import android.content.Intent
import android.view.MotionEvent

interface OutLifecycleActivityObserver : OutLifecycleObserver {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    fun _dispatchTouchEvent(ev: MotionEvent):Boolean=false
}
