/*
 * Shows a full-height dialog that asks for one runtime permission at a time, chosen by type: 0 for
 * the camera, 1 for writing external storage. The row rlCamera is reused for both types. refresh
 * runs on every resume: it relabels the row, checks the permission, restyles the row and records
 * the result in isCamera or isImage. Clicking the row requests the permission through
 * PermissionHelper; once the camera is granted, the dialog closes and opens a new one of type 1,
 * so the two permissions are asked for in sequence. A denial carrying the settings-guidance
 * message gets a tip dialog that can open this app's settings page; other denials show a toast.
 */
package com.galmeto.base.dialog;

import static androidx.core.content.PermissionChecker.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionCallback;
import com.quararen.permission.PermissionHelper;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择权限dialog
 */
public class ImagePemissionDialog extends BaseDialogFragment {
    /**
     * Host activity used for permission requests, the tip dialog and the settings intent. It is
     * null after the no-argument constructor until init fills it in.
     */
    private FragmentActivity activity;

    private ImageView ivClose;

    private RelativeLayout rlCamera;
    private RelativeLayout rlImage;


    private TextView tvCameraState;

    private TextView tvImageState;


    private TextView tvCamera;


    private ImageView ivCameraState;

    private TextView tvImage;


    private ImageView ivImageState;

    private TextView tvMsg;

    /**
     * Each list holds one permission, added in the constructor; the click handlers copy it into a
     * fresh list before requesting.
     */
    List<String> permissionListsCamera = new ArrayList<>();
    List<String> permissionListsFile = new ArrayList<>();


    private int type = 0;//0摄像头，1文件读写
    /**
     * Only refresh sets these, from the current permission check; the click handlers read them to
     * decide whether a request is still needed.
     */
    boolean isCamera, isImage;

    /** For the system's recreation: the activity is taken from the host, the type from the arguments. */
    public ImagePemissionDialog() {
        this(null, 0);
    }

    public ImagePemissionDialog(FragmentActivity activity, int type) {
        this.applyGravityStyle(GravityEnum.HeightFullScreen);
        this.applyCancelable(true);
        this.activity = activity;
        this.type = type;
        // The arguments bundle is what survives recreation. init reads type back from it, which
        // replaces the 0 that the no-argument constructor passes.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
        permissionListsCamera.add(Manifest.permission.CAMERA);
        permissionListsFile.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_image_permission;
    }

