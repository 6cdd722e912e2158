/*
 * Shows a centered, non-cancellable dialog with a title, a message and two buttons, with Chinese
 * default texts held in fields. Setters store their value and also update the views once
 * initDialog has created them, so they work before or after the first show(). The dialog is built
 * on the first show() or ensureShown() and reused afterwards. Each button notifies the
 * OnClickListener, if set, and then dismisses.
 */
package com.galmeto.live.room.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeto.live.R;

public class CustomDialog {
	private OnClickListener clickListener;
	private AlertDialog dialog = null;
	String title = "提示";
	String message = "提示";
	String cancelText = "取消";
	String sureText = "确定";
	boolean showCancel = true;
	Context context;
	TextView messageView, titleView, sureView;
	TextView cancelView;

	private void initDialog(Context context) {
		// Returns early once the dialog exists, so the stored fields are only copied into the
		// views on the first build; later changes go through the setters.
		if (dialog != null) {
			return;
		}
		dialog = new AlertDialog.Builder(context).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(R.layout.dialog_common);

		messageView = window.findViewById(R.id.tvMsg);
		titleView = window.findViewById(R.id.tvTitle);
		cancelView = window.findViewById(R.id.tvCancel);
		sureView = window.findViewById(R.id.tvSure);
		titleView.setText(title);
		messageView.setText(message);
		cancelView.setText(cancelText);
		sureView.setText(sureText);
		if (showCancel) {
			cancelView.setVisibility(View.VISIBLE);
		} else {
			cancelView.setVisibility(View.GONE);
		}
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null)
					clickListener.onCancel();
				dialog.dismiss();
			}
		});
		sureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null)
					clickListener.onSure();
				dialog.dismiss();
			}
		});
	}

	public void setCancelText(String text) {
		cancelText = text;
		if(cancelView != null){
			cancelView.setText(cancelText);
		}
	}

	public void setSureText(String text) {
		sureText = text;
		if(sureView !=null ){
			sureView.setText(sureText);
		}
	}
	public void setTitle(String msg) {
		title = msg;
		if(titleView != null){
			titleView.setText(msg);
		}
	}

	public void setMessage(String msg) {
		message = msg;
		if (messageView != null)
			messageView.setText(msg);
	}

	/**
	 * color is a resource id resolved through context. The value is not stored for initDialog, so
	 * calling this before the first show() has no effect.
	 */
	public void setSureTextColor(int color){
		if(sureView != null){
			color = context.getResources().getColor(color);
			sureView.setTextColor(color);
		}
	}
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	public CustomDialog(Context context) {
		this.context = context;
	}

	/**
	 * 显示Dialog
	 */
	public void show() {
		// show() closes a visible dialog before showing it again, while ensureShown() leaves a
		// visible dialog alone.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		initDialog(context);
		dialog.show();
	}

	/**
	 * 确保dialog弹出
	 */
	public void ensureShown(){
		if (dialog == null) {
			initDialog(context);
		}
		// initDialog already shows the dialog on the first build, so this branch only acts when
		// the dialog was hidden.
		if(dialog!=null && !dialog.isShowing()){
			dialog.show();
		}
	}

	public void hideCancel() {
		showCancel = false;
		if (cancelView != null)
			cancelView.setVisibility(View.GONE);
	}

	public void showCancel() {
		showCancel = true;
		if (cancelView != null)
			cancelView.setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		} else
			return false;
	}

	/**
	 * 点击事件
	 * 
	 */
	public static interface OnClickListener {

		public void onSure();

		public void onCancel();

	}
}
