package com.quararen.frame;

import android.app.Activity;

/**
 * 提供宿主Activity,供ViewModel等非界面对象访问
 */
public interface IActivityHandler {
    Activity getActivityContext();
}
