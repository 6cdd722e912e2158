/*
 * Shows one ImgWatchWrap image: the thumbnail loads into picture_view, and a button swaps in the
 * highQuality image and then hides itself. Saving goes through a tip dialog, which also records a
 * SAVE_PIC preference flag. It then requests storage permission through RxPermissions, loads the
 * best available source and writes it as a JPEG into MediaStore. The wrap is passed in by
 * newInstance as a fragment argument, copied to imgWatchWrap in initData, and read by the view
 * setup and click handlers.
 */
package com.galmeto.imglist

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.View

import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment

import com.example.basebean.bean.ImgWatchWrap
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.permission.tbruyelle.rxpermissions2.RxPermissions
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

import kotlinx.android.synthetic.main.item_photo_list.*

class PhotoFragment : SimpleBaseFragment() {
    // Stays null when no parcel is found under IMG_ARG_KEY.
    var imgWatchWrap: ImgWatchWrap? = null


    override fun requestLayoutId(): Int {
        return R.layout.item_photo_list
    }

    override fun initData(argments: Bundle?) {
        // This reads the fragment's own arguments rather than the parameter, so a missing parcel
        // leaves the field untouched.
        arguments?.getParcelable<ImgWatchWrap>(IMG_ARG_KEY)?.let {
            imgWatchWrap = it
        }
    }

    override fun initView(rootView: View?) {
        // The big-image button shows only for a non-null wrap whose highQuality is non-empty; null
        // or an empty string hides it.
        btSeeBigImg.visibility =
            if (imgWatchWrap != null && !TextUtils.isEmpty(imgWatchWrap!!.highQuality)) View.VISIBLE else View.GONE
        btSeeBigImg.setOnClickListener { onIvClick(it) }
        btnSaveImg.visibility =
            if (imgWatchWrap!!.isNeedShowButton()) View.VISIBLE else View.GONE
        btnSaveImg.setOnClickListener {
            onSaveImageClick(it)
        }
    }

    // The load is asynchronous, but the button is hidden at once, so after a failed load it stays
    // hidden and only the failure toast appears.
    private fun onIvClick(view: View) {
        ImageLoader.with(context)
            .load(imgWatchWrap?.highQuality)
            .loadBitmap(object : ImageLoadListener {
                override fun onLoadSuccess(bitmap: Bitmap?) {
                    picture_view.setImageBitmap(bitmap)
                }

                override fun onLoadFailed(throwable: Throwable?) {
                    ToastUtil.show(context, "查看图失败")
                }

            })
        view.visibility = View.GONE

    }

    // There are three routes: without permission the tip dialog always appears. With permission
    // but no SAVE_PIC flag, the same dialog appears. With both, the permission request runs
    // directly. Only the dialog's positive button continues to the request.
    private fun onSaveImageClick(view: View) {
        // 检查是否有存储权限
        if (PermissionChecker.checkSelfPermission(
                AppCache.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 没有权限时请求权限
            val i18nStorage =
                AppCache.getContext().resources.getString(R.string.save_pic_storage)
            CommonTipDialog.newInstance(
                "",
                i18nStorage,
                true, "确定"
            )
                .setDefaultListener(object :
                    BaseDialogFragment.SimpleDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        super.onDialogPositiveClick(dialog, any)
                        // Setting the flag means later clicks, once permission is held, skip the
                        // dialog.
                        SpUtil.getInstance(SPConstant.Config.spName).putBoolean(SPConstant.Config.SAVE_PIC, true)
                        requestStoragePermission()
                    }
                }).show(childFragmentManager)
        } else {
            if (!SpUtil.getInstance(SPConstant.Config.spName).getBoolean(SPConstant.Config.SAVE_PIC)) {
                val i18nStorage = AppCache.getContext()
                    .resources.getString(R.string.save_pic_storage)
                CommonTipDialog.newInstance(
                    "",
                    i18nStorage,
                    true, "确定"
                )
                    .setDefaultListener(object :
                        BaseDialogFragment.SimpleDialogListener() {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            super.onDialogPositiveClick(dialog, any)
                            SpUtil.getInstance(SPConstant.Config.spName).putBoolean(SPConstant.Config.SAVE_PIC, true)
                            requestStoragePermission()
                        }
                    }).show(childFragmentManager)
            } else {
                requestStoragePermission()

            }
        }


    }

    // Delivers true to onPermissionResult only when the permission is granted. It is tied to
    // requireActivity, which throws if the fragment is not attached.
    fun requestStoragePermission() {
        RxPermissions(requireActivity())
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { onPermissionResult(it) }
    }

    private fun onPermissionResult(isAllow: Boolean) {
        if (isAllow) {
            ImageLoader.with(context)
                .load(if (imgWatchWrap?.highQuality == null) imgWatchWrap?.thumbnail else imgWatchWrap?.highQuality)
                .loadBitmap(object : ImageLoadListener {
                    override fun onLoadSuccess(bitmap: Bitmap) {
                        saveBitmapToGallery(bitmap)
                    }

                    override fun onLoadFailed(throwable: Throwable?) {
                        ToastUtil.show(context, "保存失败")
                    }

                })

        } else {

            // On denial, the dialog's positive button opens this app's system details settings
            // screen, where the permission can be granted by hand.
            val mTips = mContext.getString(R.string.need_permissiion_tip)
            CommonTipDialog.newInstance(
                "",
                mTips, true,
                "去授权"
            )
                .setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // The "package" scheme with this app's package name tells the settings
                        // screen which app to show.
                        intent.data = Uri.fromParts("package", activity!!.applicationContext.packageName, null)
                        startActivity(intent)
                    }
                }).show(childFragmentManager)
        }
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        // Shows the thumbnail as the page's first image; a null wrap passes a null source to the
        // loader.
        ImageLoader.with(context).load(if (imgWatchWrap == null) null else imgWatchWrap?.thumbnail)
            .loadBitmap(object : ImageLoadListener {
                override fun onLoadSuccess(bitmap: Bitmap?) {
                    picture_view.setImageBitmap(bitmap)
                }

                override fun onLoadFailed(throwable: Throwable?) {
                    ToastUtil.show(context, "查看图失败")
                }

            })
    }

    // Inserts a new external image row with the current millisecond time as its display name and a
    // JPEG MIME type, then writes the bitmap at quality 100 into that row's stream. If insert
    // returns null, nothing is written and no toast shows.
    fun saveBitmapToGallery(bitmap: Bitmap) {
        val contentResolver = AppCache.getContext().contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString())
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        uri?.let {
            // Using use closes the output stream after writing, even when compress throws.
            contentResolver.openOutputStream(it).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                // The toast does not depend on compress's boolean result.
                ToastUtil.show(context, "已保存到相册")
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Packs the wrap as a Parcelable under IMG_ARG_KEY, the same key initData reads back.
         */
        fun newInstance(img: ImgWatchWrap): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            bundle.putParcelable(IMG_ARG_KEY, img)
            fragment.arguments = bundle
            return fragment
        }

        const val IMG_ARG_KEY = "string"
    }


}
