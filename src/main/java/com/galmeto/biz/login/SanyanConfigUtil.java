/*
 * Holds static logo, navigation bar, brand and button settings, plus a callback reporting whether
 * a login succeeded or failed.
 */
package com.galmeto.biz.login;

import android.graphics.drawable.Drawable;

public class SanyanConfigUtil {
    /**
     * Unlike every other field here, this flag belongs to each instance rather than being shared
     * statically.
     */
    private  boolean  authInProgress;
    private static int logoWidth;
    private static int logoHeight;
    private static String logoName;
    private static int navBarHeight;
    private static int navBarColor;
    private static Drawable logoDrawable;
    private static Drawable brandDrawable;
    private static String brandName;
    private static int buttonHeight;
    private static int buttonWidth;
    public interface SanyanLoginCallBack{
       void onLoginSuccess();
       void onLoginFailure();

    }
}
