package com.liulishuo.okdownload

import java.util.ArrayList

object DownloadingStoreManager {
    val downloadingTasks: MutableList<DownloadTask> = mutableListOf()
    val downloadErrorTasks: ArrayList<DownloadTask> = ArrayList()
    val downloadSuccessTasks: ArrayList<DownloadTask> = ArrayList()

    /**
     * Lookup is a linear scan matching the task's url exactly; the first match wins, so a uri
     * present twice returns the earlier task and a uri absent from the list returns null.
     */
    fun findDownloadingTask(uri: String): DownloadTask? {
        for (downloadTask in downloadingTasks) {
            // Compared with ==, so equality is by string content and is case-sensitive.
            if (downloadTask.url == uri) {
                return downloadTask
            }
        }
        return null
    }

    fun findDownloadErrorTask(uri: String): DownloadTask? {
        for (downloadTask in downloadErrorTasks) {
            if (downloadTask.url == uri) {
                return downloadTask
            }
        }
        return null
    }

    fun findDownloadSuccessTask(uri: String): DownloadTask? {
        for (downloadTask in downloadSuccessTasks) {
            if (downloadTask.url == uri) {
                return downloadTask
            }
        }
        return null
    }
}
