/*
 * Shows a bottom-anchored share sheet for one small video, with share buttons for four platforms
 * and a report button. newInstance packs the video item and its EnterVideo into the arguments, and
 * init() reads them back. init() then observes videoVm.shareLiveData and asks the view model for
 * share data for this video. Each share click uses the share data that arrived from the view
 * model, or else the share data already held by enterVideo. It builds an IcedShareEntity for its
 * platform and passes it with shareListener to IcedShare.share. Report opens a nested
 * ItemListDialog, and the reason picked there goes to videoVm.reportVideo.
 */
package com.galmeto.imglist.video

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.example.basebean.bean.EnterVideo
import com.example.basebean.bean.IsmallVideoPlayAble
import com.example.basebean.bean.VideoShare
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.imglist.R
import kotlinx.android.synthetic.main.dialog_video_share.*

/**
 * 小视频分享弹窗
 */
class VideoShareDialog : BaseDialogFragment() {

    // Both lateinit fields are set from arguments in init(), so reading them before init() runs
    // throws.
    private lateinit var photoOrVideoBeen: IsmallVideoPlayAble
    private lateinit var enterVideo: EnterVideo


    // Stays null until shareLiveData emits, and until then the click handlers use
    // enterVideo.share.
    private var videoShare: VideoShare? = null


    // ViewModelProviders.of(this) scopes the view model to this dialog fragment, so the first
    // access creates it and later accesses return the same instance.
    private val videoVm: VideoVm by lazy {
        ViewModelProviders.of(this).get(VideoVm::class.java)
    }

    companion object {

        /**
         * The bundle keys here must match the ones init() reads, and both objects must be
         * Parcelable to go into the bundle.
         */
        fun newInstance(photoOrVideoBeen: IsmallVideoPlayAble, enterVideo: EnterVideo): VideoShareDialog {

            val fragment = VideoShareDialog()
            val bundle = Bundle()
            bundle.putParcelable("photoOrVideoBeen", photoOrVideoBeen)
            bundle.putParcelable("enterVideo", enterVideo)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getViewLayoutId(): Int = R.layout.dialog_video_share


    // This runs at construction, before arguments or views exist, and only sets bottom gravity and
    // makes the dialog cancelable.
    init {
        applyGravityStyle(GravityEnum.Bottom)

        applyCancelable(true)

    }

    // All four share buttons use this listener. On success it shows a toast, passes a placeholder
    // Any() to mDefaultListener and dismisses the dialog. Errors are only logged and cancel does
    // nothing, so the dialog stays open in both cases.
    var shareListener: ShareListener = object : ShareListener() {
        override fun onSuccess() {
            super.onSuccess()
            ToastUtil.show(requireActivity(), "分享成功")
            mDefaultListener?.onDialogPositiveClick(this@VideoShareDialog, Any())
            dismiss()
        }

        override fun onError(errorMsg: String) {
            super.onError(errorMsg)
            LogUtil.error("onError-->$errorMsg")
        }

        override fun onCancel() {
            super.onCancel()

        }
    }

    override fun init() {
        arguments?.let {
            // The !! means a missing key throws NullPointerException, so the dialog must be
            // created through newInstance.
            photoOrVideoBeen = it.getParcelable("photoOrVideoBeen")!!
            enterVideo = it.getParcelable("enterVideo")!!
        }
        // The observer also writes the result into enterVideo.share, so enterVideo keeps the
        // newest share data as well.
        videoVm.shareLiveData.observe(this) {
            enterVideo.share = it
            videoShare = it
        }

        // The request is asynchronous. A click before it returns uses enterVideo.share, and if
        // both are null the click does nothing.
        videoVm.shareVideo(photoOrVideoBeen.videoId)
        shareWeiChat.setOnClickListener {
            (videoShare ?: enterVideo.share)?.let { share ->
                val avatar = enterVideo.avatar ?: ""
                // The WeChat branches put the avatar string into title, while the QQ branches put
                // it into webThumbUrl.
                val shareEntity = IcedShareEntity(PlatformType.WEIXIN)
                shareEntity.webTitle = share.title
                shareEntity.webDescription = share.desc
                shareEntity.title = avatar
                shareEntity.webUrl = photoOrVideoBeen.playUrl.toString()
                // Casting context to Activity requires the dialog to be attached to an Activity
                // when the click happens.
                IcedShare.share(context as Activity, shareEntity, shareListener)
            }
        }


        shareMemory.setOnClickListener {
            (videoShare ?: enterVideo.share)?.let { share ->


                val avatar = enterVideo.avatar ?: ""
                // This matches the WeChat branch field for field, and only the platform type
                // differs.
                val shareEntity = IcedShareEntity(PlatformType.WEIXIN_MONMENT)
                shareEntity.webTitle = share.title
                shareEntity.webDescription = share.desc
                shareEntity.title = avatar
                shareEntity.webUrl = photoOrVideoBeen.playUrl.toString()
                IcedShare.share(context as Activity, shareEntity, shareListener)

            }
        }

        shareQq.setOnClickListener {
            (videoShare ?: enterVideo.share)?.let {
                val avatar = enterVideo.avatar ?: ""
                // For QQ and Qzone the avatar goes into webThumbUrl as a thumbnail URL.
                val shareEntity = IcedShareEntity(PlatformType.QQ)
                shareEntity.webTitle = it.title
                shareEntity.webUrl = photoOrVideoBeen.playUrl.toString()
                shareEntity.webDescription = it.desc
                shareEntity.webThumbUrl = avatar
                IcedShare.share(context as Activity, shareEntity, shareListener)
            }
        }

        shareQzone.setOnClickListener {
            (videoShare ?: enterVideo.share)?.let {
                val avatar = enterVideo.avatar ?: ""
                val shareEntity = IcedShareEntity(PlatformType.QZONE)
                shareEntity.webTitle = it.title
                shareEntity.webUrl = photoOrVideoBeen.playUrl.toString()
                shareEntity.webDescription = it.desc
                shareEntity.webThumbUrl = avatar
                IcedShare.share(context as Activity, shareEntity, shareListener)
            }
        }

        flReport.setOnClickListener {
            val itemList = ArrayList<String>()
            itemList.add("色情违规视频")
            itemList.add("政治敏感视频")
            itemList.add("视频诈骗垃圾信息")
            itemList.add("不喜欢这个视频")
            itemList.add("色情违规视频")
            itemList.add("政治敏感视频")
            itemList.add("视频诈骗垃圾信息")
            // Showing it on childFragmentManager nests the picker inside this dialog's fragment
            // manager.
            val dialog = ItemListDialog.newInstance(itemList)
            dialog.show(childFragmentManager)
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(d: DialogFragment, any: Any) {
                    // Only String results are forwarded, and the picked label text itself is sent
                    // as the report reason.
                    if (any is String) {
                        videoVm.reportVideo(photoOrVideoBeen, any)
                    }
                }
            })
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
