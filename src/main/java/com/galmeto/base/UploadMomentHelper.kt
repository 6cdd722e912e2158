/*
 * Publishes a user moment, either as a text-only repository call or as a multipart upload of
 * photos or one video with its metadata. publish chooses the path by mine_type: 0 goes straight to
 * the reactive pubMoment call, and any other value packs the fields into an UploadInfoBean and
 * hands it to upload. upload builds an UploadRequest, adds form fields and files, and enqueues it.
 * Both paths report to the single shared callBack, so setCallBack must be called before
 * publishing, and replacing it redirects results of uploads still in flight.
 */
package com.galmeto.base

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Log

import com.example.basebean.bean.AlbumType
import com.example.basebean.bean.MomentUploadBean
import com.example.basebean.bean.UploadInfoBean
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.ut.BitmapUtils
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

import java.io.File

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response

/**
 * 动态上传助手类
 */
object UploadMomentHelper {

    /**
     * Receiver for publish results; onProgress and onError have empty default bodies, so an
     * implementer only has to supply onSuccess.
     */
    interface UploadListenerWrap {
        fun onSuccess()

        fun onProgress(
            currentLength: Long,
            total: Long,
            done: Boolean,
            cover: String
        ) {

        }

        fun onError(reason: String) {}
    }


    /**
     * One listener shared by every call on this object; it is read when a result arrives, not when
     * the request starts, and null silences all results.
     */
    private var callBack: UploadListenerWrap? = null

    fun setCallBack(callBack: UploadListenerWrap?) {
        this.callBack = callBack
    }


    /**
     * 发布动态
     */
    fun publish(
        content: String,
        path: String,
        topic_id: String,
        mine_type: Int,
        address: String,
        topic_name: String,
        is_top: Int
    ) {
        // Text-only moment: there are no files, so the repository call is enough and upload is
        // skipped; the cached user info must be present for its uid.
        if (mine_type == 0) {
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
                .pubMoment(
                    UserInfoManager.getUserInfo()!!.uid, content,
                    topic_id, topic_name, address, mine_type, is_top
                ).subscribe({
                    callBack?.onSuccess()
                }, {
                    callBack?.onError(it.message.toString())
                    LogUtil.error(it.message)
                })
        } else {
            // 上传
            val bean = UploadInfoBean().apply {
                // name is set only for 1 and 2, and upload does not read it, writing its own name
                // field from mine_type instead.
                when (mine_type) {
                    1 -> {
                        name = "photo"
                    }
                    2 -> {
                        name = "video"
                    }
                }
                this.topic_id = topic_id
                this.content = content
                this.mine_type = mine_type
                this.address = address
                this.topic_name = topic_name
                // Paths arrive comma-joined, e.g. "a.jpg,b.png" becomes ["a.jpg", "b.png"]; an
                // empty string yields one empty entry.
                this.paths = path.split(",")
                this.is_top = is_top
            }
            upload(bean)
        }
    }

