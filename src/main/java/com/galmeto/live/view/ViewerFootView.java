/*
 * Inflates a set of clickable controls and badges and routes every registered click to one
 * FootTabCallListener. It also runs a gift countdown whose state lives in static ConstantCacha
 * fields (sortType, retryCount, lastIndex, isLoggedIn). tickCountDown, updateGiftState and
 * refreshGiftState read those fields to switch between three states: a spinning, pulsing gift
 * button with a seconds label, a plain gift button with a wobbling can-get badge, and no gift at
 * all. The pulse and rotation animators are built lazily in updateGiftState and the badge wobble
 * in refreshGiftState, so the null checks around them matter. Detaching from the window cancels
 * the pending tip timer and both animator sets.
 */
package com.galmeto.live.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.ConfigStepBean;
import com.example.module_fangroup.util.ViewUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.live.R;

import java.util.List;

public class ViewerFootView extends RelativeLayout implements View.OnClickListener {
    private TextView sendMessageView;
    private TextView sendGiftTipView;
    private TextView msgPotView;
    private TextView taskPotView;

    /**
     * Public so callers can show or hide these views directly; this class toggles only some of
     * them itself.
     */
    public ImageView linkView, newMailTipView;
    public ImageView firstChargeView;
    public ImageView redTipView;
    public ImageView activeView;
    public ImageView giftView;
    public ImageView canGetView;
    public ImageView onePriceHeartView;

    public ImageView newPeopleGiftView;
    public ImageView giftBgView;

    private TextView countDownView;

    FootTabCallListener tabCallListener;
    RelativeLayout moreLayout, taskLayout;
    /**
     * Built once in updateGiftState the first time lastIndex is positive and null before that,
     * which is why every user checks for null.
     */
    AnimatorSet giftAnimatorSet;
    AnimatorSet countDownAnimatorSet;

    /**
     * Kept in fields so cancelAnimations can stop each animator separately; canGetAnimator is
     * replaced on every refreshGiftState call.
     */
    ObjectAnimator countDownScaleXAnimator,
            countDownScaleYAnimator, giftScaleXAnimator,
            giftScaleYAnimator, giftRotationAnimator, canGetAnimator;

    /**
     * When false, tickCountDown neither shows a positive countdown nor restarts the animations.
     */
    public boolean showCountDown = true;

    /**
     * Last values passed to setMsgPotVisible and setNewMailVisible, handed to onMoreClick.
     */
    boolean hasNewMessage, hasNewMail;


    /**
     * Hides the send-gift tip when the delay posted by showGiftTip runs out.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (sendGiftTipView != null) {
                sendGiftTipView.setVisibility(GONE);
            }
        }
    };

    /**
     * Coordinates from the latest down and move events, compared in dispatchTouchEvent.
     */
    Float downY = 0F;
    Float moveY = 0F;
    Float downX = 0F;
    Float moveX = 0F;

    public ViewerFootView(Context context) {
        super(context);
        initView(context);
    }

