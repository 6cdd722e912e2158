// Stand-in for the SenseAR material SDK (not served): keeps the authorization the material server gave.
// A token is valid only until its expiry ("expire_time", seconds); the stand-in server never grants one.
package com.sensetime.sensearsourcemanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import com.sensetime.sensearsourcemanager.constants.ApiKeys;
import org.json.JSONException;
import org.json.JSONObject;

public class SenseArAuthManager {
    private static final SenseArAuthManager INSTANCE = new SenseArAuthManager();
    private static final String PREFS = "sensear_auth", KEY = "auth_info", EXPIRE = "expire_time";
    private JSONObject authInfo;

    public static SenseArAuthManager getInstance() {
        return INSTANCE;
    }

    public JSONObject getAuthInfo() {
        return authInfo;
    }

    public boolean isTokenValid() {
        return authInfo != null && !authInfo.optString(ApiKeys.TOKEN).isEmpty()
                && authInfo.optLong(EXPIRE, 0) * 1000 > System.currentTimeMillis();
    }

    /** Re-authorize within the last hour of the token. */
    public boolean needsReauthorize() {
        return !isTokenValid() || authInfo.optLong(EXPIRE, 0) * 1000 - System.currentTimeMillis() < 3600_000L;
    }

    public JSONObject loadAuthInfo(Context context) {
        String saved = prefs(context).getString(KEY, null);
        try {
            authInfo = saved == null ? null : new JSONObject(saved);
        } catch (JSONException e) {
            authInfo = null;
        }
        return authInfo;
    }

    public void saveAuthInfo(Context context, JSONObject info) {
        authInfo = info;
        prefs(context).edit().putString(KEY, info.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
