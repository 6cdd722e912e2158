/*
 * Shows a bottom-anchored dialog with a beauty-filter entry and a camera checkbox, and reports
 * both through Callback. Setup first runs the beauty SDK initialization once. Its result in
 * EnvironmentConfig.IS_BEAUTY_INIT picks the beauty icon, and it also decides whether a tap
 * reaches the callback or only shows a toast. cameraOpen and beautyVisible are read when init
 * runs, so they must be set before it.
 */
package com.galmeto.live.room.view.friendRoom

import android.os.Build
import android.view.View
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.BeautyConfig
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.live.R
import kotlinx.android.synthetic.main.beauty_friend_dialog.*
import java.io.File
import java.util.Locale

class BeautySettingDialog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.beauty_friend_dialog

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * Must be assigned before the user taps either control, since both listeners call it with no
     * check.
     */
    lateinit var callBack: Callback
    var cameraOpen: Boolean = false

    var beautyVisible: Boolean = true
    fun setCameraOpen2(open: Boolean) {
        cameraOpen = open
    }


    override fun init() {
        initBeauty()
        // Callers pass their camera-closed flag through setCameraOpen2, which matches the
        // checkbox: checked means the camera is off. The label offers the opposite action.
        if (cameraOpen) {
            // This runs before the change listener is attached below, so the preset neither
            // dismisses the dialog nor calls back.
            cbCamera.isChecked = true
        }
        tvCamera.text = if (cameraOpen) "打开摄像头" else "关闭摄像头"
        if (beautyVisible) {
            llBeauty.visibility = View.VISIBLE
        } else {
            llBeauty.visibility = View.GONE
        }
        llBeauty.setOnClickListener {
            dismiss()
            if (EnvironmentConfig.IS_BEAUTY_INIT) {
                callBack.onBeautyClick()
            } else {
                ToastUtil.show(AppCache.getContext(), "暂未开放，敬请期待")
            }
        }

        // Each toggle dismisses the dialog and passes the negated checked state to
        // onCameraToggled.
        cbCamera.setOnCheckedChangeListener { _, isChecked ->
            dismiss()
            tvCamera.text = if (isChecked) "打开摄像头" else "关闭摄像头"
            callBack.onCameraToggled(!isChecked)
        }

        if (EnvironmentConfig.IS_BEAUTY_INIT) {
            ivBeauty.setImageResource(R.drawable.live_up_btn_beauty)
        } else {
            ivBeauty.setImageResource(R.drawable.live_up_btn_beauty_n)
        }

    }

    fun initBeauty() {
        // The guard flag is set before any early return, so initialization is tried at most once
        // while the flag stays true, even when it is skipped.
        if (!EnvironmentConfig.initBeauty) {
            EnvironmentConfig.initBeauty = true
            val path =
                AppCache.getContext().cacheDir.absolutePath + File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic"
            val file = File(path)
            val config = BeautyConfig()
            //检测lic存在
            if (file.exists() && file.length() > 16) {
                config.licenseKey = path
            } else {
                config.licenseKey = ""
            }
            config.captureSize = "640x480"
            config.previewSize = "1280x720"

            // SDK_INT above N and below O means only API 25 gets the brand check. API 24 and lower
            // never initialize, and API 26 and up always do, leaving IS_BEAUTY_INIT unchanged in
            // the skipped cases.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) { //android7.1+
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//android8.0以下
                    if (Build.BRAND.toLowerCase(Locale.getDefault()).contains("vivo")
                        || Build.BRAND.toLowerCase(Locale.getDefault()).contains("oppo")
                    ) {//Oppo、Vivo不初始化美颜
                        return
                    }
                }
                EnvironmentConfig.IS_BEAUTY_INIT = BeautifyManager.init(AppCache.getContext(), config)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Callback {
        fun onBeautyClick()
        fun onCameraToggled(b: Boolean)
    }
}
