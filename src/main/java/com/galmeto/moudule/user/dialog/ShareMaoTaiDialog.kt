/*
 * Shares a fixed web link to WeChat chat or Moments from a bottom-aligned dialog. On creation it
 * asks SettingViewModel to load the share text, and onShareDataLoaded copies the loaded bean into
 * title, content and cover. Each share button builds an IcedShareEntity from those fields and
 * WebUrlConfig.shareMaoTai, hands it to IcedShare with shareListener, and closes the dialog.
 * shareListener then reports the outcome.
 */
package com.galmeto.moudule.user.dialog

import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.example.basebean.bean.ShareMaoBean
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.setting.SettingViewModel

class ShareMaoTaiDialog : BaseDialogFragment() {

    private lateinit var settingViewModel: SettingViewModel

    /**
     * These start empty, so a share tapped before the data arrives sends empty text.
     */
    var title = ""
    var content = ""
    var cover = ""

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_share_maotai
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        settingViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(
                requireActivity().application,
                arguments
            )
        )[SettingViewModel::class.java]
        // Requesting before observing still delivers the result, because LiveData hands its latest
        // value to an observer once that observer becomes active.
        settingViewModel!!.loadShareMaoInformation()
        settingViewModel!!.shareMaoInformationLiveData.observe(this) { onShareDataLoaded(it) }
    }

    private fun onShareDataLoaded(bean: ShareMaoBean) {
        title = bean.title
        content = bean.content
        cover = bean.cover

    }

    override fun init() {
        // Tapping the root layout closes the dialog.
        requireView().findViewById<View>(R.id.rlRoot).setOnClickListener { onRootClicked(it) }
        requireView().findViewById<View>(R.id.shareWeiChat).setOnClickListener { shareToWeChat(it) }
        requireView().findViewById<View>(R.id.shareMemory).setOnClickListener { shareToMoments(it) }
    }

    private fun onRootClicked(view: View) {
        dismiss()
    }

    /**
     * Used by both share paths. Success shows a toast, an error is only logged, and a cancel does
     * nothing beyond the base class.
     */
    var shareListener: ShareListener = object : ShareListener() {
        override fun onSuccess() {
            super.onSuccess()
            // The app context is used, as the result arrives after the dialog has left its activity.
            ToastUtil.show(AppCache.getContext(), "分享成功")
        }

        override fun onError(errorMsg: String) {
            super.onError(errorMsg)
            LogUtil.error("onError-->$errorMsg")
        }

        override fun onCancel() {
            super.onCancel()
        }
    }

    /**
     * The share is started before dismiss(), while requireActivity() can still return the host
     * activity. The two share methods differ only in their PlatformType.
     */
    private fun shareToWeChat(view: View) {
        val shareEntity = IcedShareEntity(PlatformType.WEIXIN)
        shareEntity.webTitle = title
        shareEntity.text = content
        shareEntity.webDescription = content
        shareEntity.title = cover
        shareEntity.webUrl = WebUrlConfig.shareMaoTai
        IcedShare.share(requireActivity(), shareEntity, shareListener)
        dismiss()
    }

    private fun shareToMoments(view: View) {
        val shareEntity = IcedShareEntity(PlatformType.WEIXIN_MONMENT)
        shareEntity.webTitle = title
        shareEntity.text = content
        shareEntity.webDescription = content
        shareEntity.title = cover
        shareEntity.webUrl = WebUrlConfig.shareMaoTai
        IcedShare.share(requireActivity(), shareEntity, shareListener)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
