/*
 * A popup window listing ItemBean names as tappable rows. populateMenu rebuilds the rows and
 * preselects the first item; a tap records the chosen item, tells the registered callback and
 * closes the popup. The constructor inflates the layout before looking up the llRoot container, so
 * populateMenu works only on a fully constructed instance. getSelectedItem reports the latest
 * choice or the default.
 */
package com.galmeto.live.room.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.basebean.bean.ItemBean;
import com.galmeto.live.R;

import java.util.List;

public class ItemPup extends PopupWindow {
    public View contentView;
    public Context context;
    LinearLayout rootLayout;
    ItemBean selectedItem;
    OnClickPupCallback callback;

    /**
     * The caller fixes the width while the height wraps the rows; the popup is focusable with
     * outside touches disabled, and the transparent background lets the layout's own drawing show.
     */
    public ItemPup(Context context, int width) {
        super(context);
        this.context = context;
        this.contentView = createContentView();
        setContentView(contentView);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        rootLayout = contentView.findViewById(R.id.llRoot);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Also stores the inflated view in contentView, so the field is set even before the
     * constructor assigns the return value.
     */
    public View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_pup, null);
        return contentView;
    }

    public void setOnClickPupCallback(OnClickPupCallback callback) {
        this.callback = callback;
    }

    public ItemBean getSelectedItem() {
        return selectedItem;
    }

    /**
     * The first item becomes the default selection; an empty list leaves no selection.
     */
    public void populateMenu(List<ItemBean> items) {
        rootLayout.removeAllViews(); // 清空之前的菜单项
        selectedItem = items.isEmpty() ? null : items.get(0);
        for (ItemBean item : items) {
            // Inflating against rootLayout without attaching gives the row that container's layout
            // params; the addView call below attaches it.
            TextView menuView = (TextView) LayoutInflater.from(context).inflate(R.layout.race_menu_view, rootLayout, false);
            menuView.setText(item.getName());
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the callback, so a callback calling
                    // getSelectedItem sees the tapped item; with no callback registered, the tap
                    // still selects and dismisses.
                    selectedItem = item;
                    if (callback != null) {
                        callback.onClickMenu(item);
                    }
                    dismiss();
                }
            });
            rootLayout.addView(menuView);
        }
    }

    interface OnClickPupCallback {
        public void onClickMenu(ItemBean selectedItem);

    }

}
