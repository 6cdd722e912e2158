/*
 * Treats four FileConstants folders (cache, temp, download and log) as one cache: getCacheSize
 * sums their sizes, getFormattedCacheSize turns that total into a label, and clearCache deletes
 * the same four folders, so both lists must change together.
 */
package com.galmeto.moudule.user.utils

import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.ext.floatFormat
import java.io.File

/**
 * Desc: 缓存管理工具
 *
 */
class CacheUtils {


    /**
     * 获取总共的缓存大小
     */
    fun getCacheSize(): Long {
        val cacheSize = FileUtil.getFolderSize(FileConstants.CACHE_PATH) +
                FileUtil.getFolderSize(FileConstants.TEMP_PATH) +
                FileUtil.getFolderSize(FileConstants.DOWNLOAD_PATH) + FileUtil.getFolderSize(FileConstants.LOG_PATH)

        return cacheSize

    }

    fun getFormattedCacheSize(): String {
        // Integer division gives whole KB, and only totals above 1024 KB switch to MB. For
        // example, 500000 bytes shows as 488KB, while 2097152 bytes is 2048 KB, which becomes 2.0
        // formatted by floatFormat(2) plus MB.
        val formatterCacheSize = getCacheSize() / 1024
        var formatterSize = ""
        if (formatterCacheSize > 1024) {
            formatterSize = "" + (formatterCacheSize / 1024.0).floatFormat(2) + "MB"
        } else {
            formatterSize = "" + formatterCacheSize + ("KB")
        }
        return formatterSize
    }


    /**
     * 清理缓存，删除以下四个文件夹
     */
    fun clearCache() {
        FileUtil.deleteFolder(File(FileConstants.CACHE_PATH))

        FileUtil.deleteFolder(File(FileConstants.TEMP_PATH))

        FileUtil.deleteFolder(File(FileConstants.DOWNLOAD_PATH))

        FileUtil.deleteFolder(File(FileConstants.LOG_PATH))

    }

}
