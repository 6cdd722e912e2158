/*
 * Resolves the distribution channel name and keeps it in a static field for the life of the
 * process. Lookup goes in order: the cached value, then the value saved in default shared
 * preferences if it was saved under the current version code, then a META-INF entry in the
 * installed APK, then Walle's reader, then the default. A value found in the APK or by Walle is
 * saved along with the version code, so an install with a different version code reads it afresh.
 * isBaiduChannel and isAuditChannel test prefixes of the resolved name.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    private static final String CHANNEL_KEY = "cztchannel";
    private static final String CHANNEL_VERSION_KEY = "cztchannel_version";
    /**
     * Process-wide cache; once it holds a non-empty value, including the default, later calls
     * return it without reading storage.
     */
    private static String mChannel;

    public static String getChannel(Context context) {
        // ASO000 is used when no source yields a channel.
        String channel = getChannel(context, "ASO000");
        LogUtil.error("getChannel--> " + channel);
        return channel;
    }

    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        //从sp获取
        mChannel = getChannelBySharedPreferences(context);
        if (TextUtils.isEmpty(mChannel)) {
            mChannel = getChannelFromApk(context, CHANNEL_KEY);
            if (!TextUtils.isEmpty(mChannel)) {
                saveChannelBySharedPreferences(context, mChannel);
                return mChannel;
            }
            mChannel = WalleChannelReader.getChannel(context);
            if (!TextUtils.isEmpty(mChannel)) {
                saveChannelBySharedPreferences(context, mChannel);
                return mChannel;
            }
            // The default is cached but not saved, so a new process tries the APK and Walle again.
            mChannel = defaultChannel;
            return defaultChannel;
        } else {
            return mChannel;
        }

    }

    private static String getChannelFromApk(Context context, String channelKey) {
        //从apk中获取
        String channel = "";
        ZipFile zipfile = null;
        try {
            String sourceDir = context.getApplicationInfo().sourceDir;
            // Matches any entry whose name starts with META-INF/cztchannel, e.g.
            // META-INF/cztchannel_ABC; the first match in entry order wins.
            String cszCkeyBuilder = "META-INF/"
                    + channelKey;
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(cszCkeyBuilder)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != zipfile) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything after the first underscore is the channel: META-INF/cztchannel_ABC_1 splits
        // into three parts and yields ABC_1. A name without an underscore, or no match at all (the
        // empty string splits into one part), gives an empty channel.
        String[] split = channel.split("_");
        if (split.length >= 2) {
            channel = channel.substring(split[0].length() + 1);
        } else {
            channel = "";
        }

        return channel;
    }

    private static void saveChannelBySharedPreferences(Context context, String channel) {
        SharedPreferences.Editor spe = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        spe.putString(CHANNEL_KEY, channel);
        int channelVersion = ChannelUtil.getVersionCode(context);
        spe.putInt(CHANNEL_VERSION_KEY, channelVersion);
        spe.apply();
    }

    private static String getChannelBySharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        int versionCode = ChannelUtil.getVersionCode(context);
        // A missing current version, a missing stored version or a mismatch between them makes the
        // saved channel count as absent, which forces a fresh read after an update.
        if (versionCode == -1) {
            return "";
        }
        int versionCodeSp = sp.getInt(CHANNEL_VERSION_KEY, -1);
        if (versionCodeSp == -1) {
            return "";
        }
        if (versionCode != versionCodeSp) {
            return "";
        }
        return sp.getString(CHANNEL_KEY, "");
    }

    /**
     * 获取versionCode
     */
    private static int getVersionCode(Context ctx) {
        // -1 marks a failed lookup, which getChannelBySharedPreferences treats as having no saved
        // channel.
        int versionCode = -1;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isBaiduChannel() {
        // Both calls resolve through the static cache, so the second one reads no storage.
        return getChannel(AppCache.getContext()).startsWith("AASEM") || getChannel(AppCache.getContext()).startsWith("AACPD");
    }

    public static boolean isAuditChannel() {
        return getChannel(AppCache.getContext()).startsWith("AACPT");
    }
}
