/*
 * Obtains a device identifier from one of three sources, in order: a value FileUtil already holds,
 * the OAID from the MdidSdkHelper SDK, or a UUIDUtils fallback. All state and methods live in the
 * companion object, which also acts as the IIdentifierListener that the SDK calls. init stores the
 * salt, context and listener. If FileUtil returns an id, it is reported at once; otherwise
 * initMdid starts the SDK and the result arrives in onSupport. onSupport hashes a usable OAID with
 * the salt or falls back to a generated id, then saves it. It posts the id to the listener on the
 * main thread and calls free, so each init notifies the listener at most once.
 */
package com.tortenex.deviceunique

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.tortenex.deviceunique.interfaces.IgetUUIDListener
import com.tortenex.deviceunique.utils.Encryption
import com.tortenex.deviceunique.utils.FileUtil
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class OAIDHelper {

    companion object: IIdentifierListener {
        /**
         * Creates the instance lazily on the first call. setInstance can replace it or clear it.
         */
        fun getInstance():OAIDHelper? {
            if (instance == null) {
                instance = OAIDHelper()
            }
            return instance
        }

        /**
         * Compared with MdidSdkHelper.SDK_VERSION_CODE in initMdid; a mismatch only logs a
         * warning.
         */
        const val sdkVersion = 20230202
        private var instance: OAIDHelper? = null
        fun setInstance(instance: OAIDHelper?) {
            Companion.instance = instance
        }
    private var mContext:Context? = null

    private var uuidGetListener: IgetUUIDListener? = null
    /**
     * Holds the last chosen id. It is set by init from FileUtil or by onSupport, and read first by
     * getUuid.
     */
    private var oaid : String = ""
    private var enabled = true


    /**
     * Becomes true only after InitCert succeeds, so a failed certificate load is retried on the
     * next initMdid call.
     */
    private var certInitialized = false
    /**
     * Appended to the OAID before hashing and passed to UUIDUtils. It is replaced on every init.
     */
    private var salt:String = ""

    @JvmStatic
    fun init(context: Context, callback: IgetUUIDListener, salt:String, assetFileName:String) {
        this.salt = salt
        this.mContext = context.applicationContext
        uuidGetListener = callback
        // Passes the current oaid to FileUtil.getOrSaveUuid. A non-empty result means an id is
        // available and the SDK is skipped.
        var deviceId: String = FileUtil.getOrSaveUuid(context.applicationContext, getOAID())
        if(TextUtils.isEmpty(deviceId)) {
            initMdid(context.applicationContext, assetFileName)
        } else {
            setOAID(deviceId)
            Log.d("device-->","init ${getOAID()}")
            callback.onUuidReceived(deviceId)
            // Releases the listener and context right after the direct callback, as onSupport does
            // after its posted delivery.
            OAIDHelper.free()

        }
    }

    @JvmStatic
    fun getUuid(cxt: Context, salt:String) : String {
        var deviceId = ""
        // Only when no oaid is held in memory does it try the id FileUtil returns for this salt,
        // and then UUIDUtils.getUniqueID.
        if(TextUtils.isEmpty(getOAID())){
            deviceId = FileUtil.getUuid(cxt.applicationContext, salt)
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId
            }
            deviceId = UUIDUtils.getUniqueID(cxt.applicationContext, salt)
        }else{
            deviceId = getOAID()
        }
        return deviceId
    }

    fun setEnabled(isEnable:Boolean){
        enabled = isEnable
    }

    fun isEnabled():Boolean{
        return enabled
    }



    /**
     * Holds the companion's lock while it returns getInstance() as a non-null value.
     */
    @Synchronized
    fun requireInstance(): OAIDHelper {
        return getInstance()!!
    }

    fun setOAID(oaid:String){
        this.oaid = oaid
    }
    fun getOAID():String{
        return oaid
    }

    @JvmStatic
    fun free() {
        // After this call, onSupport skips posting because mContext is null, and any pending post
        // finds no listener.
        Log.e("TAG22", "onFree")
        uuidGetListener = null
        mContext = null

    }

    @JvmStatic
    private fun initMdid(context: Context?, certFileName:String) {
        // A version mismatch is logged but does not stop initialisation.
        if (MdidSdkHelper.SDK_VERSION_CODE != sdkVersion) {
            Log.w("OAIDHELPER", "SDK version not match.")
        }

        // init cert
        if (!certInitialized) {
            try {
                // The PEM text is read from assets only when a context is given; otherwise
                // InitCert receives null. Only Error subclasses are caught here, so exceptions
                // still propagate.
                certInitialized = MdidSdkHelper.InitCert(context,
                    if (context != null) loadPemFromAsset(context, certFileName) else null)
            } catch (e: Error) {
                e.printStackTrace()
            }

            if (!certInitialized) {
                Log.w("OAIDHELPER", "getDeviceIds: cert init failed")
            }
        }
        try {
            // Sets the SDK's global timeout before InitSdk; a failure here is only logged.
            MdidSdkHelper.setGlobalTimeout(5000L)
        } catch (e: Error) {
            e.printStackTrace()
        }
        // invoke api
        var errCode = 0
        try {
            // The companion itself is passed as the listener. If InitSdk throws an Error, errCode
            // stays 0, which takes the unknown-code branch and then calls onSupport.
            errCode = MdidSdkHelper.InitSdk(context, isEnabled(), true, false, false, this)
        } catch (e: Error) {
            e.printStackTrace()
        }


        // process the result
        val idSupplier: IdSupplier = IdSupplierImpl()

        // 获取错误结果也调用onSupport，并且使用默认的UUID
        if (errCode == 1008616) {
            Log.w("OAIDHELPER", "cert not init or check not pass")
            onSupport( idSupplier)
        } else if (errCode == 1008612) {
            Log.w("OAIDHELPER", "device not supported")
            onSupport( idSupplier)
        } else if (errCode == 1008613) {
            Log.w("OAIDHELPER", "failed to load config file")
            onSupport( idSupplier)
        } else if (errCode == 1008611) {
            Log.w("OAIDHELPER", "manufacturer not supported")
            onSupport( idSupplier)
        } else if (errCode == 1008614) {
            // The async-delay and sync-ok codes skip onSupport here, so the id arrives only
            // through the listener passed to InitSdk.
            Log.i("OAIDHELPER", "result delay (async)")
        } else if (errCode == 1008615) {
            Log.w("OAIDHELPER", "sdk call error")
            onSupport( idSupplier)
        } else if (errCode == 1008610) {
            Log.i("OAIDHELPER", "result ok (sync)")
        } else {
            Log.w("OAIDHELPER", "getDeviceIds: unknown code: $errCode")
            onSupport( idSupplier)
        }
    }



    override fun onSupport(idSupplier: IdSupplier?) {
        if (idSupplier == null) return
        oaid = idSupplier.oaid.toString()
        // countSubstring counts non-overlapping matches, so eight zeros in a row count as 2, not
        // 5. More than five matches, or an empty value, switches to UUIDUtils.getUniqueID.
        if (countSubstring(oaid, "0000") >5 || TextUtils.isEmpty(oaid)) {
            oaid = UUIDUtils.getUniqueID(mContext!!, salt)
            Log.d("device-->","getUniqueID $oaid")
        } else {
            Log.d("device-->","OnSupport $oaid")
            // A usable OAID is saved and delivered only as the MD5 of the OAID plus the salt.
            oaid = Encryption.md5(oaid + salt)
        }
        Log.d("getDeviceIds ", oaid)
        Log.d("device-->","oaid $oaid")
        // Hands the chosen id to FileUtil.getOrSaveUuid, the same call that init uses to look up
        // an existing id.
        FileUtil.getOrSaveUuid(mContext, oaid)

        if (mContext != null) {
            // Delivery is posted to the main looper, so the listener runs on the main thread. free
            // runs after delivery, so a later post finds no listener.
            Handler(mContext!!.mainLooper).post {
                if (null != uuidGetListener) {
                    uuidGetListener!!.onUuidReceived(oaid)
                    free()
                }

            }
        }

    }

    //读取证书
    fun loadPemFromAsset(context: Context, certFileName:String?): String? {
        /**
         * certFileName是客户存放在asset目录下pem证书的文件名
         */
        return try {
            // Reads the PEM line by line and adds '\n' after each line, so the text ends with a
            // newline. An IOException returns an empty string instead.
            val `in` = context.assets.open(certFileName)
            BufferedReader(InputStreamReader(`in`)).use { bis ->
            var line: String?
            val builder = StringBuilder()
            while (bis.readLine().also { line = it } != null) {
                builder.append(line)
                builder.append('\n')
            }
            builder.toString()
            }
        } catch (e: IOException) {
            Log.e("OAIDHELPER", "loadPemFromAssetFile failed")
            ""
        }
    }
}
}