    /**
     * Sends the moment as a multipart form: common text fields first, then photo or video parts
     * chosen by mine_type. A type matching neither constant sends text fields only. The request
     * runs asynchronously and reports through callBack.
     */
    fun upload(item: UploadInfoBean) {
        val request = UploadRequest(UploadHttpConfig::class.java)
        request.setUrl(EnvironmentConfig.HOST_URL + "/v5/qiyu500/pubMoment")
        request.addParam("uid", UserInfoManager.getUserId().toString())
            .addParam("content", item.content)
            .addParam("topic_id", item.topic_id)
            .addParam("topic_name", item.topic_name)
            .addParam("address", item.address)
            .addParam("mine_type", item.mine_type.toString())
            .addParam("is_top", item.is_top.toString())
        if (item.mine_type == AlbumType.TypeImg.intValue) {
            request.addParam("name", "photo")
            for (path in item.paths) {
                // The extension is used only when the path has exactly one dot: "/x/a.png" gives
                // image/png and "jpg" maps to image/jpeg, while "/x.y/a.png" or a dotless path
                // falls back to image/jpeg.
                val list = path.split(".")
                var meadiaType: MediaType? = null
                if (list.size == 2) {
                    if (list[1] == "jpg")
                        meadiaType = "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                    else
                        meadiaType = "image/${list[1]}; charset=utf-8".toMediaTypeOrNull()
                } else {
                    meadiaType = "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                }
                LogUtil.info("upload path---> $path -- $meadiaType")
                // Every photo goes under the same repeated "photo[]" field name.
                val input = UploadRequest.FileInput(
                    File(path), "photo[]",
                    meadiaType
                )
                request.addFile(input)
            }
            // A bounds-only decode reads the first image's width and height without loading
            // pixels; only that first photo's size is sent.
            val mmrRetriever = BitmapFactory.Options()
            mmrRetriever.inJustDecodeBounds = true
            BitmapFactory.decodeFile(item.paths[0], mmrRetriever)
            request.addParam("size", "${mmrRetriever.outWidth},${mmrRetriever.outHeight}")
        } else if (item.mine_type == AlbumType.TypeVideo.intValue) {
            request.addParam("name", "video");
            //1 创建MediaMetadataRetriever
            val mmr = MediaMetadataRetriever()
            //2.设置视频路径
            mmr.setDataSource(item.paths[0])
            //3.获取相关视频数据
            //宽
            val width =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            //高
            val height =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            //旋转角度
            val rotation =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            //总时长，单位为毫秒
            val duration =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

            //获取时间为3的封面图
            val time = 3L
            // getFrameAtTime takes microseconds, so 3 picks a frame at the very start of the clip
            // as its cover.
            val frame = mmr.getFrameAtTime(time)
            mmr.release()

            //保存bitmap 到  本地
            val fileName =
                FileConstants.TEMP_PATH + System.currentTimeMillis() + ".jpeg"

            // The cover is written to disk because the request's parts are built from files.
            BitmapUtils.saveBitmap(frame, fileName)

            // Any rotation not starting with "0" swaps the order, so a 1920x1080 clip tagged 90 is
            // sent as "1080,1920".
            if (rotation?.startsWith("0")!!) {
                request.addParam("size", "$width,$height")
            } else {
                request.addParam("size", "$height,$width")
            }
            LogUtil.info("size--> $width --- $height --- $rotation")
            // Duration in milliseconds is truncated to whole seconds, e.g. "12500" becomes 12.
            request.addParam("video_time", (duration!!.toInt() / 1000).toString())
            val input1 = UploadRequest.FileInput(
                File(item.paths[0]),
                "video[]",
                "video/mp4; charset=utf-8".toMediaTypeOrNull()
            )
            request.addFile(input1)
            // The cover is added under the same "video[]" field after the clip, so the clip is the
            // first part and the thumbnail the second.
            val input2 = UploadRequest.FileInput(
                File(fileName), "video[]",
                "image/jpeg; charset=utf-8".toMediaTypeOrNull()
            )
            request.addFile(input2)
        }
        request.enqueue3(object : UploadListener() {
            override fun onSuccess(response: Response?) {
                val json: String? = response?.body?.string()
                Log.d("uploadAsync", "onSuccess-->  $json")
                val bean = JsonUtil.fromJson(json, MomentUploadBean::class.java)

                // A delivered response is not enough: the body's code must be 200, otherwise its
                // message goes to onError.
                if (bean.code == 200) {
                    callBack?.onSuccess()
                } else {
                    callBack?.onError(bean.message)
                }
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                Log.d("uploadAsync", "onError---> " + throwable!!.message)
                this@UploadMomentHelper.callBack?.onError(throwable.message.toString())
            }

            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                super.onProgress(currentLength, total, done)
                // Zero lengths are skipped, so the logged percentage never divides by zero; e.g.
                // 512 of 2048 logs 25. The first path is passed as the cover, which for a video is
                // the clip itself.
                if (currentLength != 0L && total != 0L) {
                    Log.d(
                        "uploadAsync",
                        "onProgress--> " + ((currentLength / total.toDouble()) * 100).toInt() + " currentLength " + currentLength
                                + " total " + total
                    )
                    this@UploadMomentHelper.callBack?.onProgress(
                        currentLength,
                        total,
                        done,
                        item.paths[0]
                    )
                }
            }
        })
    }
}
