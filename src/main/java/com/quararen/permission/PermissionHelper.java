package com.quararen.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quararen.permission.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 说明：运行时权限申请
 */
public class PermissionHelper {
    private final FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionHelper(Fragment fragment) {
        this(fragment.requireActivity());
    }

    /**
     * 一次申请全部权限，全部通过回调 onGranted，否则以第一个被拒绝的权限回调 onDenied
     */
    public void requestPermissions(Iterator<String> permissions, PermissionCallback callback) {
        List<String> list = new ArrayList<>();
        while (permissions.hasNext()) {
            list.add(permissions.next());
        }
        new RxPermissions(activity).request(list.toArray(new String[0])).subscribe(granted -> {
            if (granted) {
                callback.onGranted();
                return;
            }
            for (String permission : list) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied(permission, "需要" + permission.substring(permission.lastIndexOf('.') + 1) + "权限，请在设置中开启");
                    return;
                }
            }
        });
    }
}
