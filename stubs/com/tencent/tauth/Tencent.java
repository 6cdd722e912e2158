// Stand-in for the QQ open SDK (not served). There is no QQ client or QQ server here: login and share
// report an error to their listener (no real sign-in), and no session ever becomes valid by itself.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import com.tencent.connect.auth.QQToken;
import java.util.HashMap;
import java.util.Map;

public class Tencent {
    private static final String TAG = "Tencent";
    private static final int ERR_QQ_NOT_INSTALLED = -6;
    private static final Map<String, Tencent> instances = new HashMap<>();
    private static boolean permissionGranted;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (appId == null || appId.isEmpty()) return null;
        Tencent t = instances.get(appId);
        if (t == null) instances.put(appId, t = new Tencent(appId));
        return t;
    }

    /** The user's privacy consent: the SDK does nothing before it is given. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** No QQ activity ever returns a result here, so there is nothing to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        fail(listener, "login");
        return ERR_QQ_NOT_INSTALLED;
    }

    public void logout(Context context) {
        token.clear();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "shareToQzone");
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "publishToQzone");
    }

    private static void fail(IUiListener listener, String what) {
        Log.w(TAG, what + ": QQ is not available");
        if (listener == null) return;
        if (!permissionGranted) listener.onError(new UiError(-1, "privacy permission not granted", null));
        else listener.onError(new UiError(ERR_QQ_NOT_INSTALLED, "QQ is not installed", null));
    }
}
