package com.galmeto.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.galmeto.base.R;
import com.galmeto.base.constants.SPConstant;
import com.quararen.ut.AppCache;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.UUID;

/**
 * 通用工具：防连点、数字/时间格式化、键盘、设备信息、等级背景
 */
public class Utility {
    private static final long FAST_CLICK_TIME = 500;
    private static final long FAST_CLICK_TIME2 = 1000;
    private static long lastClickTime;
    private static long lastClickTime2;

    /**
     * @return true 距上次点击已超过间隔，可以响应
     */
    public static boolean checkFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean checkFastDoubleClick2() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime2 < FAST_CLICK_TIME2) {
            return false;
        }
        lastClickTime2 = now;
        return true;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 设备唯一标识，首次生成后保存
     */
    public static String getDeviceUUid() {
        SharedPreferences sp = AppCache.getContext().getSharedPreferences(SPConstant.Config.INSTANCE.getSpName(), Context.MODE_PRIVATE);
        String key = SPConstant.Config.INSTANCE.getUUID();
        String uuid = sp.getString(key, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, uuid).apply();
        }
        return uuid;
    }

    //爬取域名时README中的分隔符
    public static String getSpiderKey() {
        return "#qyhost#";
    }

    /**
     * 把网络异常信息转成提示语
     */
    public static String getErrMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "网络异常，请稍后重试";
        }
        String lower = msg.toLowerCase(Locale.ROOT);
        if (lower.contains("timeout") || lower.contains("timed out")) {
            return "网络连接超时，请稍后重试";
        }
        if (lower.contains("unable to resolve host") || lower.contains("failed to connect") || lower.contains("connect")) {
            return "网络连接失败，请检查网络";
        }
        return msg;
    }

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    public static int getInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return new BigDecimal(value.trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 超过一万显示为 x.x万
     */
    public static String numformat(double num) {
        if (num < 10000) {
            return new BigDecimal(num).setScale(0, RoundingMode.DOWN).toPlainString();
        }
        return new BigDecimal(num / 10000).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
    }

    public static String numformat(float num) {
        return numformat((double) num);
    }

    /**
     * 超过一万显示为 x.xxw，一亿以上为 x.xx亿
     */
    public static String numformat2(double num) {
        if (num >= 100000000) {
            return new BigDecimal(num / 100000000).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "亿";
        }
        if (num >= 10000) {
            return new BigDecimal(num / 10000).setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "w";
        }
        return new BigDecimal(num).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    public static String numformat2(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        return numformat2(Double.parseDouble(num));
    }

    /**
     * 超过一千显示为 x.xk
     */
    public static String numformat3(float num) {
        if (num >= 10000) {
            return new BigDecimal(num / 10000).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "w";
        }
        if (num >= 1000) {
            return new BigDecimal(num / 1000).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "k";
        }
        return String.valueOf((int) num);
    }

    /**
     * 秒转 时:分:秒，不足一小时为 分:秒
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
        return unitFormat(minute) + ":" + unitFormat(second);
    }

    public static String secToTime(String time) {
        return secToTime(getInt(time));
    }

    /**
     * 秒转 分:秒（分钟不进位到小时）
     */
    public static String secToTime2(long time) {
        if (time <= 0) {
            return "00:00";
        }
        return unitFormat(time / 60) + ":" + unitFormat(time % 60);
    }

    /**
     * 毫秒转 时:分:秒
     */
    public static String format(long millis) {
        long sec = millis / 1000;
        return unitFormat(sec / 3600) + ":" + unitFormat(sec % 3600 / 60) + ":" + unitFormat(sec % 60);
    }

    private static String unitFormat(long i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideInputMethod(Context context, View view) {
        closeKeybord(view, context);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 按等级设置小等级标签的文字和背景
     */
    public static void getSmallLevelBg(int level, TextView textView) {
        textView.setText(String.valueOf(level));
        int bg;
        if (level >= 90) {
            bg = R.drawable.flag_icon_level_stage_small_90;
        } else if (level >= 60) {
            bg = R.drawable.flag_icon_level_stage_small_60;
        } else if (level >= 30) {
            bg = R.drawable.flag_icon_level_stage_small_30;
        } else {
            bg = R.drawable.flag_icon_level_stage_small_1;
        }
        textView.setBackgroundResource(bg);
    }

    public static void getSmallLevelBg(String level, TextView textView) {
        getSmallLevelBg(getInt(level), textView);
    }
}
