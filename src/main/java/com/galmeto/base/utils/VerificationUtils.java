package com.galmeto.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class VerificationUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 校验大陆手机号
     */
    public static boolean machPhoneNum(CharSequence phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.toString().trim()).matches();
    }
}
