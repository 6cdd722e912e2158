// Stand-in for the SenseAR material SDK (not served): its string cipher. The stand-in has no cipher and
// decodes nothing: both directions hand the text back unchanged.
package com.sensetime.sensearsourcemanager.util;

public class StringCipher {
    public static String encrypt(String text, String key) {
        return text;
    }

    public static String decrypt(String text, String key) {
        return text;
    }
}
