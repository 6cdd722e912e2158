/*
 * Plays an entry video under a caption. newInstance stores the title and the video URL as strings,
 * and init reads them back with empty-string defaults. It sets the caption and starts playback
 * only when the URL is non-empty.
 */
package com.galmeto.moudule.user.dialog

import android.net.Uri
import android.os.Bundle
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.dialog_noble_enter.*

class NobleEnterDialog : BaseDialogFragment() {
    companion object {
        const val ENTER_TITLE_ARG = "ARG_ENTER_TITLE"
        const val ENTER_MP4_ARG = "ARG_ENTER_MP4"

        fun newInstance(
            title: String,
            mp4Url : String
        ): NobleEnterDialog {
            val bundle = Bundle()
            val fragment = NobleEnterDialog()
            bundle.putString(ENTER_TITLE_ARG, title)
            bundle.putString(ENTER_MP4_ARG, mp4Url)

            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        this.applyCancelable(false)
        this.applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_noble_enter

    override fun init() {
        arguments?.run {
            // getString with a default returns "" both when the key is absent and when it maps to
            // null, so the length check below never sees null.
            val enterTitle = getString(ENTER_TITLE_ARG,"")
            val enterMp4 = getString(ENTER_MP4_ARG,"")
            tv_tip.setText(enterTitle)
            // An empty URL skips playback, and the dialog shows only the caption.
            if (enterMp4.length > 0){
                videoView
                    .setVideoURI(Uri.parse(enterMp4))
                videoView.start()
            }
        }



        // These two steps sit outside arguments?.run, so the close icon works even without
        // arguments, unlike in DecorateAnimShowDialog.
        dialog!!.window!!.attributes.windowAnimations = R.style.otherDialogAnim
        ivClose.setOnClickListener { dismiss() }
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

}
