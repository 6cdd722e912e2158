package com.quararen.permission;

/**
 * 说明：权限申请结果
 */
public interface PermissionCallback {
    void onGranted();

    /**
     * @param permission 第一个被拒绝的权限
     * @param tips       提示文字
     */
    default void onDenied(String permission, String tips) {
    }
}
