/*
 * Builds and immediately shows a full-size bottom dialog about a week's guard: an avatar, a
 * nickname and a charge button, or an empty layout when no user is set. All the work happens in
 * the constructor on a separate inner AlertDialog; the GuardDialog instance itself only holds that
 * dialog and its views. Tapping the root or the charge button closes it, the charge button also
 * calls onCharge, and tapping the avatar calls onChargeFor with the guard's uid.
 */
package com.galmeto.live.room.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.basebean.bean.GuardWeek;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.SmallUserLevelView;
import com.galmeto.live.R;

public class GuardDialog extends AlertDialog {
	private AlertDialog dialog = null;
	Button chargeButton;
	ImageView headerView,headerBgView;
	TextView nameView;
	SmallUserLevelView levelView;
	private RelativeLayout noneLayout;
	private RelativeLayout someoneLayout;
	private RelativeLayout rootLayout;



	public GuardDialog(Context context, boolean hideCharge, GuardWeek week, onGuardChargeListener onGuardChargeListener) {
		super(context);
		// The field is still null at this point, so the block runs once per instance.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle).create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
			window.setGravity(Gravity.CENTER | Gravity.BOTTOM);
			window.setContentView(R.layout.guard_dialog);

			chargeButton = window.findViewById(R.id.btn_guard_charge);
			headerView = window.findViewById(R.id.iv_header);
			headerBgView = window.findViewById(R.id.iv_icon_header_bg);
			nameView = window.findViewById(R.id.tv_name);
			levelView = window.findViewById(R.id.levelIv);
			noneLayout = window.findViewById(R.id.rlNone);
			someoneLayout = window.findViewById(R.id.someone);
			rootLayout = window.findViewById(R.id.rootView);

			//不显示购买按钮
			if(hideCharge){
				chargeButton.setVisibility(View.GONE);
			}else{
				chargeButton.setVisibility(View.VISIBLE);
				//守护按钮点击事件
				chargeButton.setOnClickListener(v -> {
					onChargeClick(onGuardChargeListener, v);
				});
			}

			//数据为空显示空布局，否则显示有人的布局
			if(null == week.getUid()){
				someoneLayout.setVisibility(View.GONE);
				noneLayout.setVisibility(View.VISIBLE);
			}else{
				someoneLayout.setVisibility(View.VISIBLE);
				noneLayout.setVisibility(View.GONE);
				// uid must parse as an int; the charge button is hidden when the guard is the
				// signed-in user.
				if(Integer.parseInt(week.getUid()) == UserInfoManager.INSTANCE.getUserId()){
					chargeButton.setVisibility(View.GONE);
				}
			}

			ImageLoader.with(context)
					.load(week.getAvatar())
					.transform(new CircleCrop())
					.into(headerView);

			nameView.setText(week.getNickname());

			rootLayout.setOnClickListener(v -> {
				onRootClick(v);
			});


			headerView.setOnClickListener(v -> {
				onHeaderClick(onGuardChargeListener,week, v);
			});
		}
	}

	private void onChargeClick(onGuardChargeListener onGuardChargeListener, View v) {
		// Dismisses before notifying, while onHeaderClick notifies first; both call the listener
		// only when it is non-null.
		dialog.dismiss();
		if (onGuardChargeListener != null)
			onGuardChargeListener.onCharge();
	}

	private void onRootClick(View v) {
		dialog.dismiss();
	}

	private void onHeaderClick(onGuardChargeListener onGuardChargeListener, GuardWeek week, View v) {
		if (onGuardChargeListener != null)
			onGuardChargeListener.onChargeFor(week.getUid());
		dialog.dismiss();
	}

	public interface onGuardChargeListener {
		void onCharge();

		void onChargeFor(String uid);
	}

}
