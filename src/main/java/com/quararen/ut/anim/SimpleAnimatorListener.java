package com.quararen.ut.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * 说明：只需覆写关心的动画回调
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
