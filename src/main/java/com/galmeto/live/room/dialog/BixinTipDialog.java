/*
 * Shows a centered, non-cancellable confirm dialog. When the dialog was built with a rucksack grab
 * item and given a SendListener, confirming buys that item through GiftReposity. Texts and cancel
 * visibility are kept in fields and copied into the views when initDialog builds the dialog, so
 * they can be set before or after the first show(). On confirm, the OnClickListener is notified if
 * there is one and the dialog closes; with a SendListener the buy request is sent and the confirm
 * view stays disabled unless the request fails. A successful buy becomes a GiftAnimationModel, is
 * handed to the SendListener, and the dialog is dismissed.
 */
package com.galmeto.live.room.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.basebean.bean.GiftAnimationModel;
import com.example.basebean.bean.PackbackPropModel;
import com.example.basebean.bean.RucksackBuyGrabResult;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.gift.GiftReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomActivity;

public class BixinTipDialog {
	private OnClickListener clickListener;
	private AlertDialog dialog = null;
	String message;
	boolean showCancel = true;
	String cancelText;
	String sureText;
	Context context;
	TextView messageView, sureView;
	TextView cancelView;
	/**
	 * Set only by the two-argument constructor; while it is null, requestBuy sends nothing.
	 */
	PackbackPropModel.RucksackGrabBeen grabBean;
	SendListener sendListener;

	private void initDialog(Context context) {
		// Builds once per instance; later show() calls reuse the same dialog and views.
		if (dialog != null) {
			return;
		}
		dialog = new AlertDialog.Builder(context).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Shown before setContentView because AlertDialog installs its own layout when first
		// shown; setting the window content afterwards keeps the custom layout.
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(R.layout.dialog_bixin_tip);

		messageView = window.findViewById(R.id.tvMsg);
		cancelView = window.findViewById(R.id.tvCancel);
		sureView = window.findViewById(R.id.tvSure);

		// Empty or null stored texts leave the layout's default text in place.
		if (!TextUtils.isEmpty(message))
			messageView.setText(message);
		if (!TextUtils.isEmpty(sureText))
			sureView.setText(sureText);
		if (!TextUtils.isEmpty(cancelText))
			cancelView.setText(cancelText);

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
				// Dismissing here depends on a listener being present; with only a SendListener
				// the dialog stays open until the buy result arrives.
				if (clickListener != null) {
					clickListener.onSure();
					dialog.dismiss();
				}
				if(sendListener != null){
					requestBuy();
					// Disabling blocks a second purchase while the request is pending;
					// onBuyGrabError enables it again.
					sureView.setEnabled(false);
				}
			}
		});
	}


	private void requestBuy() {
		if(grabBean != null){
			// grab_id must parse as an int, otherwise parseInt throws before any request is made.
			ReposityManager.getInstance().getReposity(GiftReposity.class)
					.rucksackBuyGrab(UserInfoManager.INSTANCE.getUserId(),
							BaseLiveRoomActivity.roomId,
							Integer.parseInt(grabBean.getGrab_id()),
							1,
							BaseLiveRoomActivity.roomId,
							BaseLiveRoomActivity.roomType,
							"",
							0)
					.subscribe(this::onBuyGrabResult,this::onBuyGrabError);
		}
	}

	private void onBuyGrabResult(RucksackBuyGrabResult result) throws Exception {
		GiftAnimationModel model = new GiftAnimationModel();
		model.setId(grabBean.getGrab_id()+"");
		model.setGiftCount(1);
		model.setGiftAmount(1);
		model.setIs_luck(grabBean.getIs_luck());
		model.setMulti_click(false);
		model.setCoinType("0");
		model.setIsUp("1");
		model.setCategory(grabBean.getCategory());
		model.setCid(grabBean.getCid());
		model.setImg(grabBean.getImg());
		model.setName(grabBean.getGrab_name());
		model.setSvga(grabBean.getSvga());
		model.setUserName(UserInfoManager.INSTANCE.getUserInfo().getNickname());
		model.setUserIconUrl(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
		model.setVipLevel(UserInfoManager.INSTANCE.getUserInfo().getVip().getLevel());
		// chargeAssign is parsed as a float and truncated toward zero, and dividing by 1f leaves
		// it unchanged: "12.7" becomes "12", and an empty or null value gives "0".
		String shell = !TextUtils.isEmpty(result.getChargeAssign()) ? String.valueOf((long) (Float.parseFloat(result.getChargeAssign()) / 1f)) : "0";
		LogUtil.info("shell--> "+shell);
		model.setGrab_shell_price(shell);
		model.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
		model.setLevel(UserInfoManager.INSTANCE.getUserInfo().getLevel() + "");
		GiftAnimationModel.DataBean data = new GiftAnimationModel.DataBean();
		data.setMedals("");
		data.setAnnounce("");
		data.setMutil(result.getMutil() + "");
		data.setRemainCoins("");
		data.setShowMsg("");
		data.setGrabid(grabBean.getGrab_id() + "");
		data.setDailyShell(result.getDailyShell());
		data.setDay(result.getDay());
		model.setData(data);

		if(sendListener != null){
			sendListener.onSend(model);
		}

		dialog.dismiss();
	}

	private void onBuyGrabError(Throwable throwable) throws Exception {
		// Re-enables confirm so the user can try again; the dialog stays open.
		sureView.setEnabled(true);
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

	public void setMessage(String msg) {
		message = msg;
		if (messageView != null)
			messageView.setText(msg);
	}

	public void setCancelText(String msg) {
		cancelText = msg;
		if (cancelView != null)
			cancelView.setText(msg);
	}

	public void setSureText(String msg) {
		sureText = msg;
		if (sureView != null)
			sureView.setText(msg);
	}

	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	public BixinTipDialog(Context context) {
		this.context = context;
	}

	public BixinTipDialog(Context context, PackbackPropModel.RucksackGrabBeen rucksackBean) {
		this.context = context;
		this.grabBean = rucksackBean;
	}

	public void show() {
		// A visible dialog is dismissed first, then the same dialog is shown again with its
		// existing content.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		initDialog(context);
		dialog.show();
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

	public void setSendListener(SendListener sendListener) {
		this.sendListener = sendListener;
	}
	public interface SendListener{
		public void onSend(GiftAnimationModel model);
	}
}
