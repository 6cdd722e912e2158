/*
 * Displays a gift count as a row of digit columns, each column being a GiftNumberView. setNumber
 * compares the new count with the previous one. A jump of 9 or more makes each column
 * smooth-scroll to its digit. A smaller change makes each column jump straight to its digit while
 * the whole row plays a short scale pop. The previous count lives in currentNumber, which reset
 * and destroy clear to 0.
 */
package com.galmeto.live.room.giftAnimation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quararen.logger.LogUtil;

/**
 * 礼物数字
 */
public class GiftLinearLayout extends LinearLayout implements Animator.AnimatorListener {
    /**
     * Pops both axes 1.4 → 0.7 → 0.9 → 1.0 over 100 ms.
     */
    private ObjectAnimator scaleAnimator;

    /**
     * Last count shown, which setNumber and updateDigits compare against the new count.
     */
    private volatile int currentNumber;

    public GiftLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public GiftLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX",
                1.4f, 0.7f, 0.9f, 1.0f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY",
                1.4f, 0.7f, 0.9f, 1.0f);
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, p1, p2);
        scaleAnimator.setDuration(100);

        // Creates nine hidden columns (i = 0 to 8), one for each digit position from the left.
        for (int i = 0; i <= 8; i++) {
            GiftNumberView child = new GiftNumberView(context);
            addView(child);
            child.setVisibility(GONE);
        }
    }


    public void setNumber(int number) {
        // Example: from 5 to 14 the gap is 9, so the columns scroll; from 5 to 13 the gap is 8, so
        // they jump and pop.
        boolean isScroll = number - currentNumber >= 9;
        showNumber(new GiftNumbBean(number, isScroll ? 1 : 0));
        // Updated only after showNumber, so updateDigits still sees the previous count.
        currentNumber = number;
    }

    public void reset() {
        currentNumber = 0;
    }

    /**
     * 释放资源
     */
    public void destroy() {

        // Clears each column's pending handler messages; every child is expected to be a
        // GiftNumberView.
        for (int i = 0; i < getChildCount(); i++) {
            GiftNumberView vg = (GiftNumberView) getChildAt(i);
            vg.release();
            vg.destroy();
            LogUtil.info("destroy GiftNumberView1");
        }
        currentNumber = 0;

    }


    /**
     * Shows one column per digit and hides the rest. When the count gains a digit, for example 9 →
     * 10, the first column is sent scrollToNext before its new digit is queued. That does not
     * happen when the previous count is 0.
     */
    private void updateDigits(int number) {
        char[] chars = String.valueOf(number).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i < getChildCount()) {
                GiftNumberView child = (GiftNumberView) getChildAt(i);
                child.setVisibility(VISIBLE);
                if (i == 0 && currentNumber != 0) {
                    char[] charArray = String.valueOf(currentNumber).toCharArray();
                    if (chars.length > charArray.length) {
                        child.scrollToNext();
                    }
                }
            }
        }
        for (int i = chars.length; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    private void showNumber(GiftNumbBean number) {

        updateDigits(number.getNumber());

        // Type 1 is chosen by setNumber for jumps of 9 or more.
        if (number.getIncrementType() == 1) {

            scrollDigits(number);
        } else {
            flashDigits(number);

        }
    }

    private void scrollDigits(GiftNumbBean number) {

        char[] digits = String.valueOf(number.getNumber()).toCharArray();
        for (int i = 0; i < digits.length; i++) {

            String digit = String.valueOf(digits[i]);

            if (!TextUtils.isEmpty(digit)) {
                GiftNumberView child = (GiftNumberView) getChildAt(i);
                // Each column smooth-scrolls to its digit on its own handler.
                child.queueDigit(Integer.valueOf(digit));
            }
        }

    }

    private void flashDigits(GiftNumbBean number) {
        char[] digits = String.valueOf(number.getNumber()).toCharArray();

        for (int i = 0; i < digits.length; i++) {

            String digit = String.valueOf(digits[i]);
            if (!TextUtils.isEmpty(digit)) {
                GiftNumberView child = (GiftNumberView) getChildAt(i);
                // Each column jumps to the offset digit × digitHeight with no scroll animation.
                child.queueDigitByHeight(Integer.valueOf(digit));
            }
        }
        if (scaleAnimator != null) {
            scaleAnimator.start();
        }

    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.info("GiftLinearLayout--onAnimationStart");

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtil.info("GiftLinearLayout--onAnimationEnd");
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
