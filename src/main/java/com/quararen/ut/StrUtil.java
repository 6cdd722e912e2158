package com.quararen.ut;

/**
 * 说明：字符串
 */
public class StrUtil {
    private StrUtil() {
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 文字长度：汉字等非 ASCII 字符算 2，其余算 1
     */
    public static int getTextLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
