/*
 * Lets an animation player hand over a reward to show and signal when its animation has finished.
 */
package com.galmeto.live.room.listener;

import com.example.basebean.bean.TsRewardBean;

public interface TSAnimationCallback {

    void onRewardAnimation(TsRewardBean rewardBean);

    void onAnimationEnd();
}
