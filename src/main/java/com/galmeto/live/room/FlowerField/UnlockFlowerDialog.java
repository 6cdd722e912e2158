/*
 * Builds a dialog anchored to the bottom of the screen with a transparent background, offering two
 * choices plus cancel. The two choice buttons forward to an optional CallBack, and all three
 * buttons dismiss the dialog. The constructor builds the dialog once, so a caller only needs
 * setCallBack and show.
 */
package com.galmeto.live.room.FlowerField;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeto.live.R;

public class UnlockFlowerDialog {

    private Dialog dialog;
    private Context context;
    CallBack callBack;

    public UnlockFlowerDialog(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * Public and chainable. Calling it again builds a new Dialog and replaces the field, so show()
     * then acts on the new one.
     */
    public UnlockFlowerDialog initDialog() {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dlgWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        dlgWindow.setAttributes(lp);
        dlgWindow.setGravity(Gravity.BOTTOM);
        dlgWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlgWindow.setContentView(R.layout.unlock_flower_dialog);

        TextView tvDiqi = dlgWindow.findViewById(R.id.tvDiqi);
        TextView tvInvite = dlgWindow.findViewById(R.id.tvInvite);
        TextView tvCancel = dlgWindow.findViewById(R.id.tvCancel);
        tvDiqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // callBack is read at click time, so setCallBack may come after construction; with
               // no callback set the click only dismisses.
               if(callBack!=null){
                   callBack.onRegionClick();
               }
                dialog.dismiss();
            }
        });
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.onInviteClick();
                }
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return this;
    }



    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Does nothing while the dialog is already visible, so repeated calls do not stack.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    interface CallBack {
        void onRegionClick();

        void onInviteClick();
    }
}
