/*
 * Builds a bottom-anchored action sheet. build() inflates the layout and creates the Dialog, the
 * fluent setters set the title and cancel behaviour, and addSheetItem queues entries that show()
 * turns into rows. build() must run before any setter that touches the dialog or its views and
 * before show(), because those members are only assigned there. Each show() clears the row
 * container and inflates one row per queued item, so the list may change between shows without
 * rows doubling. Tapping a row passes its item to that row's listener and then dismisses the
 * sheet; the cancel text only dismisses.
 */
package com.galmeto.live.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.live.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	/**
	 * itemView is overwritten for every row added, so after show() it refers to the last row,
	 * which is what boldLastItem relies on.
	 */
	private TextView titleView, itemView;
	private TextView cancelView;
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	/**
	 * Created lazily by the first addSheetItem; while no item was added it stays null, and
	 * addItemViews then adds no rows.
	 */
	private List<SheetItem> items;
	private Display display;

	public class SheetItem {
		String text;
		OnSheetItemClickListener listener;
		SheetItemColor color;

		private SheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
			this.text = text;
			this.color = color;
			this.listener = listener;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public OnSheetItemClickListener getListener() {
			return listener;
		}

		public void setListener(OnSheetItemClickListener listener) {
			this.listener = listener;
		}

		public SheetItemColor getColor() {
			return color;
		}

		public void setColor(SheetItemColor color) {
			this.color = color;
		}
	}

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E"),BLACK_222222("#222222");

		private String value;

		private SheetItemColor(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Changes the enum constant itself, so every item using this color, in every sheet, picks
		 * up the new value the next time rows are built.
		 */
		public void setValue(String value) {
			this.value = value;
		}
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// display stays null when the service is missing, and build() reads its width.
		if (windowManager != null)
			display = windowManager.getDefaultDisplay();
	}

	public ActionSheetDialog build() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);

		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		// 获取自定义Dialog布局中的控件
		scrollView = view.findViewById(R.id.sLayout_content);
		contentLayout = view.findViewById(R.id.lLayout_content);
		titleView = view.findViewById(R.id.txt_title);
		cancelView = view.findViewById(R.id.txt_cancel);
		cancelView.setTextColor(Color.parseColor("#FD4A2E"));
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			// LEFT|BOTTOM gravity with zero offsets pins the sheet to the bottom-left corner; the
			// content's minimum width set to the display width makes it span the screen.
			dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = 0;
			dialogWindow.setAttributes(lp);
		}
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// The title view is only made visible here, so a sheet without setTitle keeps the layout's
		// own visibility for it.
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 点击其它地方时是否取消Dialog
	 */
	public ActionSheetDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return this;
	}

	/**
	 * 
	 * @param strItem
	 *            条目名称
	 * @param color
	 *            条目字体颜色，设置null则默认蓝色
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		if (items == null)
			items = new ArrayList<SheetItem>();
		items.add(new SheetItem(strItem, color, listener));
		return this;
	}

	// 添加条目
	private void addItemViews() {
		if (items != null && items.size() > 0) {
			int size = items.size();

			// 循环添加条目
			for (int i = 1; i <= size; i++) {
				final int index = i;
				SheetItem item = items.get(index - 1);
				final String strItem = item.text;
				final SheetItemColor color = item.color;
				final OnSheetItemClickListener listener = item.listener;
				View view = LayoutInflater.from(context).inflate(R.layout.actionsheet_item, null);
				itemView = view.findViewById(R.id.tv_actionsheet_item);
				itemView.setText(strItem);
				// A null color falls back to the Blue constant's current value.
				if (color == null) {
					itemView.setTextColor(Color.parseColor(SheetItemColor.Blue.getValue()));
				} else {
					itemView.setTextColor(Color.parseColor(color.getValue()));
				}
				float scale = context.getResources().getDisplayMetrics().density;
				// Converts 45 dp to pixels with rounding: at density 3.0 this is 135 + 0.5, giving
				// 135 px; at 1.5 it is 67.5 + 0.5, giving 68 px.
				int height = (int)(45 * scale + 0.5f);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
				itemView.setLayoutParams(param);
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener is optional; the sheet is dismissed whether or not one was
						// given.
						if (listener != null)
							listener.onItemClick(item);
						dialog.dismiss();
					}
				});
				this.contentLayout.addView(view);
			}
		}
	}

	/**
	 * Only has an effect after show() has built rows; before that itemView is null and nothing
	 * happens.
	 */
	public void boldLastItem(){
		if (itemView != null) {
			itemView.getPaint().setFakeBoldText(true);
		}
	}

	public void show() {
		// Clearing first keeps repeated shows from adding a second set of rows.
		contentLayout.removeAllViews();
		addItemViews();
		dialog.show();
	}

	/**
	 * 条目点击后的回调函数
	 */
	public interface OnSheetItemClickListener {
		void onItemClick(SheetItem item);
	}
}
