/*
 * Manages one shared loading dialog for the app, used through a lazily created singleton. Both
 * show methods build the AlertDialog once and then reuse it, replacing its window content each
 * time. One version shows an animated image with no dimming and can be cancelled with back; the
 * other shows a progress layout behind half dimming and cannot be cancelled. cancelLoadingDialog
 * dismisses the dialog and clears the fields, so the next show builds a new dialog for whichever
 * activity is passed.
 */
package com.galmeto.base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.base.R;

public class LoadingDialog {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that happen once.
     */
    private static class LoadingDialogHolder {
        private static LoadingDialog instance = new LoadingDialog();
    }

    public static LoadingDialog getInstance() {
        return LoadingDialogHolder.instance;
    }

    private AnimationDrawable animationDrawable = null;
    /**
     * Bound to the activity that was passed when it was built; later calls reuse it until
     * cancelLoadingDialog clears it.
     */
    private AlertDialog loadingDialog = null;

    public void showLoadingDialog(Activity activity, String loadingTitle) {
        try {
            if (activity == null) {
                return;
            }
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }

            if (this.loadingDialog == null) {
                AlertDialog loadingDialog = new AlertDialog.Builder(activity).create();
                this.loadingDialog = loadingDialog;
                // Window features must be requested before the dialog is shown, which is why this
                // sits in the creation branch.
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.loadingDialog.getWindow().setDimAmount(0);
                this.loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }

            if (null != this.loadingDialog) {
                Window window = this.loadingDialog.getWindow();
                if (window == null) {
                    return;
                }
                window.setGravity(Gravity.CENTER);
                // Set after show(), because the AlertDialog installs its own layout when first
                // shown and would replace content set earlier.
                window.setContentView(R.layout.dialog_loading);
                ImageView iv = window.findViewById(R.id.dialog_loading_iamge);
                TextView tvTitle = window.findViewById(R.id.dialog_loading_title);
                if (tvTitle != null && !TextUtils.isEmpty(loadingTitle)) {
                    tvTitle.setText(loadingTitle);
                }

                // The image's drawable has to be an animation-list; any other type, or a missing
                // image view, throws here and is caught below.
                this.animationDrawable = (AnimationDrawable) iv.getDrawable();
                this.animationDrawable.start();

                // Both listeners stop the frame animation, whether the dialog closes by back key
                // or by dismiss; each call replaces the previous listeners.
                this.loadingDialog.setOnCancelListener(di -> {
                    if (this.animationDrawable != null && this.animationDrawable.isRunning()) {
                        this.animationDrawable.stop();
                    }
                });

                this.loadingDialog.setOnDismissListener(di -> {
                    if (this.animationDrawable != null && this.animationDrawable.isRunning()) {
                        this.animationDrawable.stop();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception is printed and not rethrown, so callers never see a failed show.
            e.printStackTrace();
        }
    }

    public void showSysLoadingDialog(Activity activity, String loadingTitle) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An existing dialog is reused as it is; only a newly created one is shown here.
        if (loadingDialog == null) {
            this.loadingDialog = new AlertDialog.Builder(activity).create();
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.loadingDialog.getWindow().setDimAmount(0.5f);
            if (!activity.isFinishing()) {
                this.loadingDialog.show();
            }
        }
        Window window = this.loadingDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        // Replaces the window content on every call, so the title can change while the dialog
        // stays open.
        window.setContentView(R.layout.dialog_progress);
        TextView tvTitle = window.findViewById(R.id.loadingTitle);
        if (tvTitle != null && !TextUtils.isEmpty(loadingTitle)) {
            tvTitle.setText(loadingTitle);
        }
    }


    public void showLoadingDialog(Activity activity) {
        // Clears any earlier dialog first, so this call always builds a fresh dialog for the given
        // activity.
        cancelLoadingDialog();
        showLoadingDialog(activity, null);
    }

    public void cancelLoadingDialog() {
        try {
            if (null != this.loadingDialog) {
                this.loadingDialog.dismiss();
                // Nulling both fields makes the next show create a new dialog and drop the old
                // animation reference.
                this.loadingDialog = null;
                this.animationDrawable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
