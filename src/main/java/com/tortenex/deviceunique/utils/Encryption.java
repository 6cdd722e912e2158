/*
 * Hashes a string with MD5 and returns the 16 digest bytes as 32 lowercase hex characters.
 */
package com.tortenex.deviceunique.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encryption {
    public static String md5(String text) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            byte[] digest = e.digest(text.getBytes());
            String s = "";
            byte[] bytes = digest;
            int length = digest.length;

            for(int i = 0; i < length; ++i) {
                byte b = bytes[i];
                // Masking with 255 turns the signed byte into 0 to 255: byte -1 gives ff, and byte
                // 10 gives a, which is padded below to 0a.
                String hex = Integer.toHexString(b & 255);
                if(hex.length() == 1) {
                    hex = '0' + hex;
                }

                s = s + hex;
            }

            return s;
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
