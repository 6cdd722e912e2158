package com.galmeto.base.utils;

import android.content.Context;
import android.util.TypedValue;

public class TCUtils {

    public static int dp2pxConvertInt(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
