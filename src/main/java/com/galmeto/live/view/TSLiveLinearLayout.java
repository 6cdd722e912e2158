/*
 * Displays a whole number as a row of rolling digit views, with a separator image between digit
 * groups, and animates from an old value to a new one. setNumber rebuilds the children from the
 * old value's digits, pads or trims leading views to the new length, queues the new digits and
 * inserts separators. scrollNextDigit then walks from the rightmost digit leftward, telling one
 * digit view to roll every 200 ms. The digits list and cursor are shared between these two
 * methods, so a new setNumber call restarts the sequence from the right.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.live.R;

import java.util.ArrayList;
import java.util.List;

public class TSLiveLinearLayout extends LinearLayout {

    /**
     * Holds the digits of the new number, most significant first; scrollNextDigit consumes from
     * the end, so the last digit rolls first.
     */
    List<Integer> digits = new ArrayList<>();
    Context context;
    /**
     * Child index just past the next view to animate; it is decremented before each use.
     */
    int cursor;

    public TSLiveLinearLayout(Context context) {
        super(context);
        setContext(context);
    }

    public TSLiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public TSLiveLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Both values are cut at the first dot so only the integer part is shown; empty input on
     * either side leaves the current views unchanged.
     */
    public void setNumber(String oldNumber, String newNumber) {
        if (TextUtils.isEmpty(oldNumber) || TextUtils.isEmpty(newNumber)) return;
        if (oldNumber.contains(".")) {
            oldNumber = oldNumber.split("\\.")[0];
        }
        if (newNumber.contains(".")) {
            newNumber = newNumber.split("\\.")[0];
        }
        if (newNumber.length() > 12) {
            LogUtil.warn("不支持超过12位的数字");
            newNumber = newNumber.substring(0, 9);
        }
        removeAllViews();
        digits.clear();
        char[] newNumberChar = String.valueOf(newNumber).toCharArray();
        char[] oldNumberChar = String.valueOf(oldNumber).toCharArray();

        // Each old digit starts as a view already resting on that digit, so the roll begins from
        // the previous value; a non-digit character here makes Integer.valueOf throw
        // NumberFormatException.
        for (int i = 0; i < oldNumberChar.length; i++) {
            char c = oldNumberChar[i];
            if (!String.valueOf(c).isEmpty())
                addView(new TsLiveNumberView(context, Integer.valueOf(String.valueOf(c))));
        }
        // If the new number is longer, blank digit views are added at the front; if shorter, the
        // surplus leading old digit views are removed.
        int size = newNumber.length() - oldNumber.length();
        // Example: old "98" and new "102" give size 1, so one blank view goes to index 0, giving
        // blank, 9, 8; old "1000" and new "99" give size -2, so two views are removed, leaving 0,
        // 0.
        for (int i = 0; i < size; i++) {
            addView(new TsLiveNumberView(context), 0);
        }
        for (int i = 0; i > size; i--) {
            removeViewAt(0);
        }

        for (char c : newNumberChar) {
            if (!String.valueOf(c).isEmpty())
                digits.add(Integer.valueOf(String.valueOf(c)));
        }

        // Separators go every three digits counted from the right. With 8 digit views, the first
        // lands at index 5 and cursor becomes 9; then 9 - 7 puts the second at index 2, giving the
        // grouping 12,345,678.
        cursor = getChildCount();
        if (cursor > 3) {
            addView(createSeparator(), cursor - 3);
            cursor++;
        }
        if (cursor > 7) {
            addView(createSeparator(), cursor - 7);
            cursor++;
        }
        if (cursor > 11) {
            addView(createSeparator(), cursor - 11);
            cursor++;
        }
        // Starts the right-to-left roll; cursor now equals the child count including separators.
        scrollNextDigit();
    }

    private ImageView createSeparator() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.ts_pot);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dip2px(context, 4.0F), ScreenUtils.dip2px(context, 20.0F)));
        return imageView;
    }

    /**
     * Returns every digit view to 0 through its handler and leaves separators untouched.
     */
    public void stopAll() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TsLiveNumberView) {
                ((TsLiveNumberView) getChildAt(i)).reset();
            }
        }
    }

    /**
     * Calls reset and then destroy on each digit view; destroy removes that view's pending handler
     * messages.
     */
    public void destroy() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TsLiveNumberView) {
                ((TsLiveNumberView) getChildAt(i)).reset();
                ((TsLiveNumberView) getChildAt(i)).destroy();
                LogUtil.warn("destroy GiftNumberView1");
            }
        }
    }

    private void scrollNextDigit() {
        if (digits.isEmpty()) return;
        if (cursor < 0) return;
        // If the row is not on screen the sequence stops, and the remaining digits stay queued
        // until the next setNumber clears them.
        if (!isShown()) return;
        final int digit = digits.remove(digits.size() - 1);
        // When the view at the cursor is a separator, the cursor steps once more to the digit view
        // on its left.
        View view = getChildAt(--cursor);
        TsLiveNumberView numberView;
        if (view instanceof TsLiveNumberView) {
            numberView = (TsLiveNumberView) view;
        } else {
            numberView = (TsLiveNumberView) getChildAt(--cursor);
        }
        if (numberView != null) {
            numberView.scrollToDigit(digit);
        }

        // Reschedules itself every 200 ms until the digit queue is empty, the cursor runs out or
        // the row is hidden.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollNextDigit();
            }
        }, 200);
    }

}
