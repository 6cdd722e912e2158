/*
 * Shows a centered, non-cancellable two-button dialog whose title, message, button texts, confirm
 * color and cancel visibility all come from a single show() call. The dialog and its callback are
 * created on the first show() only; later show() calls do nothing, and showAgain() redisplays the
 * existing dialog. Each button notifies the Callback, if one was given, and then dismisses.
 */
package com.galmeto.live.room.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeto.live.R;

public class CommDialog {
	private Callback callback;
	private AlertDialog dialog = null;

	public void show(Activity context, String title, String message, boolean isHideCancel, int textColor, String sure, String cancel, Callback listener) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
			callback = listener;
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			// A finishing activity skips the show, but the content is still built, so showAgain
			// can display it later.
			if(!context.isFinishing()){
				dialog.show();
			}
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			window.setAttributes(params);
			window.setGravity(Gravity.CENTER);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setContentView(R.layout.dialog_common);

			TextView tvMsg = window.findViewById(R.id.tvMsg);
			TextView tvTitle = window.findViewById(R.id.tvTitle);
			TextView tvCancel = window.findViewById(R.id.tvCancel);
			TextView tvSure = window.findViewById(R.id.tvSure);

			// Null texts keep the layout's defaults.
			if (sure != null) {
				tvSure.setText(sure);
			}
			// textColor is a color resource id: 0 selects R.color.color_ff4444, and any other
			// value must be a valid id for getColor.
			textColor = textColor == 0 ? R.color.color_ff4444 : textColor;
			tvSure.setTextColor(context.getResources().getColor(textColor));
			if (title != null)
				tvTitle.setText(title);
			if (message != null)
				tvMsg.setText(message);
			if (isHideCancel)
				tvCancel.setVisibility(View.GONE);
			if (cancel != null)
				tvCancel.setText(cancel);

			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null)
						callback.onCancel();
					dialog.dismiss();
				}
			});
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null)
						callback.onConfirm();
					dialog.dismiss();
				}
			});
		}
	}

	public void dismiss() {
		// Any exception from dismissing is caught and printed, so callers can call dismiss at any
		// time.
		try {
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void showAgain() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public interface Callback {
		void onConfirm();

		void onCancel();
	}
}
