package com.galmeto.live.room.dialog;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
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
import com.quararen.ut.SpUtil;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-height dialog for granting the microphone permission, with its state shown on the mic row.
 */
public class RecordPermissionDialog extends BaseDialogFragment {
    private ImageView closeButton;

    private RelativeLayout micButton;
    private TextView micText;
    private TextView micStateText;
    private ImageView micStateIcon;
    private TextView msgText;
    List<String> permissions = new ArrayList<>();
    boolean micGranted;
    private FragmentActivity activity;

    /** For the system's recreation: the activity is taken from the host. */
    public RecordPermissionDialog() {
        this(null);
    }

    public RecordPermissionDialog(FragmentActivity activity) {
        super();
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(true);

        this.activity = activity;
        // Only RECORD_AUDIO is requested.
        permissions.add(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_camera_permission;
    }

    @Override
    public void init() {
        if (activity == null) activity = requireActivity();
        closeButton = getView().findViewById(R.id.ivClose);
        micButton = getView().findViewById(R.id.rlMic);
        micStateText = getView().findViewById(R.id.tvMicState);
        micText = getView().findViewById(R.id.tvMic);
        micStateIcon = getView().findViewById(R.id.ivMicState);
        msgText = getView().findViewById(R.id.tvMsg);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once granted, taps do nothing; micGranted is refreshed in onResume.
                if (micGranted)
                    return;
                PermissionHelper helper = new PermissionHelper(activity);
                helper.requestPermissions(permissions.iterator(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The granted state is saved to preferences; the row itself updates on the
                        // next refreshPermissionState.
                        SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).put(SPConstant.Config.INSTANCE.getLINK_VOICE(), true);
                    }

                    @Override
                    public void onDenied(String permission, String reason) {
                        LogUtil.warn(permission + "--" + reason);
                        // Only this prefix of the denial reason leads to the settings dialog; any
                        // other reason is shown as a toast.
                        if (reason.startsWith("需要权限，请在「设置」-「系统设置」")) {
                            CommonTipDialog.Companion.newInstance("", reason, true, "去授权")
                                    .setDefaultListener(new SimpleDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogFragment dialog, Object data) {
                                            openAppSettings();
                                        }
                                    }).show(activity.getSupportFragmentManager());
                        } else {
                            ToastUtil.show(AppCache.getContext(), reason);
                        }
                    }
                });
            }
        });
    }

    private void openAppSettings() {
        Intent toAppSetting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page in system settings.
        toAppSetting.setData(Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null));
        startActivity(toAppSetting);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning from system settings shows a permission changed
        // there.
        refreshPermissionState();
    }

    public void refreshPermissionState() {
        int micState = PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);

        if (micState == PermissionChecker.PERMISSION_GRANTED) {
            micButton.setBackgroundResource(R.drawable.permission_back_n);
            micText.setTextColor(getResources().getColor(R.color.color_ff5b5b5b));
            micStateText.setText("已开启");
            micStateText.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            micStateIcon.setImageResource(R.drawable.permission_icon_opened);
            micGranted = true;
        } else {
            micButton.setBackgroundResource(R.drawable.permission_back);
            micText.setTextColor(getResources().getColor(R.color.white));
            micStateText.setText("点击开启");
            micStateText.setTextColor(getResources().getColor(R.color.color_60_white));
            micStateIcon.setImageResource(R.drawable.permission_icon_mic);
            micGranted = false;
        }

        if (micGranted) {
            msgText.setText("麦克风权限已开启");
        } else {
            msgText.setText("您需要开启麦克风权限");
        }
    }
}