    @Override
    public void init() {
        if (activity == null) activity = requireActivity();
        type = requireArguments().getInt("type");
        // Every lookup goes through getView(), so init depends on being called after the dialog's
        // view exists.
        ivClose = getView().findViewById(R.id.ivClose);
        rlCamera = getView().findViewById(R.id.rlCamera);
        rlImage = getView().findViewById(R.id.rlImage);
        tvCameraState = getView().findViewById(R.id.tvCameraState);
        tvImageState = getView().findViewById(R.id.tvImageState);
        tvCamera = getView().findViewById(R.id.tvCamera);
        ivCameraState = getView().findViewById(R.id.ivCameraState);
        tvImage = getView().findViewById(R.id.tvImage);
        ivImageState = getView().findViewById(R.id.ivImageState);
        tvMsg = getView().findViewById(R.id.tvMsg);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is skipped only when both flags are true. Type 0 or 1 selects its
                // permission list, and any other type leaves the list empty.
                if (!isCamera || !isImage) {
                    List<String> permissionLists = new ArrayList<>();
                    switch (type) {
                        case 0:
                            permissionLists.addAll(permissionListsCamera);
                            break;
                        case 1:
                            permissionLists.addAll(permissionListsFile);
                            break;
                    }
                    PermissionHelper permissionHelper = new PermissionHelper(activity);
                    permissionHelper.requestPermissions(permissionLists.iterator(), new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // After a grant the dialog closes. For type 0 only, a new dialog of
                            // type 1 is then shown so storage is asked for next; a storage grant
                            // just closes.
                            dismiss();
                            if (type < 1) {
                                new ImagePemissionDialog(requireActivity(), 1).show(requireActivity().getSupportFragmentManager(), "");
                            }
                        }

                        @Override
                        public void onDenied(String permission, String permissionMsg) {
                            LogUtil.info(permission + "--" + permissionMsg);
                            // A denial whose message starts with this fixed prefix gets a tip
                            // dialog whose positive button opens the app settings page; any other
                            // denial message is only shown as a toast.
                            if (permissionMsg.startsWith("需要权限，请在「设置」-「系统设置」")) {
                                CommonTipDialog.Companion.newInstance("", permissionMsg, true, "去授权")
                                        .setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                                            @Override
                                            public void onDialogPositiveClick(DialogFragment dialog, Object data) {
                                                gotoPermission();
                                            }
                                        }).show(activity.getSupportFragmentManager());
                            } else {
                                ToastUtil.show(AppCache.getContext(), permissionMsg);
                            }
                        }
                    });
                }

            }
        });
        rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row always asks for storage, whatever the type, and only while isImage is
                // false.
                if (!isImage) {
                    List<String> permissionLists = new ArrayList<>();
                    permissionLists.addAll(permissionListsFile);
                    PermissionHelper permissionHelper = new PermissionHelper(activity);
                    permissionHelper.requestPermissions(permissionLists.iterator(), new PermissionCallback() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied(String permission, String permissionMsg) {
                            LogUtil.info(permission + "--" + permissionMsg);
                            if (permissionMsg.startsWith("需要权限，请在「设置」-「系统设置」")) {
                                CommonTipDialog.Companion.newInstance("", permissionMsg, true, "去授权")
                                        .setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                                            @Override
                                            public void onDialogPositiveClick(DialogFragment dialog, Object data) {
                                                gotoPermission();
                                            }
                                        }).show(activity.getSupportFragmentManager());
                            } else {
                                ToastUtil.show(AppCache.getContext(), permissionMsg);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the system details page for this app, built from a package-scheme URI holding the
     * app's package name, where the user can grant permissions by hand.
     */
    private void gotoPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes the user made on the system settings page
        // while the dialog was in the background.
        refresh();
    }

    public void refresh() {
        // A type other than 0 or 1 matches no case, so the row keeps its layout defaults and both
        // flags stay as they were.
        switch (type) {
            case 0:
                tvCamera.setText("相机权限");
                // When granted, the row takes the muted opened style and isCamera becomes true;
                // otherwise it takes the bright click-to-enable style.
                if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PERMISSION_GRANTED) {
                    rlCamera.setBackgroundResource(R.drawable.permission_back_n);
                    tvCamera.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
                    tvCameraState.setText("已开启");
                    tvCameraState.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                    ivCameraState.setImageResource(R.drawable.permission_icon_opened);
                    isCamera = true;
                } else {
                    rlCamera.setBackgroundResource(R.drawable.permission_back);
                    tvCamera.setTextColor(getResources().getColor(R.color.white));
                    tvCameraState.setText("点击开启");
                    tvCameraState.setTextColor(getResources().getColor(R.color.color_60_white));
                    ivCameraState.setImageResource(R.drawable.permission_icon_camera);
                    isCamera = false;
                }
                if (isCamera) {
                    tvMsg.setText("权限已开启");
                } else {
                    tvMsg.setText("您需要开启以下权限");
                }
                break;
            case 1:
                tvCamera.setText("存储权限");
                // Same styling as the camera case, on the same rlCamera views, but the result goes
                // into isImage instead.
                if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
                    rlCamera.setBackgroundResource(R.drawable.permission_back_n);
                    tvCamera.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
                    tvCameraState.setText("已开启");
                    tvCameraState.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                    ivCameraState.setImageResource(R.drawable.permission_icon_opened);
                    isImage = true;
                } else {

                    rlCamera.setBackgroundResource(R.drawable.permission_back);
                    tvCamera.setTextColor(getResources().getColor(R.color.white));
                    tvCameraState.setText("点击开启");
                    tvCameraState.setTextColor(getResources().getColor(R.color.color_60_white));
                    ivCameraState.setImageResource(R.drawable.permission_icon_camera);
                    isImage = false;
                }
                if (isImage) {
                    tvMsg.setText("权限已开启");
                } else {
                    tvMsg.setText("您需要开启以下权限");
                }
                break;
        }

    }
}
