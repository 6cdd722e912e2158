/*
 * Shows a nine-digit counter as a row of eleven children: TsNumberView digit columns at positions
 * 0-2, 4-6 and 8-10, with dot images at 3 and 7. setNumber keeps the integer part of a string,
 * left-pads it with zeros to nine digits and starts scrollDigits, which takes digits from the end,
 * one every 200 ms, and hands each to its column, rightmost first. Both do nothing while the
 * layout is not shown.
 */
package com.galmeto.tsView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararen.logger.LogUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.lib_giftview.R;

import java.util.ArrayList;
import java.util.List;

public class TSLinearLayout extends LinearLayout {
    List<Integer> numbers = new ArrayList<>();
    Context context;

    public TSLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public TSLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TSLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        int length = 10;
        // i runs from 0 to 10 inclusive, giving eleven children; scrollDigits maps digit positions
        // onto these indexes and relies on the dots sitting at 3 and 7.
        for (int i = 0; i <= length; i++) {
            if (i == 3 || i == 7) {
                ImageView view = new ImageView(context);
                view.setImageResource(R.mipmap.ts_pot);
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dip2px(context, 2f),
                        ScreenUtils.dip2px(context, 10f)
                ));
                addView(view);

            } else {
                addView(new TsNumberView(context));
            }
        }
    }
    public void setNumber(String value) {
        if (TextUtils.isEmpty(value)||!isShown()) {
            return;
        }
        // Example: " 1234.56 " becomes "1234"; any other non-digit character, such as a sign,
        // later makes Integer.valueOf throw NumberFormatException.
        value = value.trim();
        if (value.contains(".")) {
            value = value.substring(0, value.indexOf("."));
        }
        if (value.length() > 9) {
            LogUtil.info("不支持超过9位的数字" );
            return;
        }
        numbers.clear();
        char[] chars = String.valueOf(value).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            String charString = String.valueOf(chars[i]);
            if (!charString.isEmpty()) {
                numbers.add(Integer.valueOf(charString));
            }
        }

        // Padding to nine means every column receives a digit, so columns left over from a longer
        // earlier number scroll back to 0; "1234" becomes 0,0,0,0,0,1,2,3,4.
        while (numbers.size() < 9) {
            numbers.add(0, 0);
        }
        scrollDigits();
    }


    /**
     * 数字重置为0
     */
    public void resetNumbers() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TsNumberView) {
                (((TsNumberView) getChildAt(i))).reset();
            }
        }
    }

    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TsNumberView) {
                TsNumberView giftNumberView = (TsNumberView) getChildAt(i);
                giftNumberView.reset();
                giftNumberView.release();
                LogUtil.info("destroy GiftNumberView1");
            }
        }
    }

    private void scrollDigits() {
        if (numbers.isEmpty() || !isShown()) {
            return;
        }
        // Maps the remaining count n to a child index that skips the dots: n 9 gives 10, n 6 gives
        // 7-1 = 6, n 3 gives 4-1 = 3, which is a dot, so 2, and n 1 gives 2-2 = 0.
        int index = numbers.size();
        index += 1;
        if (index > 3 && index <= 7) {
            index -= 1;
            if (index == 3) index -= 1;
        } else if (index > 0 && index <= 3) {
            index -= 2;
        }
        Integer remove = numbers.remove(numbers.size() - 1);
        TsNumberView numberView = (TsNumberView) getChildAt(index);
        numberView.setDigit(remove);
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollDigits();
            }
        }, 200L);
    }

}
