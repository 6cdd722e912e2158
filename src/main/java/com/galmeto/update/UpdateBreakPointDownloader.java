/*
 * Downloads an update APK with OkDownload into FileConstants.DOWNLOAD_PATH, named as the version
 * plus "update.apk", and reports each stage through IupdateDialogCallBack. One DownloadTask is
 * kept and reused while the URL and file name stay the same, so after pauseDownload, which cancels
 * without deleting, a later startUpdate continues with the same task. If OkDownload's StatusUtil
 * already records the file as complete, no download starts and onShowUpdateWindow is called
 * instead. Listener callbacks run on the UI thread and keep downloading and fileReady current;
 * installation follows completion when notifyUser is set, or comes from a later installIfReady.
 */
package com.galmeto.update;

import com.calrovel.world.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.update.callback.IupdateDialogCallBack;

import java.io.File;

public class UpdateBreakPointDownloader {

    /**
     * Holds the package name passed to startUpdate, not a file path; installIfReady needs it to be
     * non-empty.
     */
    String apkPath;
    DownloadTask downloadTask;
    File apkFile;
    private Context context;
    private boolean downloadComplete = false;
    private boolean notifyUser = true;//通知用户
    private boolean fileReady = false;
    private boolean downloading = false;

    public UpdateBreakPointDownloader(Context context) {
        this.context = context;
    }

    private String getDownloadDir() {
        return FileConstants.DOWNLOAD_PATH;
    }

    /**
     * Example: version "2.1.0" gives "2.1.0update.apk"; the task and every StatusUtil check must
     * use this same name.
     */
    private String getApkFileName(String version) {
        return version + "update.apk";
    }

    public void startUpdate(String verson, String downloadurl,
                            String packagename, boolean notifyUser, IupdateDialogCallBack callBack) {
        // Set before the download, so it governs every toast and the automatic install of this
        // run.
        this.notifyUser = notifyUser;
        doDownload(verson, downloadurl, packagename, callBack);
    }

    public void installIfReady() {
        if (!TextUtils.isEmpty(apkPath) && null != apkFile && apkFile.exists() && fileReady) {
            installApk(apkFile, apkPath);
        } else {
            if (notifyUser) {
                Toast.makeText(context, "下载未完成", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void cancelDownload() {
        // The listener's canceled callback still reports onLastVersion for this task; the partial
        // file is then removed and both ready flags are cleared.
        if (null != downloadTask) {
            downloadTask.cancel();
        }
        if (apkFile != null) {
            deleteFile(apkFile);
        }
    }

    public void pauseDownload() {
        if (null != downloadTask) {
            downloadTask.cancel();
        }
    }

    public boolean isCompleted(String version, String downloadUrl) {
        return StatusUtil.isCompleted(downloadUrl, getDownloadDir(), getApkFileName(version));
    }

    private void doDownload(final String version, String url,
                            final String packagename, final IupdateDialogCallBack callBack) {
        // Built by plain concatenation, so this path names the task's file only when DOWNLOAD_PATH
        // ends with a separator.
        final File apk = new File(getDownloadDir() + getApkFileName(version));
        apkPath = packagename;
        apkFile = apk;
        fileReady = StatusUtil.isCompleted(url, getDownloadDir(), getApkFileName(version));
        Log.d("update----->", fileReady + "");
        if (fileReady) {
            callBack.onShowUpdateWindow();
            return;
        }
        if (notifyUser) {
            Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        }
        // A new task is built only when none exists or the URL or file name has changed; the
        // replaced task is cancelled and downloading is cleared so the new one can be enqueued.
        if ((downloadTask == null) || !TextUtils.equals(url, downloadTask.getUrl())
                || !TextUtils.equals(getApkFileName(version), downloadTask.getFilename())) {
            if (downloadTask != null) {
                downloadTask.cancel();
                downloading = false;
            }
            // setPassIfAlreadyCompleted(true) lets OkDownload finish at once for a completed file
            // instead of fetching it again, and progress callbacks come at most every 30 ms.
            DownloadTask.Builder builder = new DownloadTask.Builder(url, new File(getDownloadDir()))
                    .setFilename(getApkFileName(version))
                    .setMinIntervalMillisCallbackProcess(30)
                    .setPassIfAlreadyCompleted(true);
            builder.setAutoCallbackToUIThread(true);
            downloadTask = builder.build();
        }
        // Skips a second enqueue of a task whose started callback has already marked it as
        // running; the start toast above has still been shown.
        if (downloading) return;
        downloadTask.enqueue(new DownloadListener3() {
            @Override
            protected void warn(@NonNull DownloadTask task) {
            }

            @Override
            protected void started(@NonNull DownloadTask task) {
                downloading = true;
                callBack.onStartDownload();
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // the listener's own count starts from the record as it is when its start reaches the main thread,
                // and then adds the bytes written before that again; the record itself holds what is written
                callBack.onUpdateProgress(task.getInfo().getTotalOffset(), totalLength);
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }

            @Override
            protected void canceled(@NonNull DownloadTask task) {
                // a task replaced by a newer version's is not the download the user waits on
                if (task != downloadTask) return;
                downloading = false;
                callBack.onLastVersion();
            }


            @Override
            protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
                downloading = false;
                // Clearing fileReady makes installIfReady refuse the file until a later download
                // completes.
                fileReady = false;
                downloadComplete = false;
                if (notifyUser) {
                    Toast.makeText(context, R.string.update_error, Toast.LENGTH_SHORT).show();
                }
                callBack.onDownloadFinish(false);
            }

            @Override
            protected void completed(@NonNull DownloadTask task) {
                downloading = false;
                if (notifyUser) {
                    Toast.makeText(context, R.string.update_finsih, Toast.LENGTH_SHORT).show();
                }
                // onDownloadFinish(true) is sent before the file check, so fileReady is set only
                // if the file actually exists.
                callBack.onDownloadFinish(true);
                if (fileExists(apk)) {
                    fileReady = true;
                    downloadComplete = true;
                    if (notifyUser) {
                        installApk(apk, packagename);
                    }
                }
            }
        });

    }

    private void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
        fileReady = false;
        downloadComplete = false;
    }


    private boolean fileExists(File file) {
        return file.exists();
    }

    private void installApk(File file, String packageName) {
        ApkInstallUtils.installApk(context, file, packageName);
    }
}
