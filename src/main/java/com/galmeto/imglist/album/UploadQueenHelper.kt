/*
 * Runs album photo and video uploads with at most four requests in flight, queueing the rest in
 * arrival order. enqueue records each item in allItems and then either starts it through uploading
 * or queues it. Every finished request, success or failure, removes its item from
 * uploadingRequests and allItems and calls next, which starts the oldest waiting item or shows a
 * finish toast once everything is done. The @Synchronized methods and the callback blocks all lock
 * this same object, which guards the shared collections.
 */
package com.galmeto.imglist.album

import android.util.Log
import com.example.basebean.bean.AlbumImgUploadResult
import com.example.basebean.bean.AlbumType
import com.example.basebean.bean.AlbumVideoUploadResult
import com.example.basebean.bean.PhotoOrVideoBeen
import com.example.basebean.bean.UploadStatus
import com.quararen.json.JsonUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.ut.AppCache
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asCenterToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.imglist.R
import java.io.File
import java.util.ArrayDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

object UploadQueenHelper {
    private val MAX_CONCURRENT = 4
    private val uploadingRequests = HashMap<PhotoOrVideoBeen, UploadRequest>()
    private val waitingQueue = ArrayDeque<PhotoOrVideoBeen>()
    private var globalListener: UploadListenerWrap?=null
    /**
     * Every item that has been enqueued and has not yet finished, whether waiting or uploading;
     * the view model appends these to server lists so pending uploads stay visible.
     */
    private val allItems=ArrayList<PhotoOrVideoBeen>()

    // Skips the finish toast once after a failed upload
    private var suppressFinishTip = false
    fun getMaxConcurrent() = MAX_CONCURRENT
    fun getAllItems() = allItems

    fun setListener(listener: UploadListenerWrap?) {
        globalListener = listener
    }

    fun clearListener() {
        globalListener = null
    }

    /**
     * The item is added to allItems before the decision, so it is listed even while waiting. With
     * four requests already running, a fifth item is marked Waiting and queued; otherwise it
     * starts at once.
     */
    @Synchronized
    fun enqueue(item: PhotoOrVideoBeen) {
        allItems.add(item)
        if (uploadingRequests.size >= MAX_CONCURRENT) {
            waitingQueue.add(item)
            item.uploadStatus = UploadStatus.Waiting
        } else {
            uploading(item)
        }
    }

    /**
     * Runs after a finished request has left uploadingRequests, so a slot is free, and starts the
     * oldest waiting item. The finish toast shows only when the queue and the running set are both
     * empty. The flag is cleared only here, so a single failure hides the toast for the whole
     * batch.
     */
    @Synchronized
    private fun next() {
        if (waitingQueue.isNotEmpty()) {
            val next = waitingQueue.poll()
            next?.let { uploading(it) }
        } else if (uploadingRequests.isEmpty()) {
            if (!suppressFinishTip) {
                GlobalScope.launch(Dispatchers.Main) {
                    AppCache.getContext().getString(R.string.upload_finish_tip).asCenterToast()
                }
            }
            suppressFinishTip = false
        }
    }

    /**
     * Registers the request before sending it. Images send one file under photo[]; videos send the
     * video and its cover image under video[], plus the time field.
     */
    @Synchronized
    private fun uploading(item: PhotoOrVideoBeen) {
        item.uploadStatus = UploadStatus.Uploading
        item.upLoadProcess = 0

        // Captured once, so this request's callbacks keep reporting to the listener present now,
        // even if setListener or clearListener runs later.
        val currentListener = globalListener

        val request = UploadRequest(UploadHttpConfig::class.java)
        uploadingRequests[item] = request

        if (item.albumType == AlbumType.TypeImg) {
            request.setUrl(EnvironmentConfig.HOST_URL + "/v4/qiyu480/addUserPhoto")
                .addFile(
                    UploadRequest.FileInput(
                        File(item.path),
                        "photo[]",
                        "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                    )
                ).addParam("uid", UserInfoManager.getUserId().toString())
                .addParam("name", "photo")
        } else {
            request.setUrl(EnvironmentConfig.HOST_URL + "/v4/qiyu480/addUserVideo")
                .addFile(
                    UploadRequest.FileInput(
                        File(item.path),
                        "video[]",
                        "video/mp4; charset=utf-8".toMediaTypeOrNull()
                    )
                ).addFile(
                    UploadRequest.FileInput(
                        File(item.cover_path),
                        "video[]",
                        "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                    )
                ).addParam("uid", UserInfoManager.getUserId().toString())
                .addParam("time", item.time.toString())
                .addParam("name", "video")
        }

        request.enqueue3(object : UploadListener() {
            // Progress is ignored until the first pass reaches 100%
            private var suppressProgress = true

            // A response that cannot be parsed, or whose code is not 200, is routed to onError, so
            // the item ends as Fail and the queue still advances.
            override fun onSuccess(response: Response?) {
                if (item.albumType == AlbumType.TypeVideo) {
                    val responseStr = response?.body?.string()
                    val result = JsonUtil.fromJson(
                        responseStr,
                        AlbumVideoUploadResult::class.java
                    )
                    if (result == null || result.code != 200) {
                        onError(Exception())
                        return
                    }
                    // The server id is stored on the item; the status "1" set below is what
                    // deleteSelected treats as an uploaded item.
                    item.id = result.data.data.id.toString()
                    item.uid = UserInfoManager.getUserId().toString()
                } else {
                    val result = JsonUtil.fromJson(
                        response?.body?.string(),
                        AlbumImgUploadResult::class.java
                    )
                    if (result == null || result.code != 200) {
                        onError(Exception())
                        return
                    }
                    item.id = result.data.data[0].id.toString()
                }
                item.status = "1"
                item.uploadStatus = UploadStatus.Success
                // Removal, the listener call and next run under the same lock as enqueue, so the
                // slot count and the queue stay consistent.
                synchronized(UploadQueenHelper) {
                    uploadingRequests.remove(item)
                    currentListener?.onSuccess(item, response)
                    allItems.remove(item)
                    next()
                }
            }

            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                super.onProgress(currentLength, total, done)
                if (currentLength == 0L || total == 0L) return
                // Percentage from bytes sent, e.g. 512 of 2048 gives 25.0; the check above keeps a
                // zero total from producing Infinity or NaN.
                var psize = currentLength.toDouble() / total * 100
                Log.d("uploadAsync", "onProgress${psize.toInt()}currentLength $currentLength    total$total")
                // The pass that first reaches 100 is reset to 0 and switches reporting on, so the
                // listener never sees 100 from that pass, and later passes report normally.
                if (psize >= 100 && suppressProgress) {
                    psize = 0.0
                    suppressProgress = false
                }
                if (suppressProgress) return
                item.upLoadProcess = psize.toInt()
                currentListener?.onProgress(item, currentLength, total, done)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                item.uploadStatus = UploadStatus.Fail
                synchronized(UploadQueenHelper) {
                    uploadingRequests.remove(item)
                    currentListener?.onError(item, throwable)
                    allItems.remove(item)
                    suppressFinishTip = true
                    next()
                }
            }
        })
    }

    interface UploadListenerWrap {
        fun onSuccess(item: PhotoOrVideoBeen, response: Response?)

        fun onProgress(item: PhotoOrVideoBeen, currentLength: Long, total: Long, done: Boolean) {

        }

        fun onError(item: PhotoOrVideoBeen, throwable: Throwable)  {

        }
    }
}
