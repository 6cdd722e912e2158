package com.liulishuo.okdownload

import android.annotation.SuppressLint
import com.dorridex.network.info.CommonNetworkStateController

/**
 * 网络恢复后重新启动下载失败的任务
 */
@SuppressLint("StaticFieldLeak")
internal val networkStateController = object : CommonNetworkStateController() {
    override fun onReconnected() {
        super.onReconnected()
        // Only error tasks whose isAutoCallbackToUIThread is set are enqueued again. The loop
        // reads the list by index on each pass, so the size is fixed when the range is built.
        for (index in 0 until DownloadingStoreManager.downloadErrorTasks.size) {
            if (DownloadingStoreManager.downloadErrorTasks[index].isAutoCallbackToUIThread) {
                DownloadingStoreManager.downloadErrorTasks[index].enqueue(
                    DownloadingStoreManager.downloadErrorTasks[index].listener
                )
            }
        }
    }
}
