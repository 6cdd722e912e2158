package com.quararen.ut;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 说明：时间格式化
 */
public class TimeUtil {
    private TimeUtil() {
    }

    public enum Format {
        Y_M_D_CN("yyyy年MM月dd日"),
        Y_M_D_H_M("yyyy-MM-dd HH:mm"),
        Y_M_D_H_M_SLASH("yyyy/MM/dd HH:mm");

        private final String pattern;

        Format(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    /**
     * @return 秒级时间戳
     */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 把 fromPattern 格式的时间转成 toPattern 格式，解析失败原样返回
     */
    public static String formatTime(String time, String fromPattern, String toPattern) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
