/*
 * Lets the user pick an image from the gallery or take one with the camera, optionally passes it
 * through the system crop activity, and turns the result into a File. Callers start with
 * getPhotoLib or requestPermissionCamera. These show a tip dialog and request permissions, then
 * launch the picker or camera with startActivityForResult. The host must forward its
 * onActivityResult here. Because this is a singleton object, isNeedCrop, takePicTureUri and
 * cropUri carry state from each launch to its matching result, so a launch must come before that
 * result is handled. With cropping on, the first result starts the crop and returns null, and the
 * File arrives only with the crop result.
 */
package com.galmeto.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.permission.tbruyelle.rxpermissions2.RxPermissions
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.ImagePemissionDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

object PhotoUtil {
    /**
     * Permission kinds passed to ImagePemissionDialog. PERMISSION_STORAGE is also handed to
     * checkPermission.
     */
    const val PERMISSION_CAMERA = 0
    const val PERMISSION_STORAGE = 1
    /**
     * Request codes that onActivityResult matches, so the host must pass the code it receives
     * through unchanged.
     */
    val REQUESTCODESTORAGE = 501    //拍照
    val REQUESTCODECROUP = 502      //图库选图
    val REQUESTCODELOAD = 503       //裁剪
    val PHOTO_FILE_NAME = "temp_photo" + System.currentTimeMillis() + ".jpg"
    /**
     * Set by setFilePath before the camera starts and read when the camera result arrives. It is
     * cleared to null once a crop result is handled.
     */
    var takePicTureUri:Uri?=null       //照相的路径
    /**
     * Set by crop to the place where the crop activity writes its output. It is decoded in
     * onActivityResult under REQUESTCODELOAD.
     */
    var cropUri:Uri?=null      //裁剪的路径
    /**
     * Written by both public launch methods and read by checkNeedCrop when the gallery or camera
     * result arrives, so the most recent launch decides whether a crop follows.
     */
    private var isNeedCrop = false  //是否需要裁切

    /**
     * Starts the system crop activity on uri with a square output and records the destination in
     * cropUri. The result comes back under REQUESTCODELOAD and is handled by onActivityResult.
     */
    @SuppressLint("SuspiciousIndentation")
    fun crop(uri: Uri, activity: Activity) {
        //                设置路径信息
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imgName="IMG_${timeStamp}_CROP.jpg"

        // The File is used as the output target only below Android R. On R and later it only gates
        // the launch: if createImageFile returns null, no crop starts and cropUri keeps its old
        // value.
        val file = createImageFile(activity,imgName)
        if (file != null) {
            //        设置Action
            val intent = Intent("com.android.camera.action.CROP")
            //        设置数据
            intent.setDataAndType(uri, "image/*")

            // Lets the crop activity read the source uri. The assignment replaces any other flags
            // on the intent.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            //        设置裁剪
            intent.putExtra("crop", "true")

            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)

            //        设置宽高
            intent.putExtra("outputX", 500)
            intent.putExtra("outputY", 500)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true) // no face detection


