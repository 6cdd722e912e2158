/*
 * Shows a full-height dialog that asks for location permission. onAttach keeps the host activity.
 * refresh runs on every resume: it checks fine location, restyles the single row and sets
 * isLocation. A click on the row requests fine and coarse location, or opens this app's settings
 * page once a request has been made and the system no longer shows a rationale.
 */
package com.galmeto.base.dialog;

import static androidx.core.content.PermissionChecker.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * 定位权限dialog
 */
public class LocationPemissionDialog extends BaseDialogFragment {
    private ImageView ivClose;
    private RelativeLayout rlLocation;
    private TextView tvLocationState;
    private TextView tvLocation;
    private ImageView ivLocationState;
    private TextView tvMsg;

    /**
     * Host activity, set in onAttach and used for the permission request, the rationale check and
     * the settings intent.
     */
    Activity activity;

    public LocationPemissionDialog() {
        this.applyGravityStyle(GravityEnum.HeightFullScreen);
        this.applyCancelable(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    boolean isLocation;
    /**
     * Set on the first request and kept only in memory, so a recreated dialog starts again with a
     * normal request.
     */
    private boolean permissionRequested;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_location_permission;
    }

    @Override
    public void init() {
        ivClose = getView().findViewById(R.id.ivClose);
        rlLocation = getView().findViewById(R.id.rlLocation);
        tvLocationState = getView().findViewById(R.id.tvLocationState);
        tvLocation = getView().findViewById(R.id.tvLocation);
        ivLocationState = getView().findViewById(R.id.ivLocationState);
        tvMsg = getView().findViewById(R.id.tvMsg);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        rlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLocation) {
                    // shouldShowRequestPermissionRationale is also false before any request has
                    // been made. permissionRequested tells that case apart from a request the user
                    // has turned down for good, and only the latter goes to settings.
                    if (permissionRequested && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 跳转到系统设置权限页面
                        gotoPermission();
                    } else {
                        // 申请权限
                        permissionRequested = true;
                        // Both location permissions are asked for with request code 0; the row's
                        // state is read again by refresh on resume.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                    }
                }
            }
        });
    }

    private void gotoPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // Only fine location is checked, so a grant of coarse location alone still shows the row
        // as not enabled.
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) {
            rlLocation.setBackgroundResource(R.drawable.permission_back_n);
            tvLocation.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            tvLocationState.setText("已开启");
            tvLocationState.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            ivLocationState.setImageResource(R.drawable.permission_icon_opened);
            isLocation = true;
        } else {
            rlLocation.setBackgroundResource(R.drawable.permission_back);
            tvLocation.setTextColor(getResources().getColor(R.color.white));
            tvLocationState.setText("点击开启");
            tvLocationState.setTextColor(getResources().getColor(R.color.color_60_white));
            ivLocationState.setImageResource(R.drawable.permission_icon_location);
            isLocation = false;
        }
        if (isLocation) {
            tvMsg.setText("所有权限已开启");
        } else {
            tvMsg.setText("您需要开启以下权限");
        }
    }
}
