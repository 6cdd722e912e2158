/*
 * Keeps beauty parameters in memory and in SpUtil, together with the active config and camera
 * display. init must run first: it sets the defaults and the context that storage needs.
 * loadBeautifyParams fills a cache from storage or from the defaults, callers edit that list in
 * place, and saveBeautifyParams writes it back as one comma-joined string. release drops the
 * display and empties the cache, so the next load reads storage again.
 */
package com.quararen.beautify

import android.content.Context
import android.text.TextUtils
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.utils.STLicenseUtils

/**
 * 美颜管理类
 */
object BeautifyManager {
    // 缓存美颜参数，调节美颜参数后保存
    var beautifyParams = ArrayList<Float>()
        private set
    /**
     * loadBeautifyParams returns this same list object, so edits made by callers are what
     * saveBeautifyParams later writes.
     */
    private var cachedParams = ArrayList<Float>()

    var appContext: Context? = null
    var cameraDisplay: CameraDisplayDoubleInputMultithread? = null
        private set

    var beautyConfig : BeautyConfig = BeautyConfig()
        private set


    fun loadBeautifyParams(): ArrayList<Float> {
        // An empty cache, as after release, makes the next call reload instead of returning.
        if (cachedParams.isNotEmpty()) {
            return cachedParams
        }

        cachedParams.clear()

        // Store name and key must match saveBeautifyParams, or saved values are never found.
        val rsStr = SpUtil.getInstance("BeautityManager", appContext).getString("mBeautifyParamsv2")

        if (TextUtils.isEmpty(rsStr)) {
            cachedParams.addAll(beautifyParams)
            return cachedParams
        }

        val elemts: List<String> = rsStr.split(",")
        // Stored data counts only if its piece count equals the defaults; the default config has
        // 29 values, so a saved string with 28 pieces is ignored and the defaults are used.
        if (elemts.size != beautifyParams.size) {
            cachedParams.addAll(beautifyParams)
            return cachedParams
        }

        for (i in elemts) {
            // Empty pieces are skipped rather than converted to a number.
            if (!TextUtils.isEmpty(i)) {
                cachedParams.add(i.toFloat())
            }

        }
        return cachedParams
    }

    /**
     * 持久化美颜参数
     */
    fun saveBeautifyParams() {
        // Values 0.36 and 0.74 give "0.36,0.74": only the first value goes in without a leading
        // comma. An empty cache saves an empty string, which load treats as nothing saved.
        var saveStr = ""
        for (i in cachedParams) {
            if (TextUtils.isEmpty(saveStr)) {
                saveStr = i.toString()
            } else {
                saveStr = "$saveStr,$i"
            }
        }
        SpUtil.getInstance("BeautityManager", appContext).putString("mBeautifyParamsv2", saveStr)
    }

    fun attachCameraDisplay(cameraDisplay: CameraDisplayDoubleInputMultithread) {
        this.cameraDisplay = cameraDisplay
    }

    fun releaseCameraDisplay() {
        cameraDisplay = null
    }

    /**
     * 释放美颜：断开渲染器，下次加载重新读取持久化的参数
     */
    fun release() {
        releaseCameraDisplay()
        cachedParams.clear()
    }



    /**
     * Returns the result of the license call; the asset copying below runs on its own thread and
     * is not awaited, so it may still be running when this returns.
     */
    fun init(context:Context,config: BeautyConfig = BeautyConfig()) : Boolean{
        beautyConfig = config
        // Clearing before addAll makes a repeated init replace the defaults instead of appending
        // to them.
        beautifyParams.clear()
        beautifyParams.addAll(beautyConfig.beautyParams.toList())
        var valid : Boolean
        appContext = context
        // The overload taking a key is used only when licenseKey is non-empty.
        valid = if (TextUtils.isEmpty(beautyConfig.licenseKey)) {
            STLicenseUtils.a(context)
        } else {
            STLicenseUtils.a(context, beautyConfig.licenseKey)
        }
        object : Thread() {
            override fun run() {
                FileUtils.copyAssetFiles(context, "newEngine")
                FileUtils.copyAssetFiles(context, "makeup_eye")
                FileUtils.copyAssetFiles(context, "makeup_brow")
                FileUtils.copyAssetFiles(context, "makeup_blush")
                FileUtils.copyAssetFiles(context, "makeup_highlight")
                FileUtils.copyAssetFiles(context, "makeup_lip")
                FileUtils.copyAssetFiles(context, "makeup_eyeliner")
                FileUtils.copyAssetFiles(context, "makeup_eyelash")
                FileUtils.copyAssetFiles(context, "makeup_eyeball")
            }
        }.start()
        return valid
    }
}
