package com.fenrinor.mediapicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 选视频：相册选择、录像或浏览文件，结果解析为本地路径后回调
 */
class VideoPickHelper(private val activity: FragmentActivity) {

    /** 无界面的结果接收者 */
    class VideoRequestFragment : Fragment() {
        var callback: PickCallback? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != REQUEST_CODE_VIDEO) return
            if (resultCode != Activity.RESULT_OK) {
                callback?.onCancel()
                return
            }
            val path = ContentUriUtil.resolvePath(requireContext(), data?.data, ContentUriUtil.ContentType.video)
            if (path != null) callback?.onPicked(listOf(path)) else callback?.onCancel()
        }
    }

    private companion object {
        const val TAG = "VideoPickHelper"
        const val REQUEST_CODE_VIDEO = 0x201
    }

    private fun launch(intent: Intent, callback: PickCallback) {
        val fm = activity.supportFragmentManager
        val fragment = fm.findFragmentByTag(TAG) as? VideoRequestFragment
                ?: VideoRequestFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
        fragment.callback = callback
        fragment.startActivityForResult(intent, REQUEST_CODE_VIDEO)
    }

    /** 从相册选视频 */
    fun pickFromAlbum(callback: PickCallback) {
        launch(Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setType("video/*"), callback)
    }

    /** 录像 */
    fun record(callback: PickCallback) {
        launch(Intent(MediaStore.ACTION_VIDEO_CAPTURE), callback)
    }

    /** 浏览文件选视频 */
    fun pickFromFiles(callback: PickCallback) {
        launch(Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE), callback)
    }
}