            // On Android R and later the output is a new MediaStore row under Pictures with the
            // same IMG_<timestamp>_CROP.jpg display name, and the crop activity writes through
            // that content Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName )
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                cropUri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)


                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
            } else {
                cropUri = Uri.fromFile(file)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
            }

            activity?.startActivityForResult(intent, REQUESTCODELOAD)
        }
    }

    /**
     * 从图库获取值
     */
    fun getPhotoLib(activity: FragmentActivity, isCropNeed: Boolean = false, tip: String, key: String) {
        // Stored for checkNeedCrop, which reads it when the picker result comes back.
        isNeedCrop = isCropNeed

        // There are three paths. If storage is not granted, the tip shows and then the permission
        // is requested. If it is granted but key is not yet recorded, the tip shows once more
        // first. If it is granted and recorded, the request runs directly and opens the picker on
        // grant.
        if (PermissionChecker.checkSelfPermission(AppCache.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            CommonTipDialog.newInstance("", tip, true, "确定").setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    super.onDialogPositiveClick(dialog, any)
                    val permissionListsFile = ArrayList<String>()
                    permissionListsFile.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    checkPermission(activity, permissionListsFile, PERMISSION_STORAGE) {
                        // key is recorded only after the permission is granted, so declining keeps
                        // the tip appearing on later calls.
                        SpUtil.getInstance(SPConstant.Config.spName).put(key, true)
                        getSystemPhotoAlbum(activity)
                    }
                }
            }).show(activity.supportFragmentManager)
        } else {

            // key in SpUtil records that the tip was already accepted. A false value routes
            // through the tip dialog again.
            if (!SpUtil.getInstance(SPConstant.Config.spName).getBoolean(key)) {
                CommonTipDialog.newInstance("", tip, true, "确定").setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        super.onDialogPositiveClick(dialog, any)
                        val permissionListsFile = ArrayList<String>()
                        permissionListsFile.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        checkPermission(activity, permissionListsFile, PERMISSION_STORAGE) {
                            SpUtil.getInstance(SPConstant.Config.spName).put(key, true)
                            getSystemPhotoAlbum(activity)
                        }
                    }
                }).show(activity.supportFragmentManager)
            } else {
                val permissionListsFile = ArrayList<String>()
                permissionListsFile.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                checkPermission(activity, permissionListsFile, PERMISSION_STORAGE) {
                    getSystemPhotoAlbum(activity)
                }
            }
        }


    }

    private fun checkPermission(activity: FragmentActivity, permissionListsFile: ArrayList<String>,
                                permissionType: Int, func: () -> Unit) {
        val permissionHelper = PermissionHelper(activity)
        // func runs only from onGranted. A denial never reaches the caller's continuation.
        permissionHelper.requestPermissions(permissionListsFile.iterator(), object : PermissionCallback {
            override fun onGranted() {
                func()
            }

            override fun onDenied(permission: String?, tips: String) {
                super.onDenied(permission, tips)
                // Only a denial whose tips text contains this settings hint offers the 去授权 dialog
                // that leads to the app settings screen. Any other denial ends after the super
                // call.
                if (tips.contains("需要权限，请在「设置」-「系统设置」")) {
                    CommonTipDialog.newInstance("",
                            tips, true, "去授权").setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            super.onDialogPositiveClick(dialog, any)
                            gotoPermission(activity)
                        }
                    }).show(activity.supportFragmentManager)
                }
            }
        })
    }

    private fun gotoPermission(activity: FragmentActivity) {
        // Opens this app's system details screen, where the user can grant permissions by hand.
        // The package Uri is built from the running app's package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.applicationContext.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
    }


    private fun getSystemCamera(activity: FragmentActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //大于7.0
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

        val permission = RxPermissions(activity)
        // The camera launches only after storage is granted. setFilePath runs first so
        // takePicTureUri is in place for both EXTRA_OUTPUT and the later REQUESTCODESTORAGE
        // result.
        permission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { b: Boolean ->
            if (b) {
                setFilePath(activity)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, takePicTureUri)
                activity?.startActivityForResult(intent, REQUESTCODESTORAGE)
            } else {
                Toast.makeText(activity, "开启存储权限", Toast.LENGTH_SHORT).show()

            }
        }
    }

    private fun setFilePath(activity: Activity) {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imgName="IMG_${timeStamp}.jpg"
        val file = createImageFile(activity,imgName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName )
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            takePicTureUri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            takePicTureUri = Uri.fromFile(file)
        }
    }

    /**
     * 启动拍照
     */
    fun requestPermissionCamera(activity: FragmentActivity, isCropNeed: Boolean = false, tip: String, key: String) {
        // Stored for checkNeedCrop, which reads it when the camera result comes back.
        isNeedCrop = isCropNeed

        // The branches are checked in order. If CAMERA is granted but storage is missing, the
        // storage dialog shows. If CAMERA is missing, the camera dialog shows whatever the storage
        // state. If both are granted, the tip-once logic runs before the camera. In the first two
        // branches key is recorded as soon as the tip is accepted, before any permission is
        // granted.
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            CommonTipDialog.newInstance("", tip, true, "确定").setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    super.onDialogPositiveClick(dialog, any)
                    SpUtil.getInstance(SPConstant.Config.spName).put(key, true)
                    ImagePemissionDialog(activity, PERMISSION_STORAGE)
                            .show(activity.supportFragmentManager)
                }
            }).show(activity.supportFragmentManager)
        }else if(PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){
            CommonTipDialog.newInstance("", tip, true, "确定").setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    super.onDialogPositiveClick(dialog, any)
                    SpUtil.getInstance(SPConstant.Config.spName).put(key, true)
                    ImagePemissionDialog(activity, PERMISSION_CAMERA)
                            .show(activity.supportFragmentManager)
                }
            }).show(activity.supportFragmentManager)
        } else {
            if (!SpUtil.getInstance(SPConstant.Config.spName).getBoolean(key)) {
                CommonTipDialog.newInstance("", tip, true, "确定").setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        super.onDialogPositiveClick(dialog, any)

                        // key is recorded and the camera opened only when CAMERA is granted. A
                        // denial does nothing.
                        RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe {
                            if(it){
                                SpUtil.getInstance(SPConstant.Config.spName).put(key, true)
                                getSystemCamera(activity)
                            }
                        }
                    }
                }).show(activity.supportFragmentManager)
            } else {
                // key was already recorded earlier, so no tip shows. The camera opens only on
                // grant.
                RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe {
                    if(it) {
                        getSystemCamera(activity)
                    }
                }
            }
        }
    }

    /**
     * Applies the same StrictMode change and storage request as the private overload. On grant it
     * runs func instead of launching the camera, so takePicTureUri is left untouched.
     */
    fun getSystemCamera(activity: FragmentActivity, func: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //大于7.0
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

        val permission = RxPermissions(activity)
        permission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { b: Boolean ->
            if (b) {
                func()
            } else {
                Toast.makeText(activity, "开启存储权限", Toast.LENGTH_SHORT).show()

            }
        }
    }

    private fun hasSdcard(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    private fun getSystemPhotoAlbum(activity: Activity) {
        // The chosen image's Uri comes back in data.data under REQUESTCODECROUP.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        activity.startActivityForResult(intent,REQUESTCODECROUP)
    }

    private fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null)
            data = uri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            // A null cursor, an empty cursor or a missing DATA column leaves data null. The cursor
            // is closed whether or not a row was found.
            val cursor = context.contentResolver.query(uri, arrayOf<String>(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     *
     * @return 返回最后存储的文件
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context,photoId:String=""): File? {
        // context is cast to Activity for gallery and camera results, so it must be one. A File
        // comes back directly only when no crop is needed. When cropping, this call returns null
        // and the File comes later with REQUESTCODELOAD. Any non-OK result code returns null.
        if (requestCode == REQUESTCODECROUP  && resultCode == Activity.RESULT_OK){
            if (data != null){
                val uri = data.data
                if (uri != null){
                    return checkNeedCrop(context as Activity, uri)
                }
            }
        } else if (requestCode == REQUESTCODESTORAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera is expected to write to EXTRA_OUTPUT and return no data Uri. If it
                // does return one, nothing is handled here and null comes back.
                if (data == null || data.data == null) {
                    if(takePicTureUri != null) {
                        return checkNeedCrop(context as Activity, takePicTureUri!!)
                    }

                }
            }
       }else if (requestCode== REQUESTCODELOAD&&resultCode== Activity.RESULT_OK){
            // Clearing takePicTureUri ends the camera cycle. cropUri keeps its value.
            takePicTureUri=null
            cropUri?.let {
                var croppedBitmap = getBitmapFromUri(context, it)
                var surfixImg = ".jpg"
                // The copy goes to <app external Pictures>/Pic/<currentTimeMillis>.jpg, separate
                // from where the crop activity wrote.
                var img = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + "/Pic"
                val fileImg = File(img)
                if (!fileImg.exists()) {
                    fileImg.mkdirs()
                }
                var uploadfile = File(fileImg.toString() + "/" + System.currentTimeMillis() + surfixImg)
                val outputStream = FileOutputStream(uploadfile.path)
                // Writes JPEG at quality 50. If the bitmap could not be decoded or compress
                // returns false, the stream is closed and null is returned.
                if (croppedBitmap != null && croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)) {
                    outputStream.close()
                    return uploadfile
                }else{
                    outputStream.close()
                }

            }
        }
        return null
    }

    /**
     * 解析出原图
     */
    fun getBitmapFromUri(context: Context, uri: Uri?): Bitmap? {
        // Decodes the full image without sampling. Any exception, including the one from a null
        // uri at !!, is printed and yields null.
        try {
            val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri!!, "r")
            val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
            val image = BitmapFactory.decodeFileDescriptor(fileDescriptor)
            // The descriptor is closed only after decoding, since BitmapFactory reads from it.
            parcelFileDescriptor.close()
            return image
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }


    private fun checkNeedCrop(context: Activity, uri: Uri): File? {
        // With cropping on, the crop activity starts and null is returned now, because the image
        // arrives later under REQUESTCODELOAD.
        if (isNeedCrop) {
            crop(uri, context)
        } else {
            // getRealFilePath can return null (no DATA column, empty cursor, unknown scheme), and
            // null is then returned.
            val realFilePath = getRealFilePath(context, uri)
            return realFilePath?.let { File(it) }
        }
        return null
    }

    /**
     * Returns a File inside <app external Pictures>/capture, creating the directory when absent
     * but not the file itself. Any exception is printed and gives null.
     */
    fun createImageFile(context: Context, fileName: String): File? {
        return try {
            var rootDir =  context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absoluteFile.toString() +File.separator + "capture"
            var rootFile = File(rootDir)
            if (!rootFile.exists()) {
                rootFile.mkdirs()
            }

            //创建图片缓存文件
            File(rootFile.absolutePath + File.separator+fileName)

        }catch(e:Exception){
            e.printStackTrace()
            null
        }
    }


}
