/*
 * Supplies a NewChatRoomView whose every callback, from loading and message display to room
 * lifecycle and scrolling, has an empty body. A caller holding this object can invoke any view
 * method and nothing on screen changes.
 */
package com.galmeto.live.room.impl;

import com.example.basebean.bean.LiveModel;
import com.galmeto.live.room.listener.NewChatRoomView;

import java.util.List;

/**
 * Keeps no fields and no state, so one instance can serve any code that needs a NewChatRoomView
 * reference.
 */
public class NewChatRoomViewImpl implements NewChatRoomView {
    @Override
    public void showLoading() {

    }

    @Override
    public void showPageProgress(int curPage, int totalPage) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showUserList(List<LiveModel> modelList, int total, LiveModel self) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void clearMessages() {

    }

    @Override
    public void showNotice(String notice) {

    }

    @Override
    public void scrollToBottom() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showWarning(String message) {

    }

    @Override
    public void onSendSuccess() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onEnterRoom() {

    }

    @Override
    public void onExitRoom() {

    }

    @Override
    public void showMainVideo() {

    }
}
