/*
 * Shows a preview of one dress-up item. newInstance packs a DressUpBean into the arguments bundle,
 * and the base dialog later calls init, which reads it back. Depending on the item's type, init
 * shows either an auto-playing image or an MP4 video, then fills in the name and acquisition text
 * and wires the close icon. The init block sets a non-cancelable, centred style at construction,
 * before any view exists.
 */
package com.galmeto.moudule.user.dialog

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.example.basebean.bean.DressUpBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.dialog_decorate_mealanim.*

class DecorateAnimShowDialog : BaseDialogFragment() {
    companion object {
        /**
         * This key only has to be unique within this dialog's own bundle, so reusing the same
         * string in NobleEnterDialog does not clash.
         */
        const val ENTER_TITLE_ARG = "ARG_ENTER_TITLE"
        fun newInstance(
            data: DressUpBean
        ): DecorateAnimShowDialog {
            val bundle = Bundle()
            val fragment = DecorateAnimShowDialog()
            bundle.putParcelable(ENTER_TITLE_ARG, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        this.applyCancelable(false)
        this.applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_decorate_mealanim

    override fun init() {
        arguments?.run {
            // If the arguments or the bean are missing, none of the block runs, so the texts,
            // window animation and close listener all stay unset.
            val data: DressUpBean? = getParcelable<DressUpBean>(ENTER_TITLE_ARG)
            data?.let { dressUp ->

                if (dressUp.type == 1){
                    rlVideoView.visibility = View.GONE
                    rlAvatar.visibility = View.VISIBLE
                    swbDecAvatar.loadNet(dressUp.img)
                    swbDecAvatar.setAutoPlay(true)

                }else if (dressUp.type == 2){
                    rlVideoView.visibility = View.VISIBLE
                    rlAvatar.visibility = View.GONE
                    // When mp4 is null, the video container is still visible but nothing plays.
                    dressUp.mp4?.let {
                        videoView
                            .setVideoURI(Uri.parse(it))
                        videoView.start()
                    }
                }
                // Kotlin string templates render a null name or desctxt as the text "null".
                tvDecorateTitle.setText("名称：${dressUp.name}")
                tvDecorateDesc.setText("获取方式：${dressUp.desctxt}")
                dialog!!.window!!.attributes.windowAnimations = R.style.otherDialogAnim
                ivClose.setOnClickListener { dismiss() }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
