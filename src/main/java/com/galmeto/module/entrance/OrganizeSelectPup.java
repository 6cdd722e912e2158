/*
 * A focusable popup offering six guild level filters. Clicking a row reports that row's index and
 * label to the registered callback, and every click then closes the popup. The constructor
 * inflates the layout, sizes the window to its content, wires all six rows to onClick and sets a
 * transparent background drawable.
 */
package com.galmeto.module.entrance;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.module.R;

public class OrganizeSelectPup extends PopupWindow implements View.OnClickListener {
    public Context context;
    public View contentView;
    /**
     * Optional: while it is null, a click only dismisses the popup.
     */
    OnClickPupCallback callback;

    TextView  levelTextView0,levelTextView1,levelTextView2,levelTextView3,levelTextView4,levelTextView5;


    public OrganizeSelectPup(Context context) {
        super(context);
        this.context = context;
        // inflateContentView also assigns contentView itself, and the view must exist before the
        // findViewById calls below.
        this.contentView = inflateContentView();
        this.setContentView(contentView);
        // 设置View的宽高
        this.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        this.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置View可以获取焦点（即可设置触摸）
        this.setFocusable(true);
        this.setOutsideTouchable(false);

        levelTextView0 = contentView.findViewById(R.id.tvLevel0);
        levelTextView1 = contentView.findViewById(R.id.tvLevel1);
        levelTextView2 = contentView.findViewById(R.id.tvLevel2);
        levelTextView3 = contentView.findViewById(R.id.tvLevel3);
        levelTextView4 = contentView.findViewById(R.id.tvLevel4);
        levelTextView5 = contentView.findViewById(R.id.tvLevel5);

        levelTextView0.setOnClickListener(this);
        levelTextView1.setOnClickListener(this);
        levelTextView2.setOnClickListener(this);
        levelTextView3.setOnClickListener(this);
        levelTextView4.setOnClickListener(this);
        levelTextView5.setOnClickListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View inflateContentView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the XML root's layout params are not applied. The window
        // size comes from the WRAP_CONTENT settings in the constructor.
        contentView = inflater.inflate(R.layout.organize_select_pup, null);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Maps each row to an index from 0 to 5, where 0 is the "all guilds" choice and 1 to 5 are
        // the levels from lowest to highest. The string passed is that row's display label.
        if (v == levelTextView0){
            if (callback != null){
                callback.onClickLevel(0,"全部公会");
            }
        } else if (v == levelTextView1){
            if (callback != null){
                callback.onClickLevel(1,"白银公会");
            }
        } else if (v == levelTextView2){
            if (callback != null){
                callback.onClickLevel(2,"黄金公会");
            }
        } else if (v == levelTextView3){
            if (callback != null){
                callback.onClickLevel(3,"铂金公会");
            }
        } else if (v == levelTextView4){
            if (callback != null){
                callback.onClickLevel(4,"钻石公会");
            }
        } else if (v == levelTextView5){
            if (callback != null){
                callback.onClickLevel(5,"荣耀公会");
            }
        }
        // Runs for every click, whether or not a callback is set.
        dismiss();
    }

    public void setOnClickPupCallback(OnClickPupCallback callback){
        this.callback = callback;
    }

    interface OnClickPupCallback{
        /**
         * src is the level index from 0 to 5, and desc is its display label.
         */
        void onClickLevel(int src, String desc);
    }
}