    public ViewerFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewerFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_viewer_footview, this, true);
        sendMessageView = findViewById(R.id.tvSendMessage);
        newPeopleGiftView = findViewById(R.id.imgNewPeopleGift);
        onePriceHeartView = findViewById(R.id.imgOnePriceHeart);
        giftBgView = findViewById(R.id.imgNewGiftRotationBg);
        countDownView = findViewById(R.id.tvCountDown);
        msgPotView = findViewById(R.id.tvMsgPot);
        taskPotView = findViewById(R.id.tvTaskPot);
        taskLayout = findViewById(R.id.rlTask);
        giftView = findViewById(R.id.ivGift);
        canGetView = findViewById(R.id.imgCanGet);
        moreLayout = findViewById(R.id.rl_more);
        redTipView = findViewById(R.id.ivRedTip);
        linkView = findViewById(R.id.ivIsLink);
        firstChargeView = findViewById(R.id.imgFirstCharge);
        newMailTipView = findViewById(R.id.ivNewMailTip);
        sendGiftTipView = findViewById(R.id.tvSendGiftTip);
        activeView = findViewById(R.id.ivActive);


        sendMessageView.setOnClickListener(this);
        activeView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        firstChargeView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        newPeopleGiftView.setOnClickListener(this);
        giftBgView.setOnClickListener(this);
        onePriceHeartView.setOnClickListener(this);

        // The red tip shows only while the stored flag is still true; writing false right away
        // means later instances start with it hidden.
        if (SpUtil.getInstance("roomTip").getBoolean("isshowred", true)) {
            redTipView.setVisibility(VISIBLE);
            SpUtil.getInstance("roomTip").putBoolean("isshowred", false);
        } else {
            redTipView.setVisibility(GONE);
        }
    }


    /**
     * Removing the pending hide before posting makes repeated calls restart the 5000 ms timer, so
     * an earlier post cannot hide the tip too soon.
     */
    public void showGiftTip() {
        redTipView.setVisibility(GONE);
        removeCallbacks(hideTipRunnable);
        sendGiftTipView.setVisibility(VISIBLE);
        postDelayed(hideTipRunnable, 5000);
    }

    private void hideGiftTip() {
        if (sendGiftTipView != null) {
            sendGiftTipView.setVisibility(GONE);
        }
        removeCallbacks(hideTipRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A move of more than 2 px vertically from the down point asks ancestors not to intercept,
        // so they don't take over a vertical drag that began here; smaller moves withdraw the
        // request. Every event still goes on to the normal dispatch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                moveX = ev.getX();
                if (Math.abs(moveY - downY) > 2) {
                    this.requestDisallowInterceptTouchEvent(true);
                } else {
                    this.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stops the tip timer and both animator sets so nothing keeps running on a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideGiftTip();
        if (giftAnimatorSet != null) {
            giftAnimatorSet.cancel();
        }
        if (countDownAnimatorSet != null) {
            countDownAnimatorSet.cancel();
        }
    }

    public void setUnused(boolean isShow) {
    }

    public void setMsgPotVisible(boolean isShow) {

        // Stored so a later tap on the more button can report it.
        hasNewMessage = isShow;
        if (isShow) {
            msgPotView.setVisibility(VISIBLE);
        } else {
            msgPotView.setVisibility(GONE);
        }
    }

    public void setTaskPotVisible(boolean isShow) {
        if (isShow) {
            taskPotView.setVisibility(VISIBLE);
        } else {
            taskPotView.setVisibility(GONE);
        }
    }

    public void setNewMailVisible(boolean isShow) {
        hasNewMail = isShow;
        // The shake runs only if the badge was already visible before this call: three swings
        // between -10 and 10 px over 1000 ms, with the new visibility applied afterwards.
        if (newMailTipView.getVisibility() == VISIBLE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(newMailTipView, "translationX", 0, 10);
            objectAnimator.setDuration(1000).setInterpolator(new CycleInterpolator(3));
            objectAnimator.start();
        }
        newMailTipView.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Matches by view identity. The gift button also clears the gift tip, and the more button
        // hides the red and mail tips before reporting the stored flags.
        if (v == sendMessageView) {
            if (tabCallListener != null) {
                tabCallListener.onSendMessageClick();
            }
        } else if (v == moreLayout) {
            redTipView.setVisibility(GONE);
            newMailTipView.setVisibility(GONE);
            if (tabCallListener != null) {
                tabCallListener.onMoreClick(hasNewMessage, hasNewMail);
            }
        } else if (v == giftView) {
            hideGiftTip();
            if (tabCallListener != null) {
                tabCallListener.onGiftClick();
            }
        } else if (v == activeView) {
            if (tabCallListener != null) {
                tabCallListener.onActiveClick();
            }
        } else if (v == newPeopleGiftView) {
            if (tabCallListener != null) {
                tabCallListener.onNewPeopleGiftClick();
            }
        } else if (v == giftBgView) {
            if (tabCallListener != null) {
                tabCallListener.onNewPeopleGiftClick();
            }
        } else if (v == onePriceHeartView) {
            if (tabCallListener != null) {
                tabCallListener.onOnePriceHeartClick();
            }
        } else if (v == taskLayout) {
            if (tabCallListener != null) {
                tabCallListener.onTaskClick();
            }
        } else if (v == firstChargeView) {
            if (tabCallListener != null) {
                tabCallListener.onFirstChargeClick();
            }
        }
    }


    public void setTabCallListener(FootTabCallListener tabCallListener) {
        this.tabCallListener = tabCallListener;
    }

    public void setActiveVisible(boolean isShow) {
        activeView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Rebuilds canGetAnimator on every call, then picks the layout. sortType 0 hides all gift
     * views. With retryCount from 1 to 3, a positive lastIndex shows the spinning background,
     * otherwise the plain gift shows, and the wobbling badge is added only at lastIndex 0. Any
     * other retryCount leaves visibility as it was.
     */
    public void refreshGiftState() {
        setupCanGetAnimator();
        if (ConstantCacha.sortType == 0) {
            newPeopleGiftView.setVisibility(View.GONE);
            giftBgView.setVisibility(View.GONE);
            canGetView.setVisibility(View.GONE);
        } else if (ConstantCacha.retryCount >= 1 && ConstantCacha.retryCount <= 3) {

            if (ConstantCacha.lastIndex > 0) {//倒计时
                giftBgView.setVisibility(View.VISIBLE);
                // Resets any leftover pulse scale to 1.
                giftBgView.animate().scaleX(1).scaleY(1);
                newPeopleGiftView.setVisibility(View.GONE);
                giftBgView.setVisibility(View.VISIBLE);
            } else {
                newPeopleGiftView.setVisibility(View.VISIBLE);
                giftBgView.setVisibility(View.GONE);
            }

            if (ConstantCacha.lastIndex == 0) {
                countDownView.setText("");
                canGetView.setVisibility(View.VISIBLE);
                // The animator was just rebuilt and is not running yet, so this starts it on each
                // call.
                if (!canGetAnimator.isRunning()) {
                    canGetAnimator.start();
                }
            }
        }
    }

    public void stopCanGetAnimation(){
        if (canGetView != null){
            canGetView.setVisibility(GONE);
        }
        if (canGetAnimator != null && canGetAnimator.isRunning()){
            canGetAnimator.cancel();
        }
    }

    /**
     * Handles Integer arguments only. Flag 3 hides the gift entirely. Otherwise a positive
     * lastIndex starts the countdown animations, and any other lastIndex shows the plain gift,
     * adding the can-get badge for flag 0. The login check below runs for every Integer flag,
     * including 3.
     */
    public void updateGiftState(Object arg) {
        if (arg instanceof Integer) {
            int flag = (int) arg;
            if (flag == 3) {
                hideNewPeopleGift();
            } else {
                if (ConstantCacha.lastIndex > 0) {
                    // On first use both sets are built: the label pulses between scale 1 and 1.3,
                    // and the gift background pulses the same way while turning 360 degrees, each
                    // cycle taking 800 ms.
                    if (giftAnimatorSet == null) {
                        giftAnimatorSet = new AnimatorSet();

                        countDownAnimatorSet = new AnimatorSet();
                        countDownScaleXAnimator = createPulseAnimator(countDownView, "scaleX");
                        countDownScaleYAnimator = createPulseAnimator(countDownView, "scaleY");

                        giftScaleXAnimator = createPulseAnimator(giftBgView, "scaleX");
                        giftScaleYAnimator = createPulseAnimator(giftBgView, "scaleY");
                        giftRotationAnimator = ObjectAnimator.ofFloat(giftBgView, "rotation", 0f, 360f);
                        giftRotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
                        giftRotationAnimator.setInterpolator(new LinearInterpolator());

                        countDownAnimatorSet.playTogether(countDownScaleXAnimator, countDownScaleYAnimator);
                        countDownAnimatorSet.setDuration(800);

                        giftAnimatorSet.playTogether(giftScaleXAnimator, giftScaleYAnimator, giftRotationAnimator);
                        giftAnimatorSet.setInterpolator(new LinearInterpolator());
                        giftAnimatorSet.setDuration(800);
                    }
                    // The isRunning guard keeps repeated ticks from restarting the animations;
                    // only the first call after a stop resets views and repeat counts and starts
                    // both sets.
                    if (!giftAnimatorSet.isRunning()) {
                        stopCanGetAnimation();
                        giftBgView.setVisibility(View.VISIBLE);
                        newPeopleGiftView.setVisibility(View.GONE);
                        countDownView.setText(ConstantCacha.lastIndex + "s");
                        giftRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        countDownScaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        countDownScaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        giftScaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        giftScaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        countDownAnimatorSet.start();
                        giftAnimatorSet.start();
                    }
                } else {
                    newPeopleGiftView.setVisibility(View.VISIBLE);
                    countDownView.setText("");
                    giftBgView.animate().scaleX(1).scaleY(1);
                    giftBgView.setVisibility(View.GONE);
                    cancelAnimations();
                    if (flag == 0) {
                        canGetView.setVisibility(View.VISIBLE);
                        if (canGetAnimator != null && !canGetAnimator.isRunning()) {
                            canGetAnimator.start();
                        }
                    }
                }
            }
            // isLoggedIn is cleared here, so onLoggedIn fires once per setting of the flag and
            // only when a listener exists; without a listener the flag stays set. A retryCount of
            // 0 or less then hides both gift buttons.
            if (ConstantCacha.isLoggedIn) {
                ConstantCacha.isLoggedIn = false;
                if (tabCallListener != null) {
                    tabCallListener.onLoggedIn();
                    if (ConstantCacha.retryCount <= 0) {
                        newPeopleGiftView.setVisibility(View.GONE);
                        giftBgView.setVisibility(View.GONE);
                    }
                    stopCanGetAnimation();
                }

            }
        }

    }


    /**
     * Changes lastIndex only to load it: -1 means not yet loaded, so the countdown is read from
     * the stored step config for day retryCount. An exception during that lookup is ignored and
     * lastIndex stays -1.
     */
    public void tickCountDown() {
        if (countDownView != null) {
            try {
                if (ConstantCacha.lastIndex == -1) {
                    int day = ConstantCacha.retryCount;
                    String getData = SpUtil.getInstance(SPConstant.NewAccount.INSTANCE.getSpName()).getString(SPConstant.NewAccount.INSTANCE.getKEY_CONFIG_STEP());
                    if (getData != null) {
                        List<ConfigStepBean> configStepBeans = JSONArray.parseArray(getData, ConfigStepBean.class);
                        // Days count from 1, so retryCount 2 reads entry index 1, and only when
                        // the list has at least 2 entries; retryCount 0 or below skips the lookup.
                        if (day - 1 < configStepBeans.size() && day > 0) {
                            ConfigStepBean stepBean = configStepBeans.get(day - 1);
                            ConstantCacha.lastIndex = stepBean.getCountdown();
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Zero or below shows the finished state, the plain gift plus the wobbling badge;
            // canGetAnimator is null until refreshGiftState has run, hence the check.
            if (ConstantCacha.lastIndex <= 0) {
                if (giftBgView != null) {
                    countDownView.setText("");
                    giftBgView.animate().scaleX(1).scaleY(1);
                    giftBgView.setVisibility(View.GONE);
                    newPeopleGiftView.setVisibility(View.VISIBLE);
                    canGetView.setVisibility(View.VISIBLE);
                    cancelAnimations();
                    if (canGetAnimator != null && !canGetAnimator.isRunning()) {
                        canGetAnimator.start();
                    }
                }
            } else if (showCountDown) {
                // A positive value shows as, e.g., 15s, and updateGiftState(0) starts the pulse
                // and rotation if they are not already running.
                countDownView.setText(ConstantCacha.lastIndex + "s");
                updateGiftState(0);
            }
        }
    }

    /**
     * Acts only when one of the two gift buttons is visible, so repeated calls change nothing.
     */
    public void hideNewPeopleGift() {
        if (newPeopleGiftView != null) {
            if (newPeopleGiftView.getVisibility() == View.VISIBLE || giftBgView.getVisibility() == View.VISIBLE) {
                newPeopleGiftView.setVisibility(View.GONE);
                canGetView.setVisibility(GONE);
                giftBgView.setVisibility(View.GONE);
                cancelAnimations();
            }
        }
    }

    /**
     * The three sets are cancelled only when all exist, while the single gift animators are
     * cancelled whenever the rotation animator exists, which covers a still-null canGetAnimator.
     */
    public void cancelAnimations() {
        if (giftAnimatorSet != null && canGetAnimator != null && countDownAnimatorSet != null) {
            giftAnimatorSet.cancel();
            countDownAnimatorSet.cancel();
            canGetAnimator.cancel();
        }
        if (giftRotationAnimator != null) {
            giftScaleXAnimator.cancel();
            giftRotationAnimator.cancel();
            giftRotationAnimator.removeAllListeners();

            giftScaleYAnimator.cancel();
        }
    }

    /**
     * Goes from 1 to 1.3 and, once a repeat count is set, back again; auto-cancel stops an earlier
     * animator on the same target and property when this one starts.
     */
    private ObjectAnimator createPulseAnimator(View target, String propertyName) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, propertyName, 1f, 1.3f);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setAutoCancel(true);
        return objectAnimator;
    }

    /**
     * Rocks the badge through 0, 8, 0, 8, 0 degrees in 400 ms around a pivot 88 dp from its left
     * and 16.5 dp (half of 33 dp) from its top; no repeat count is set, so each start plays once.
     */
    private void setupCanGetAnimator() {
        canGetAnimator = ObjectAnimator.ofFloat(canGetView, "rotation", 0f, 8f, 0f, 8f, 0f);
        canGetView.setPivotX(ViewUtil.INSTANCE.dpToPx(88));
        canGetView.setPivotY(ViewUtil.INSTANCE.dpToPx(33) / 2f);
        canGetAnimator.setDuration(400);
        canGetAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Receives every footer action; onLoggedIn comes from updateGiftState rather than a click.
     */
    public interface FootTabCallListener {
        /**
         * 发送消息
         */
        void onSendMessageClick();

        /**
         * 礼物
         */
        void onGiftClick();

        void onActiveClick();

        void onLoggedIn();

        /**
         * 新人礼包
         */
        void onNewPeopleGiftClick();

        void onOnePriceHeartClick();

        /**
         * 首充
         */
        void onFirstChargeClick();

        /**
         * 任务
         */
        void onTaskClick();

        /**
         * The flags are the last values given to setMsgPotVisible and setNewMailVisible; the tap
         * that hides the mail tip does not reset them.
         */
        void onMoreClick(boolean hasNewMessage, boolean hasNewMail);
    }
}
