package com.fenrinor.player.cache

import android.content.Context
import com.fenrinor.player.utils.LogUtil
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * 视频缓存：在后台下载网络视频的前若干百分比到缓存目录，下载完整的文件供播放器直接播放
 */
class HttpProxyCacheManager private constructor() {

    companion object {
        private val instance = HttpProxyCacheManager()

        @JvmStatic
        fun getInstance(): HttpProxyCacheManager = instance
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val loading = HashSet<String>()

    private fun cacheDir(context: Context) = File(context.cacheDir, "video-cache").apply { mkdirs() }

    private fun key(url: String) = MessageDigest.getInstance("MD5").digest(url.toByteArray())
            .joinToString("") { "%02x".format(it) }

    /** 已完整缓存的文件，没有时返回 null */
    fun cachedFile(context: Context, url: String): File? =
            File(cacheDir(context), key(url)).takeIf { it.exists() }

    /**
     * 预加载：下载 [url] 的前 [percent]% ，达到 100% 时成为可直接播放的完整缓存。只处理 http(s) 地址
     */
    fun preload(context: Context?, url: String?, percent: Int) {
        if (context == null || url == null || !url.startsWith("http")) return
        if (cachedFile(context, url) != null) return
        synchronized(loading) { if (!loading.add(url)) return }
        val dir = cacheDir(context.applicationContext)
        executor.execute {
            val part = File(dir, key(url) + ".download")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                val total = connection.contentLengthLong
                val limit = if (total > 0) total * percent.coerceIn(0, 100) / 100 else Long.MAX_VALUE
                var written = 0L
                connection.inputStream.use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (written < limit) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            written += read
                        }
                    }
                }
                connection.disconnect()
                if (total > 0 && written >= total) part.renameTo(File(dir, key(url)))
            } catch (e: Exception) {
                LogUtil.error("HttpProxyCacheManager preload $url", e)
            } finally {
                synchronized(loading) { loading.remove(url) }
            }
        }
    }
}
