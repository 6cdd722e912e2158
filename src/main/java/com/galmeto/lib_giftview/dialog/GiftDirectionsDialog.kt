/*
 * A bottom-anchored dialog that loads a gift description image with Glide and rounds its top two
 * corners by 5dp. It sizes the image to the full screen width while keeping its aspect ratio, and
 * limits the container con to half the screen height. The Glide request starts in init and its
 * target is cleared in onDetach, which ties the bitmap load to the dialog's attachment.
 */
package com.galmeto.lib_giftview.dialog

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.example.module_fangroup.util.ViewUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.lib_giftview.R
import kotlinx.android.synthetic.main.dialog_giftinformation.*

class GiftDirectionsDialog(imgUrl:String) : BaseDialogFragment() {
    lateinit var requestManager: RequestManager
    // onDetach reads this field, so init must have run first or the lateinit access throws.
    lateinit var targetBitmap: Target<Bitmap>
    var imgUrl = ""
    init {
        this.imgUrl = imgUrl
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun onDetach() {
        super.onDetach()
        requestManager.clear(targetBitmap)
    }


    override fun init() {
        requestManager = Glide.with(requireContext())
        targetBitmap = requestManager
            .asBitmap()
            .load(imgUrl)
            .transform(GranularRoundedCorners(com.quararen.ut.ViewUtil.dp2px(5f).toFloat(),
                com.quararen.ut.ViewUtil.dp2px(5f).toFloat(),
                0f,
                0f))
            .into(object :SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val height = ViewUtil.getScreenHeight(requireContext())
                    val resource_w = resource.width
                    val resource_h = resource.height
                    val params = con.layoutParams
                    // This is the height that fits the image to the screen width: on a 1080px-wide
                    // screen, a 600x900 image gives 1080*900/600 = 1620px. Multiplying before
                    // dividing keeps the integer rounding to the last step.
                    val img_height = ViewUtil
                        .getScreenWidth(requireContext()) * resource_h / resource_w
                    val img_layoutparams = img_content.layoutParams
                    img_layoutparams.height = img_height
                    img_layoutparams.width = ViewUtil.getScreenWidth(requireContext())
                    // Container is capped at half the screen height
                    if (img_height< height / 2){
                        params.height = img_height
                    }else{
                        params.height = height / 2
                    }
                    con.layoutParams = params
                    img_content.setImageBitmap(resource)
                }
            })
    }

    override fun createViewModelAndObserveLiveData() {
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_giftinformation
    }
}
