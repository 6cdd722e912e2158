package com.quararen.ut;

/**
 * 说明：表情字符判断
 */
public class EmojiUtil {
    private EmojiUtil() {
    }

    public static boolean containsEmoji(CharSequence source) {
        for (int i = 0; i < source.length(); i++) {
            if (isEmoji(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmoji(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;
    }
}
