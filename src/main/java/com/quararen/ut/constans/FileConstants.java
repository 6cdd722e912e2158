package com.quararen.ut.constans;

import android.content.Context;

import java.io.File;

/**
 * 说明：应用文件目录，init 后可用（以分隔符结尾）
 */
public class FileConstants {
    public static String CACHE_PATH;
    public static String HTTP_CACHE_DIR;
    public static String TEMP_PATH;
    public static String DOWNLOAD_PATH;
    public static String UPDATE_APK_DIR;
    public static String LOG_PATH;

    private FileConstants() {
    }

    public static void init(Context context) {
        File ext = context.getExternalFilesDir(null);
        String root = (ext != null ? ext : context.getFilesDir()).getAbsolutePath() + File.separator;
        CACHE_PATH = dir(context.getCacheDir().getAbsolutePath() + File.separator);
        HTTP_CACHE_DIR = dir(CACHE_PATH + "http" + File.separator);
        TEMP_PATH = dir(root + "temp" + File.separator);
        DOWNLOAD_PATH = dir(root + "download" + File.separator);
        UPDATE_APK_DIR = dir(DOWNLOAD_PATH + "apk" + File.separator);
        LOG_PATH = dir(root + "log" + File.separator);
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }
}
