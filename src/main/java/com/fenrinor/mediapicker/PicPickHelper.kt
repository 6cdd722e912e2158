package com.fenrinor.mediapicker

import android.content.ClipData
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * 选图：相册选择或拍照，结果由无界面的 [PhotoRequestFragment] 接收、裁剪、压缩后回调
 */
class PicPickHelper(private val activity: FragmentActivity) {

    companion object {
        const val TAG = "PicPickHelper"
        const val REQUEST_CODE_CHOOSE_LOCAL = 0x101
        const val REQUEST_CODE_TAKE_PHOTO = 0x102
        const val REQUEST_CODE_CROP = 0x103
    }

    init {
        ImageChooseHelper.init(activity)
    }

    private fun requestFragment(size: Size?, callback: PickCallback): PhotoRequestFragment {
        val fm = activity.supportFragmentManager
        val fragment = fm.findFragmentByTag(TAG) as? PhotoRequestFragment
                ?: PhotoRequestFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
        fragment.imageSize = size
        fragment.callback = callback
        return fragment
    }

    /** 从相册选一张图，size 有效时先裁剪 */
    fun pickFromAlbum(size: Size?, callback: PickCallback) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")
        requestFragment(size, callback).startActivityForResult(intent, REQUEST_CODE_CHOOSE_LOCAL)
    }

    /** 拍照，size 有效时先裁剪 */
    fun takePhoto(size: Size?, callback: PickCallback) {
        val fragment = requestFragment(size, callback)
        val path = ImageChooseHelper.outputPath()
        fragment.imagePath = path
        val output = FileProvider.getUriForFile(activity, ImageChooseHelper.authority(), File(path))
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, output)
            clipData = ClipData.newRawUri(null, output)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        fragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
    }
}
