/*
 * Handles activity results for three request codes (local choose, take photo and crop) and turns
 * each into compressed image paths delivered to callback. If imageSize has no usable aspect
 * values, a chosen or captured image goes straight to ImageCompression. Otherwise it is sent
 * through a crop intent using a FileProvider URI, and the crop result is compressed from
 * outputPath. imagePath must be set before a take-photo result arrives, and outputPath carries the
 * crop destination from the crop request to its result.
 */
package com.fenrinor.mediapicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

class PhotoRequestFragment : Fragment() {
    var imageSize: Size? = null
    var callback: PickCallback? = null
    var imagePath: String? = null
    var outputPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its paths and callback, across configuration changes so a
        // result arriving after recreation still finds them.
        retainInstance = true
    }

    // Cropping is only requested when both aspect values are at least 1
    private fun isSizeValid(): Boolean {
        // A null imageSize also counts as invalid, and so does Size(0, 4), because its aspectX is
        // below 1.
        if (null == imageSize || imageSize!!.aspectX < 1 || imageSize!!.aspectY < 1) {
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results return here without calling callback.onCancel.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == PicPickHelper.REQUEST_CODE_CHOOSE_LOCAL) {
            if (data?.data!=null) {
                if (!isSizeValid()) {
                    // With no crop, the content URI is resolved to a file path and compressed; an
                    // unresolved path ends without any callback.
                    val path = ContentUriUtil.resolvePath(context!!, data.data, ContentUriUtil.ContentType.image)
                    if (null != path) {
                        // Paths are forwarded only if callback is still set when compression
                        // finishes.
                        ImageCompression(context!!).setOptions(ImageChooseHelper.compressionOptions()).setCallback(object : PickCallback {
                            override fun onPicked(pathList:List<String> ) {
                                if (null != callback) {
                                    callback!!.onPicked(pathList)
                                }
                            }
                        }).execute(path)
                    }
                } else {
                    // The crop destination is chosen before launching the crop, because the crop
                    // result is later read from this field rather than from the returned Intent.
                    outputPath = ImageChooseHelper.outputPath()
                    val path = ContentUriUtil.resolvePath(context!!, data.data, ContentUriUtil.ContentType.image)
                    if (null == path) {
                        Log.e(PicPickHelper.TAG, "REQUEST_CODE_CHOOSE_LOCAL path could not be resolved")
                        return
                    }
                    // The crop intent receives a FileProvider URI for the resolved file, not the
                    // original content URI.
                    val uri: Uri? = FileProvider.getUriForFile(context!!, ImageChooseHelper.authority(), File(path!!))
                    startActivityForResult(ImageChooseHelper.buildCropIntent(activity!!,
                            uri!!,
                            imageSize!!, outputPath!!), PicPickHelper.REQUEST_CODE_CROP)
                }
            } else {
                Log.e(PicPickHelper.TAG, "REQUEST_CODE_CHOOSE_LOCAL data.getData() is null")
            }
        } else if (requestCode == PicPickHelper.REQUEST_CODE_TAKE_PHOTO) {
            // imagePath is compressed as it is when cropping is off; it is expected to be assigned
            // before the take-photo request was launched.
            if (!isSizeValid()) {
                ImageCompression(context!!).setOptions(ImageChooseHelper.compressionOptions()).setCallback(object : PickCallback {
                    override fun onPicked(pathList: List<String>) {
                        if (null != callback) {
                            callback!!.onPicked(pathList)
                        }
                    }
                }).execute(imagePath)
                return
            } else {
                val imageUri = FileProvider.getUriForFile(context!!, ImageChooseHelper.authority(), File(imagePath!!))
                outputPath = ImageChooseHelper.outputPath()
                startActivityForResult(ImageChooseHelper.buildCropIntent(activity!!, imageUri,
                        imageSize!!, outputPath!!), PicPickHelper.REQUEST_CODE_CROP)
            }
        } else if (requestCode == PicPickHelper.REQUEST_CODE_CROP) {
            // Compresses whatever the crop wrote to outputPath; the Intent data is ignored here.
            ImageCompression(context!!).setOptions(ImageChooseHelper.compressionOptions()).setCallback(object : PickCallback {
                override fun onPicked(pathList: List<String>) {
                    if (null != callback) {
                        callback!!.onPicked(pathList)
                    }
                }
            }).execute(outputPath)
            return
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
