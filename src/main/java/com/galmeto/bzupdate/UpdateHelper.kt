/*
 * Decides from a server-supplied update model whether to offer an app update, then drives a
 * breakpoint downloader together with an update prompt and a download progress dialog. checkUpdate
 * compares the installed version code with the model's code and branches on update_type. Types "1"
 * (forced) and "2" (optional) download in the background on Wi-Fi and otherwise show a prompt.
 * Type "3" shows a prompt only on a manual check. Downloader events reach the inner
 * DialogCallBack, which forwards them to whichever of the two dialogs is currently added and
 * visible.
 */
package com.galmeto.bzupdate

import android.content.Context
import android.content.pm.PackageManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.example.basebean.bean.UpDataModel
import com.dorridex.network.utiles.NetworkUtils
import com.quararen.logger.LogUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.bzupdate.dialog.UpdataProgressDialog
import com.galmeto.bzupdate.dialog.UpdateDialog
import com.galmeto.update.UpdateBreakPointDownloader
import com.galmeto.update.callback.IupdateDialogCallBack

class UpdateHelper private constructor(var context: FragmentActivity, val fileProviderName: String) {
    companion object {
        private var instance: UpdateHelper? = null

        @Synchronized
        fun create(context: FragmentActivity, fileProviderName: String): UpdateHelper {
            // Only the first call's context and fileProviderName are stored; later calls return
            // the same instance and ignore their arguments, although checkUpdate later swaps
            // context for the current activity.
            if (instance == null) {
                instance = UpdateHelper(context, fileProviderName)
            }
            return instance!!
        }
    }

    private var downloader: UpdateBreakPointDownloader? = null
    private var updateDialog: UpdateDialog? = null
    /**
     * Holds the last update_type as an Int so that onDownloadFinish can decide whether to show the
     * prompt again after a finished download.
     */
    private var updateType = 0
    private var progressDialog: UpdataProgressDialog? = null
    private inner class DialogCallBack : IupdateDialogCallBack {
        override fun onDownloadFinish(isCompleted: Boolean?) {
            // Closes a visible prompt, then passes the result to a visible progress dialog, and
            // finally, for types 1 and 2 on Wi-Fi, shows the prompt again on the current activity
            // so the user can install.
            if (updateDialog != null && updateDialog!!.isAdded && !updateDialog!!.isHidden) {
                updateDialog!!.dismiss(true)
            }
            if (progressDialog != null && progressDialog!!.isAdded && !progressDialog!!.isHidden) {
                progressDialog!!.onDownloadFinish(isCompleted)
            }
            // wifi下自动下载完成后，在当前页面重新弹出更新弹窗
            if ((updateType == 2 || updateType == 1) && NetworkUtils.isWifiConnected(context)
                && ActivityManager.getInstance().currentActivity() != null && ActivityManager.getInstance().currentActivity() is FragmentActivity) {
                // Reshows only when a prompt was created and is not already attached.
                if (updateDialog != null && !updateDialog!!.isAdded) {
                    updateDialog!!.show((ActivityManager.getInstance().currentActivity() as FragmentActivity).supportFragmentManager)
                }
            }
        }

        override fun onStartDownload() {
            if (progressDialog != null && progressDialog!!.isAdded && !progressDialog!!.isHidden) {
                progressDialog!!.onStartDownload()
            }
        }

        override fun onUpdateProgress(currentLength: Long?, totalLength: Long?) {
            LogUtil.warn("onUpdateProgress-->$currentLength $totalLength")
            if (progressDialog != null && progressDialog!!.isAdded && !progressDialog!!.isHidden) {
                progressDialog!!.onUpdateProgress(currentLength, totalLength)
            }
        }

        override fun onLastVersion() {
            if (progressDialog != null && progressDialog!!.isAdded && !progressDialog!!.isHidden) {
                progressDialog!!.onLastVersion()
            }
        }

        override fun onShowUpdateWindow() {
            if (updateDialog != null && !updateDialog!!.isAdded) {
                updateDialog!!.show((ActivityManager.getInstance().currentActivity() as FragmentActivity).supportFragmentManager)
            }
        }
    }

    private val callBack = DialogCallBack()

