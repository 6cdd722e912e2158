/*
 * Displays one zoomable image as a page of the photo pager. newInstance stores the ImgWatchAble as
 * a Parcelable argument, and initData copies it into image. setViewData then loads image's path as
 * a bitmap into the PhotoView and shows a toast on failure. Tapping the photo finishes the host
 * activity.
 */
package com.galmeto.imglist.photo

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.example.basebean.bean.ImgWatchAble
import com.github.chrisbanes.photoview.PhotoView
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.imglist.R

class PhotoWrapFragment : SimpleBaseFragment() {
    var image: ImgWatchAble? = null

    companion object {
        /**
         * Bundle key that newInstance writes and initData reads; both must use it for the image to
         * arrive.
         */
        const val argKey = "string"
        fun newInstance(img: ImgWatchAble): PhotoWrapFragment {
            val fragment = PhotoWrapFragment()
            val bundle = Bundle()
            bundle.putParcelable(argKey, img)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_photo_watch
    }

    override fun initData(argments: Bundle?) {
        // This reads the fragment's arguments property rather than the method parameter.
        if (arguments != null) {
            val img = arguments!!.getParcelable<ImgWatchAble>(argKey)
            // A missing argument leaves image null, so setViewData then passes a null path to the
            // loader.
            if (img != null) {
                image = img
            }
        }
    }

    override fun initView(rootView: View) {
        requireView().findViewById<PhotoView>(R.id.picture_view).setOnClickListener {
            activity?.finish()
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        ImageLoader.with(context).load(image?.imgPath)
            .loadBitmap(object : ImageLoadListener {
                override fun onLoadSuccess(bitmap: Bitmap) {
                    // The result can arrive after the view is destroyed, so both lookups are
                    // null-safe and a late bitmap is dropped.
                    view?.findViewById<PhotoView>(R.id.picture_view)?.setImageBitmap(bitmap)
                }

                override fun onLoadFailed(e: Throwable) {
                    ToastUtil.show(context, "查看图失败")
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
