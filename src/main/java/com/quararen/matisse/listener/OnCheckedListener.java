package com.quararen.matisse.listener;

/**
 * 勾选或取消勾选时立即回调
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