    fun checkUpdate(upDataModel: UpDataModel, isManaul: Boolean) {
        // Dialogs are shown through context, so it is pointed at the visible activity when there
        // is one; otherwise the previous activity is kept.
        if (ActivityManager.getInstance().currentActivity() != null && ActivityManager.getInstance().currentActivity() is FragmentActivity) {
            context = ActivityManager.getInstance().currentActivity() as FragmentActivity
        }
        // A non-numeric update_type or code throws here, before any dialog or download starts.
        updateType = upDataModel.update_type.toInt()
        var version: Int
        val versionCode = getVersionCode(context)
        // When the installed version cannot be read, version becomes 0, so any positive server
        // code counts as newer.
        version = versionCode?.toInt() ?: 0
        val newversion = upDataModel.code.toInt()
        // For example, installed 12 and server 15 give diff 3 and the check continues, while
        // server 12 gives diff 0 and the method returns.
        val diff = newversion - version
        // The skip version is compared as a string with upDataModel.code and defaults to "0" when
        // nothing is stored.
        val skipVersion = SpUtil.getInstance(SPConstant.AppConfig.spName)
            .getString(SPConstant.AppConfig.KEY_UPDATE_SKIP_VERSION, "0")
        if (diff <= 0) {
            LogUtil.warn("当前版本--> $version  后台的最新版本--> ${upDataModel.code}")
            return
        }
        // Only the exact strings "1", "2" and "3" select a branch; any other value does nothing.
        if ("1" == upDataModel.update_type) { //强制
            if (NetworkUtils.isWifiConnected(context)) {
                // On Wi-Fi the prompt is created but not shown; it appears later through
                // onShowUpdateWindow or onDownloadFinish.
                updateDialog = UpdateDialog.newInstance(upDataModel, isForce = true, isAutoDownload = true)
                startDownload(upDataModel.code, upDataModel.url)
            } else {
                updateDialog = UpdateDialog.newInstance(upDataModel, isForce = true)
                showUpdateDialog(upDataModel.code, upDataModel.url, true)
            }
        } else if ("2" == upDataModel.update_type) {
            if (NetworkUtils.isWifiConnected(context)) { //只要是wifi条件下一律自动下载
                // An optional update whose code equals the stored skip version is ignored on both
                // network paths.
                if (!skipVersion.equals(upDataModel.code)) {
                    updateDialog = UpdateDialog.newInstance(upDataModel, isForce = false, isAutoDownload = true)
                    startDownload(upDataModel.code, upDataModel.url)
                }
            } else {
                if (!skipVersion.equals(upDataModel.code)) {
                    updateDialog = UpdateDialog.newInstance(upDataModel, isForce = false)
                    showUpdateDialog(upDataModel.code, upDataModel.url, false)
                }
            }
        } else if ("3" == upDataModel.update_type) {
            // Type 3 never prompts on an automatic check.
            if (isManaul) {
                updateDialog = UpdateDialog.newInstance(upDataModel, isForce = false)
                showUpdateDialog(upDataModel.code, upDataModel.url, false)
            }
        }
    }

    private fun showUpdateDialog(versionCode: String, url: String, isForce: Boolean) {
        // One downloader is kept and reused across checks once it has been created.
        if (downloader == null) {
            downloader = UpdateBreakPointDownloader(context)
        }
        updateDialog!!.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                super.onDialogPositiveClick(dialog, any)
                // A click starts the update with the flag set to true. If the file for this
                // version and url is already complete it installs at once, otherwise a progress
                // dialog takes over.
                downloader!!.startUpdate(versionCode, url, fileProviderName, true, callBack)
                if (downloader!!.isCompleted(versionCode, url)) {
                    downloader!!.installIfReady()
                } else {
                    progressDialog = UpdataProgressDialog.newInstance(isForce)
                    progressDialog!!.setCallBack(object : UpdataProgressDialog.CallBack {
                        override fun toInstall() {
                            downloader!!.installIfReady()
                        }

                        // Retry discards the downloader after cancelling it and starts again with
                        // a new instance that reports to the same callBack.
                        override fun retry() {
                            downloader!!.cancelDownload()
                            downloader = UpdateBreakPointDownloader(context)
                            downloader!!.startUpdate(versionCode, url, fileProviderName, true, callBack)
                        }

                        override fun stop() {
                            downloader!!.cancelDownload()
                        }

                    })
                    progressDialog!!.show(context.supportFragmentManager)
                }
            }
        } as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
        // The prompt is shown only if it is not already attached to a fragment manager.
        if (updateDialog != null && !updateDialog!!.isAdded) {
            updateDialog!!.show(context.supportFragmentManager)
        }
        // The completion check is posted to the main thread so it runs after the show call has
        // been issued, letting it close the prompt again when the file is already downloaded.
        MainThreadHelper.post(Runnable { onDownloadChecked(versionCode, url) })
    }

    /**
     * 当下载检测结束
     */
    private fun onDownloadChecked(versionCode: String, url: String) {
        // Relies on downloader having been set by showUpdateDialog before this post runs.
        if (downloader!!.isCompleted(versionCode, url)) {
            if (updateDialog != null && updateDialog!!.isAdded && !updateDialog!!.isHidden) {
                updateDialog!!.dismiss(true)
            }
        }
    }

    // 后台下载，点击弹窗按钮时安装
    private fun startDownload(versionCode: String, url: String) {
        if (downloader == null) {
            downloader = UpdateBreakPointDownloader(context)
        }
        // Passes false where the prompt's click path passes true, and starts the download
        // immediately without waiting for the user.
        downloader!!.startUpdate(versionCode, url, fileProviderName, false, callBack)
        updateDialog!!.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                super.onDialogPositiveClick(dialog, any)
                // In this mode a click only installs; if the download has not finished, the
                // outcome depends on installIfReady.
                downloader!!.installIfReady()
            }
        } as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
    }

    fun stopDownload() {
        // Pauses rather than cancels, and does nothing when no downloader has been created yet.
        if (downloader != null) {
            downloader!!.pauseDownload()
        }
    }

    private fun getVersionCode(context: Context): String? {
        var versionCode: String? = null
        try {
            // Any failure is printed and leaves versionCode null, which checkUpdate treats as
            // version 0.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            val code = packageInfo.versionCode
            versionCode = code.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionCode
    }

}
