/*
 * Builds one recharge option tile from a RechargeListBeanWrap, inflating one of three layouts
 * chosen by the wrapper's type and handing it out through getView. Only type 0 tiles fill in the
 * amount and coin texts and take on a selected look, either when the constructor flag is set or
 * after a tap. Taps are forwarded to the OnClick given to setOnClick, so that callback must be set
 * before the tile can be tapped.
 */
package com.galmeto.base.pay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.basebean.bean.RechargeListBeanWrap;
import com.galmeto.base.R;

public class AmountButtonView {
    private Context context;
    ConstraintLayout cons_root;
    ImageView image_glod;
    TextView tv_goldmoney, tv_goldnum;
    int index;
    RechargeListBeanWrap goldBean;
    View view;
    /**
     * Constructor flag; when true, a type 0 tile starts out selected, with its icon shown and
     * white texts.
     */
    boolean isShow = false;

    public interface OnClick {
        public void onItemClick();
    }

    public OnClick onClick;

    public void setIndex(int index) {
        this.index = index;
    }

    public RechargeListBeanWrap getGoldBean() {
        return goldBean;
    }

    public AmountButtonView(Context context, boolean b, RechargeListBeanWrap goldBean) {
        this.isShow = b;
        this.goldBean = goldBean;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Type 0 uses the price button layout, type 1 the VIP layout and type 2 the other layout;
        // cons_root is looked up for every type, so each layout must contain it.
        if (goldBean.getType() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.bottom_pricebtn, null);
        } else if (goldBean.getType() == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.charge_vip, null);
        } else if (goldBean.getType() == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.charge_other, null);
        }

        cons_root = view.findViewById(R.id.cons_root);
        if (goldBean.getType() == 0) {
            image_glod = view.findViewById(R.id.image_glod);
            tv_goldmoney = view.findViewById(R.id.tv_goldmoney);
            tv_goldnum = view.findViewById(R.id.tv_goldnum);
            if (isShow) {
                image_glod.setVisibility(View.VISIBLE);
                tv_goldmoney.setTextColor(Color.WHITE);
                tv_goldnum.setTextColor(Color.WHITE);
                cons_root.setSelected(true);
            }
            // When a bean is present, the amount gets the 元 suffix, so rmb 6 shows as "6元", and
            // the coin count becomes text by appending an empty string; without a bean, the
            // layout's own text stays.
            if (goldBean.getRechargeListBean() != null) {
                tv_goldmoney.setText(goldBean.getRechargeListBean().getRmb() + "元");
                tv_goldnum.setText(goldBean.getRechargeListBean().getCoins() + "");
            }
        }

        cons_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first, then type 0 tiles mark themselves selected; other types
                // only forward the tap.
                onClick.onItemClick();
                if (goldBean.getType() == 0)
                    selected();
            }
        });

    }

    /**
     * Marks the tile selected and turns both texts white; it uses the type 0 text views, so it
     * applies to type 0 tiles, and unlike the constructor path it does not show the icon.
     */
    public void selected() {
        cons_root.setSelected(true);
        cons_root.setSelected(true);
        tv_goldnum.setTextColor(context.getResources().getColor(R.color.white));
        tv_goldmoney.setTextColor(context.getResources().getColor(R.color.white));
    }

    public View getView() {
        return view;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
