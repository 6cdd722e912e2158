/*
 * Downloads an update APK with OkDownload and reports each stage through IupdateDialogCallBack,
 * building a fresh DownloadTask with setPassIfAlreadyCompleted(false) on every startUpdate, so
 * each call fetches the file again. Only this instance's in-memory downloadComplete flag, set when
 * a completed file exists, lets startUpdate install straight away or lets installIfReady proceed,
 * so a new instance always downloads.
 */
package com.galmeto.update;

import com.calrovel.world.R;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.update.callback.IupdateDialogCallBack;

import java.io.File;

public class UpdateDownloader {

    String apkPath;
    DownloadTask downloadTask;
    File apkFile;
    private Context context;
    private boolean downloadComplete = false;
    private boolean notifyUser = true;//通知用户

    public UpdateDownloader(Context context) {
        this.context = context;
    }

    private String getDownloadDir() {
        return FileConstants.DOWNLOAD_PATH;
    }

    /**
     * Example: version "3" gives "3update.apk"; the apk File is built by concatenating this onto
     * DOWNLOAD_PATH, so that directory string needs a trailing separator to match the task's file.
     */
    private String getApkFileName(String version){
        return version + "update.apk";
    }

    public void startUpdate(String verson, String downloadurl,
                                String packagename, boolean notifyUser,IupdateDialogCallBack callBack) {
        this.notifyUser = notifyUser;
        doDownload(verson, downloadurl, packagename,callBack);
    }

    public void installIfReady() {
        if (!TextUtils.isEmpty(apkPath) && null != apkFile && apkFile.exists() && downloadComplete) {
            installApk(apkFile, apkPath);
        } else {
            if (notifyUser) {
                Toast.makeText(context, "下载未完成", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void cancelDownload() {
        if (null != downloadTask) {
            downloadTask.cancel();
        }
        if(apkFile != null){
            deleteFile(apkFile);
        }
    }

    private void doDownload(final String version, String url,
                            final String packagename, final IupdateDialogCallBack callBack) {
        final File apk = new File(getDownloadDir() + getApkFileName(version));
        apkPath = packagename;
        apkFile = apk;
        // Installs at once only if this instance has already finished a download for a file that
        // is now present; no callback is sent on this path.
        if (apk.exists() && downloadComplete) {
            installApk(apk, packagename);
            return;
        }
        if (notifyUser) {
            Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        }
        // A fresh task on each call; the field keeps only the newest one, which is the task
        // cancelDownload stops.
        DownloadTask.Builder builder = new DownloadTask.Builder(url, new File(getDownloadDir()))
                .setFilename(getApkFileName(version))
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false);
        builder.setAutoCallbackToUIThread(true);
        downloadTask = builder.build();
        downloadTask.enqueue(new DownloadListener3() {
            @Override
            protected void warn(@NonNull DownloadTask task) {
            }

            @Override
            protected void started(@NonNull DownloadTask task) {
                callBack.onStartDownload();
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                callBack.onUpdateProgress(currentOffset, totalLength);
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }

            @Override
            protected void canceled(@NonNull DownloadTask task) {

                // Any cancellation, including the one from cancelDownload, is reported as
                // onLastVersion.
                callBack.onLastVersion();
            }


            @Override
            protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
                // Clearing the flag keeps installIfReady and the early install in startUpdate from
                // using a partial file.
                downloadComplete = false;
                if (notifyUser) {
                    Toast.makeText(context, R.string.update_error, Toast.LENGTH_SHORT).show();
                }
                callBack.onDownloadFinish(false);
            }

            @Override
            protected void completed(@NonNull DownloadTask task) {
                if (notifyUser) {
                    Toast.makeText(context, R.string.update_finsih, Toast.LENGTH_SHORT).show();
                }
                // Sent before the existence check; downloadComplete turns true only if the file
                // exists, and the install runs only when notifyUser is set.
                callBack.onDownloadFinish(true);
                if(fileExists(apk)){
                    downloadComplete = true;
                    if (notifyUser) {
                        installApk(apk, packagename);
                    }
                }
            }
        });

    }

    private void deleteFile(File file){
        // Cleared first, so no later install uses this file even when the file is already gone.
        downloadComplete = false;
        if(file.exists()){
            file.delete();
        }
    }


    private boolean fileExists(File file){
        return file.exists() ? true : false;
    }

    private void installApk(File file, String packageName) {
        ApkInstallUtils.installApk(context, file, packageName);
    }

}
