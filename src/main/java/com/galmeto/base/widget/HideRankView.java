/*
 * Compound view that toggles between a hidden and a shown ranking state, with a matching icon and
 * label for each. setHideRank sets the state and visuals directly, without consulting anyone. A
 * tap asks HideRankChange to approve the opposite state, and the view changes only when the
 * listener returns true. With no listener set, taps leave the view unchanged.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.R;

public class HideRankView extends LinearLayout implements View.OnClickListener {
    LinearLayout llHideRank;
    ImageView ivHideRank;
    TextView tvHideRank;
    public HideRankView(Context context) {
        super(context);
        init(context);
    }

    public HideRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HideRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates into this layout itself, so the three child lookups below depend on those ids
     * existing in that layout.
     */
    private void init(Context context) {
       LayoutInflater.from(context).inflate(R.layout.hide_rank_view, this);
       llHideRank= findViewById(R.id.llHideRank);
       ivHideRank= findViewById(R.id.ivHideRank);
       tvHideRank= findViewById(R.id.tvHideRank);
       llHideRank.setOnClickListener(this);
    }
    /**
     * Current state; it starts false while the icon and text are whatever the layout defines until
     * setHideRank is called.
     */
    boolean isHideRank;

    /**
     * Sets state and visuals without notifying hideRankChange, suitable for showing a value
     * already known to the caller.
     */
    public void setHideRank( boolean hideRank) {
        isHideRank = hideRank;
        if (isHideRank){
            ivHideRank.setImageResource(R.drawable.ranking_btn_hide_oneself_s);
            tvHideRank.setText("已隐藏");
        }else {
            ivHideRank.setImageResource(R.drawable.ranking_btn_hide_oneself_n);
            tvHideRank.setText("隐藏排名");
        }
    }

    @Override
    public void onClick(View v) {
        // Example: state false, tap, listener returns true, the hidden icon and label show and the
        // state becomes true; if it returns false, nothing changes.
        if (v == llHideRank){
            if (isHideRank){
               if (hideRankChange !=null&& hideRankChange.hideRankChange(false)){
                       ivHideRank.setImageResource(R.drawable.ranking_btn_hide_oneself_n);
                       tvHideRank.setText("隐藏排名");
                       isHideRank = false;
               }
            }else {
               if (hideRankChange !=null&& hideRankChange.hideRankChange(true)){
                       ivHideRank.setImageResource(R.drawable.ranking_btn_hide_oneself_s);
                       tvHideRank.setText("已隐藏");
                       isHideRank = true;
               }
            }
        }
    }
    public HideRankChange hideRankChange;

    public void setHideRankChange(HideRankChange hideRankChange) {
        this.hideRankChange = hideRankChange;
    }

    /**
     * The boolean is the requested new state, and the return value decides whether the view adopts
     * it.
     */
    public interface HideRankChange{
        boolean hideRankChange(boolean isHideRank);
    }
}
