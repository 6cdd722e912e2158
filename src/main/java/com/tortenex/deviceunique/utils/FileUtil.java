/*
 * Reads and stores a device UUID under one fixed key in the shared preferences helper; a stored
 * non-empty value wins over any value passed in.
 */
package com.tortenex.deviceunique.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tortenex.deviceunique.UUIDUtils;

public class FileUtil {
    public static final String TAG = "UUID";

    private FileUtil() {
    }

    private static FileUtil instance;

    /**
     * The first call with nothing stored saves defaultUuid and returns it; later calls return the
     * saved value and ignore their argument. Synchronization keeps two first callers from both
     * saving different values.
     */
    public static synchronized String getOrSaveUuid(Context context, String defaultUuid) {
        String mUUID = (String) SharedPerferencesUtil.getInstance(context).get("com.tortenex.deviceuniquedata1207", "");
        Log.e(TAG, "sp uuid===》" + mUUID + " -- " + defaultUuid);
        if (TextUtils.isEmpty(mUUID)) {
            SharedPerferencesUtil.getInstance(context).put("com.tortenex.deviceuniquedata1207", defaultUuid);
        } else {
            defaultUuid = mUUID;
        }
        return defaultUuid;
    }


    /**
     * When nothing is stored, this creates an id through UUIDUtils without saving it; saving is
     * left to getOrSaveUuid.
     */
    public static String getUuid(Context context, String imei) {
        /*保存在SP*/
        String mUUID = (String) SharedPerferencesUtil.getInstance(context).get("com.tortenex.deviceuniquedata1207", "");
        if (!TextUtils.isEmpty(mUUID)){
            return mUUID;
        }
        return UUIDUtils.create(context, imei);
    }
}
