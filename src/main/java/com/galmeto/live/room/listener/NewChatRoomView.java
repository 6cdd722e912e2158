/*
 * Defines the display callbacks for a chat room: loading and paging progress, messages, notices,
 * toasts, warnings and errors, the user list, empty state and scrolling. It also has lifecycle
 * hooks for refresh, resume, pause, load more, and entering and leaving a room.
 */
package com.galmeto.live.room.listener;

import com.example.basebean.bean.LiveModel;

import java.util.List;

public interface NewChatRoomView {

    void showLoading();

    void showPageProgress(int curPage, int totalPage);

    void showMessage(String message);

    void showUserList(List<LiveModel> modelList, int total, LiveModel self);

    void hideLoading();

    void showError(String errorMsg);

    void clearMessages();

    void showNotice(String notice);

    void scrollToBottom();

    void showToast(String msg);

    void showEmptyState();

    void showWarning(String message);

    void onSendSuccess();

    void onRefresh();

    void onResume();

    void onPause();

    void onDestroyView();

    void onLoadMore();

    void onEnterRoom();

    void onExitRoom();

    void showMainVideo();
}
