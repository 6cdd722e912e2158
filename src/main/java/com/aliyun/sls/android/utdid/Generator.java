/*
 * Hashes a string with MD5 and spells the 16 digest bytes as 32 upper-case hex characters; any
 * failure while hashing or encoding is printed and gives an empty string.
 */
package com.aliyun.sls.android.utdid;

import android.content.Context;

import java.security.MessageDigest;

class Generator {
    public static String md5(String raw) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = digest.digest(raw.getBytes("UTF-8"));
            return toHex(md5Bytes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    // Upper-case hex encoding of the given bytes
    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, whose high and low
            // nibbles are both 15, giving "FF".
            int v = bytes[j] & 0xFF;
            chars[j * 2] = HEX_DIGITS[v >>> 4];
            chars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(chars);
    }

    public static String a(Context context) {
        return "";
    }

    public static String b(Context context) {
        return "";
    }

}
