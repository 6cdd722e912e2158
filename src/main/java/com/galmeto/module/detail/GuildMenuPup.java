/*
 * Shows a drop-down popup that lists text items, one TextView per label, inflated into the llRoot
 * container of guild_menu_pup. A tap first passes the label to the callback. For the mute item it
 * then rereads the mute flag for the given guild and relabels that item, and every tap then
 * dismisses the popup. Callers set the callback and add items after construction; apart from the
 * mute item, labels stay as they were when added.
 */
package com.galmeto.module.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.im.IMManager;
import com.galmeto.module.R;

import java.util.List;

public class GuildMenuPup extends PopupWindow {
    public View contentView;
    public Context context;
    LinearLayout menuLayout;
    public GuildMenuPup(Context context) {
        // The content view must be inflated before menuLayout can be found in it.
        super(context);
        this.context=context;
        this.contentView = inflateContentView();
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(false);
         menuLayout =  contentView.findViewById(R.id.llRoot);

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    public View inflateContentView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's WRAP_CONTENT size governs rather than the root
        // layout params.
        View v = inflater.inflate(R.layout.guild_menu_pup, null);
        this.contentView = v;
        return contentView;
    }

    OnClickPupCallback callback;
    public void setCallback(OnClickPupCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends one TextView per label to menuLayout in list order, without clearing earlier items.
     * guildId is captured for the mute relabel.
     */
    public void addMenuItems(List<String> menus,String guildId){
        for (String item:menus){
            // Inflated against menuLayout with attachToRoot false, so the item gets the
            // container's layout params and is then added explicitly. The root of guild_menu_view
            // must be a TextView for the cast.
            View view = LayoutInflater.from(context).inflate(R.layout.guild_menu_view,menuLayout,false);
            TextView textView = (TextView) view;
            textView.setText(item);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs first, so the mute toggle it performs is already stored
                    // when the label is reread below.
                    if (callback!=null){
                        callback.onClickMenu(textView.getText().toString());
                    }
                    if (textView.getText().toString().startsWith("消息免打扰")){
                        if (IMManager.isMsgDisturb(guildId)) {
                            textView.setText("消息免打扰（已开启）");
                        } else {
                            textView.setText("消息免打扰（已关闭）");
                        }
                    }
                    // Every item, including cancel, dismisses the popup after it is handled.
                    dismiss();
                }
            });
            menuLayout.addView(textView);
        }
    }

    interface OnClickPupCallback{
        void onClickMenu(String item);
    }
}
