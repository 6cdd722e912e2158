package com.galmeto.update.callback;

/**
 * 更新下载的回调：下载开始、进度、结束，下载停止后仍停留在当前版本，安装包已下载好时弹出更新弹窗
 */
public interface IupdateDialogCallBack {

    void onStartDownload();

    void onUpdateProgress(Long currentLength, Long totalLength);

    void onDownloadFinish(Boolean isCompleted);

    void onLastVersion();

    void onShowUpdateWindow();
}
